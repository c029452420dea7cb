package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;
import com.launcher.themes.livewallpaper.R;

/** The launcher's built-in switches, from its resources. */
public final class LauncherConfig {
    private static final LauncherConfig INSTANCE = new LauncherConfig();

    public static LauncherConfig getInstance() {
        return INSTANCE;
    }

    /** Whether the store shows its category page. */
    public boolean isCategoryPageEnabled() {
        return LauncherApplication.getAppContext().getResources().getBoolean(R.bool.theme_center_category_page_enabled);
    }
}
