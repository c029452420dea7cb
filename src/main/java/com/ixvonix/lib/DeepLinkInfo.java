package com.ixvonix.lib;

import android.support.annotation.Nullable;

import com.android.launcher3.LauncherApplication;

/**
 * The deep link of the ad that brought the user to install the app: the theme it points at and its
 * campaign ref. The ad network hands it over into the app's preferences.
 */
public final class DeepLinkInfo {
    private DeepLinkInfo() {
    }

    /** The deep link of this install. */
    public static final class Current {
        public static final String PREF_THEME_KEY = "pref_deep_link_theme_key";
        public static final String PREF_DEEP_LINK_REF = "pref_deep_link_ref";

        private Current() {
        }

        /** The key of the theme the link points at, or null. */
        @Nullable
        public static String getThemeKey() {
            return LauncherFeatureFlags.getPrefs(LauncherApplication.getAppContext()).getString(PREF_THEME_KEY, null);
        }

        /** The link's campaign ref, or null. */
        @Nullable
        public static String getDeepLinkRef() {
            return LauncherFeatureFlags.getPrefs(LauncherApplication.getAppContext()).getString(PREF_DEEP_LINK_REF, null);
        }
    }
}
