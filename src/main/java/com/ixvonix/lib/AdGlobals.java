package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;
import com.launcher.themes.livewallpaper.R;

/** The app's names towards ad and store partners. */
public final class AdGlobals {
    private AdGlobals() {
    }

    /** The brand the app's installs and ads are credited to. */
    public static String getBrandName() {
        return LauncherApplication.getAppContext().getString(R.string.utm_source);
    }
}
