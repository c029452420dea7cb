package com.ixvonix.lib;

import com.android.launcher3.folder.Folder;

/** One title of the pager's title row: a folder's name and item count, or blank for the apps page. */
public class FolderPageItem {
    public CharSequence title;
    public CharSequence label;
    public Folder folder;
}
