package com.ixvonix.lib;

import java.util.ArrayList;

/** A folder on the desktop: its title and the app shortcuts inside it, ordered by rank. */
public class FolderInfo extends ItemInfo {
    public final ArrayList<ShortcutItemInfo> contents = new ArrayList<>();

    public FolderInfo() {
        itemType = ITEM_TYPE_FOLDER;
    }
}
