/*
 * Narrows ButtonDropTarget's rule to shortcuts, and on a drop hands the item to
 * Launcher.removeItem.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvonix.lib.DragSource;
import com.ixvonix.lib.ItemInfo;
import com.ixvonix.lib.ShortcutItemInfo;

/** Removes the dropped shortcut from where it stood (the app stays installed). */
public class DeleteDropTarget extends ButtonDropTarget {
    public DeleteDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean supportsDrop(DragSource source, ItemInfo info) {
        // Both must hold: the source fits any attached folder, and the item is a shortcut. Apps
        // and folders leave this target hidden.
        return super.supportsDrop(source, info) && info instanceof ShortcutItemInfo;
    }

    @Override
    protected void completeDrop(DragInfo dragInfo) {
        // With a null view, removeItem looks up a desktop item's view itself; true also deletes
        // the item from the database.
        launcher.removeItem(null, dragInfo.item, true);
    }
}
