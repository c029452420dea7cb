package com.ixvonix.lib;

import com.android.launcher3.AppInfo;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The search box of all apps: an app matches when a word of its title starts with the query, or
 * the whole title does, ignoring case.
 */
public class AllAppsSearchBarController extends SearchBarController {

    @Override
    protected ArrayList<SearchItem> search(String query) {
        String prefix = query.toLowerCase(Locale.getDefault());
        ArrayList<SearchItem> items = new ArrayList<>();
        for (AppInfo app : adapter.getApps()) {
            String title = app.title == null ? "" : app.title.toString().toLowerCase(Locale.getDefault());
            if (title.startsWith(prefix) || title.contains(" " + prefix)) {
                items.add(new SearchItem(app));
            }
        }
        return items;
    }
}
