package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;

import java.util.Locale;

/** The user's display settings kept in the launcher's preference store: the temperature unit. */
public final class AppPreferences {
    private static final String KEY_FAHRENHEIT = "pref_key_weather_fahrenheit";
    private static final AppPreferences INSTANCE = new AppPreferences();

    private AppPreferences() {
    }

    public static AppPreferences getInstance() {
        return INSTANCE;
    }

    /** Whether temperatures show in Fahrenheit: as set, else as the device's country uses (the US). */
    public boolean isFahrenheit() {
        return LauncherFeatureFlags.getPrefs(LauncherApplication.getGlobalContext())
                .getBoolean(KEY_FAHRENHEIT, Locale.US.getCountry().equals(Locale.getDefault().getCountry()));
    }
}
