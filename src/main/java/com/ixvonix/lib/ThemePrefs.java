/*
 * Persists the selected theme package name in its own preferences file, separate from MiscPrefs.
 * It uses the same holder-based singleton and per-call preferences lookup.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.launcher3.LauncherApplication;

public class ThemePrefs {
    private static final String THEME_CONFIG_PREFS_NAME = "theme_config_prefs";

    public static ThemePrefs getInstance() {
        return InstanceHolder.INSTANCE;
    }

    static class InstanceHolder {
        private static final ThemePrefs INSTANCE = new ThemePrefs();

        private InstanceHolder() {
        }
    }

    private ThemePrefs() {

    }

    /**
     * This is private, unlike in MiscPrefs, so all access goes through the two package-name
     * methods.
     */
    private SharedPreferences getPrefs() {
        return LauncherApplication.getInstance().getSharedPreferences(THEME_CONFIG_PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setThemePackageName(String packageName) {
        getPrefs().edit().putString(KEY_THEME_PACKAGE_NAME, packageName).apply();
    }

    public static final String KEY_THEME_PACKAGE_NAME = "prefThemePackageName";

    public String getThemePackageName() {
        // Returns null, not an empty string, when no package name has been stored.
        return getPrefs().getString(KEY_THEME_PACKAGE_NAME, null);
    }
}
