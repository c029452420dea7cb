package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvonix.lib.DragSource;
import com.ixvonix.lib.ItemInfo;
import com.ixvonix.lib.ShortcutItemInfo;

/** The folder bar's target that moves the dropped item out of the folder onto the desktop. */
public class DesktopDropTarget extends ButtonDropTarget {
    public DesktopDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean supportsDrop(DragSource source, ItemInfo info) {
        return super.supportsDrop(source, info) && info instanceof ShortcutItemInfo;
    }

    @Override
    protected void completeDrop(DragInfo dragInfo) {
        launcher.moveToDesktop((ShortcutItemInfo) dragInfo.item);
    }
}
