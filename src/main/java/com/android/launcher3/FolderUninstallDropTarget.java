package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;

/** The folder bar's target that uninstalls the dropped app. */
public class FolderUninstallDropTarget extends UninstallDropTarget {
    public FolderUninstallDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
