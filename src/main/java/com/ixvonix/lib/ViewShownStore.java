/*
 * Keeps one boolean per key in the launcher's shared preferences; a key never marked reads as not
 * shown, and markShown writes asynchronously through apply.
 */
package com.ixvonix.lib;

import android.content.Context;

/** Remembers, by key, which one-time views the user has seen. */
public final class ViewShownStore {
    /**
     * Prefixing each key keeps these flags apart from other entries in the same preferences.
     */
    private static final String PREFIX = "view_shown_";

    private ViewShownStore() {
    }

    public static boolean isShown(Context context, String key) {
        return LauncherFeatureFlags.getPrefs(context).getBoolean(PREFIX + key, false);
    }

    public static void markShown(Context context, String key) {
        LauncherFeatureFlags.getPrefs(context).edit().putBoolean(PREFIX + key, true).apply();
    }
}
