/*
 * Hides a dropped app shortcut through the launcher's hidden-apps manager, then reports it to
 * ShortcutHelper.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvonix.lib.DragSource;
import com.ixvonix.lib.ItemInfo;
import com.ixvonix.lib.ShortcutHelper;
import com.ixvonix.lib.ShortcutItemInfo;

/** The folder bar's target that hides the dropped app: it leaves the folders and the apps list. */
public class FolderHideAppsDropTarge extends ButtonDropTarget {
    public FolderHideAppsDropTarge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean supportsDrop(DragSource source, ItemInfo info) {
        // Only application shortcuts with a target component qualify. The cast holds because the
        // instanceof check runs first.
        return super.supportsDrop(source, info) && info instanceof ShortcutItemInfo
                && info.itemType == ItemInfo.ITEM_TYPE_APPLICATION
                && ((ShortcutItemInfo) info).getTargetComponent() != null;
    }

    @Override
    protected void completeDrop(DragInfo dragInfo) {
        ShortcutItemInfo item = (ShortcutItemInfo) dragInfo.item;
        // The app is hidden first, then reported, with null as ShortcutHelper's third argument.
        launcher.getHiddenAppsManager().hideApp(item);
        ShortcutHelper.onShortcutHidden(launcher, item, null);
    }
}
