package com.ixvonix.lib;

import android.content.Context;

import com.android.launcher3.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps that a search looks through and the results of the last search. Apps are kept in the
 * order given; an app that comes again under the same component replaces the old one.
 */
public class SearchAdapter {
    private final List<AppInfo> apps = new ArrayList<>();
    private final ArrayList<SearchItem> results = new ArrayList<>();

    public SearchAdapter(Context context) {
    }

    public void setApps(List<AppInfo> apps) {
        this.apps.clear();
        addApps(apps);
    }

    public void addApps(List<AppInfo> apps) {
        removeApps(apps);
        this.apps.addAll(apps);
    }

    public void removeApps(List<AppInfo> apps) {
        for (AppInfo app : apps) {
            for (int i = this.apps.size() - 1; i >= 0; i--) {
                if (this.apps.get(i).componentName.equals(app.componentName)) {
                    this.apps.remove(i);
                }
            }
        }
    }

    public void updateApps(List<AppInfo> apps) {
        addApps(apps);
    }

    public List<AppInfo> getApps() {
        return apps;
    }

    /** Keeps the results; true when they differ from the last ones. */
    public boolean setResults(ArrayList<SearchItem> results) {
        boolean changed = results.size() != this.results.size();
        for (int i = 0; !changed && i < results.size(); i++) {
            changed = results.get(i).appInfo != this.results.get(i).appInfo;
        }
        this.results.clear();
        this.results.addAll(results);
        return changed;
    }

    public ArrayList<SearchItem> getResults() {
        return results;
    }
}
