package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;

/** The folder bar's target that deletes the dropped item from the folder. */
public class FolderDeleteDropTarget extends DeleteDropTarget {
    public FolderDeleteDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
