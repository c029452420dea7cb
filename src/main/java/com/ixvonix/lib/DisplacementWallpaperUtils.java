package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;

/** The displacement wallpaper now set, by id (null when none is). */
public final class DisplacementWallpaperUtils {
    static final String KEY_CURRENT_WALLPAPER = "pref_current_displacement_wallpaper";

    private DisplacementWallpaperUtils() {
    }

    public static String getCurrentDisplacementWallpaper() {
        return LauncherFeatureFlags.getPrefs(LauncherApplication.getAppContext()).getString(KEY_CURRENT_WALLPAPER, null);
    }
}
