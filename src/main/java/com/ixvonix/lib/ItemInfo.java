package com.ixvonix.lib;

/**
 * An item of the launcher: an app, shortcut, folder or widget, with where it stands. Containers:
 * -100 is the desktop, -101 the hotseat, a folder's id otherwise.
 */
public class ItemInfo {
    public static final long NO_ID = -1;
    public static final int ITEM_TYPE_APPLICATION = 0;
    public static final int ITEM_TYPE_FOLDER = 2;
    public static final long CONTAINER_DESKTOP = -100;
    public static final long CONTAINER_HOTSEAT = -101;

    public long id = NO_ID;
    public int itemType;
    public long container = NO_ID;
    /** The desktop page of an item whose container is the desktop. */
    public long screenId = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public int rank;
    public CharSequence title;
    public UserHandleCompat user = UserHandleCompat.myUserHandle();
}
