/*
 * Adds a recommend key to a string set in the launcher's preferences, so each opened recommend is
 * remembered once.
 */
package com.ixvonix.lib;

import android.content.SharedPreferences;

import com.android.launcher3.LauncherApplication;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The recommends that the user opened, by key, kept in the preferences. */
public final class RecommendHistory {
    private static final String PREF_KEY = "recommend_history";

    private RecommendHistory() {
    }

    public static void record(String key) {
        SharedPreferences prefs = LauncherFeatureFlags.getPrefs(LauncherApplication.getAppContext());
        // Copies the stored set before adding, because the set that getStringSet returns must not
        // be changed in place.
        Set<String> keys = new HashSet<>(prefs.getStringSet(PREF_KEY, Collections.<String>emptySet()));
        keys.add(key);
        prefs.edit().putStringSet(PREF_KEY, keys).apply();
    }
}
