/*
 * Makes and recognises the add-apps tile, which is a shortcut item whose intent holds only the
 * add-apps action; recognition checks that action alone.
 */
package com.ixvonix.lib;

import android.content.Intent;

/** The folder's "+" tile: a shortcut item that adds apps instead of launching one. */
public final class ItemUtils {
    private static final String ACTION_ADD_APPS = "com.android.launcher3.action.ADD_APPS";

    private ItemUtils() {
    }

    public static ShortcutItemInfo createAddAppsItem() {
        ShortcutItemInfo item = new ShortcutItemInfo();
        item.intent = new Intent(ACTION_ADD_APPS);
        return item;
    }

    public static boolean isAddAppsItem(ItemInfo item) {
        // Any other item type, or a shortcut with no intent, is not the tile.
        return item instanceof ShortcutItemInfo && ((ShortcutItemInfo) item).intent != null
                && ACTION_ADD_APPS.equals(((ShortcutItemInfo) item).intent.getAction());
    }
}
