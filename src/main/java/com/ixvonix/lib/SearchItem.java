package com.ixvonix.lib;

import com.android.launcher3.AppInfo;

/** One search result: an app whose title matches the query. */
public class SearchItem {
    public final AppInfo appInfo;

    public SearchItem(AppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
