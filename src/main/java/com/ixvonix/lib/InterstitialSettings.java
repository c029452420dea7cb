package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;

/** Whether the app shows ads, kept in the launcher's preferences. Ads are on until switched off. */
public final class InterstitialSettings {
    private static final String KEY_ADS_ENABLED = "pref_ads_enabled";

    private InterstitialSettings() {
    }

    public static boolean isAdsEnabled() {
        return LauncherFeatureFlags.getPrefs(LauncherApplication.getInstance()).getBoolean(KEY_ADS_ENABLED, true);
    }

    public static void setAdsEnabled(boolean enabled) {
        LauncherFeatureFlags.getPrefs(LauncherApplication.getInstance()).edit().putBoolean(KEY_ADS_ENABLED, enabled).apply();
    }
}
