/*
 * A fixed set of three offered themes. Each constant holds a package name and a display name, and
 * all share one icon. Declaration order is the order in which ThemeInfoProvider cycles through
 * them via values().
 */
package com.ixvonix.lib;

import com.launcher.themes.livewallpaper.R;

/** The themes that the tools notification offers: package, icon and name. */
public enum ThemeInfo {
    CUTE_PANDA("com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.cute.panda", "Cute Panda"),
    GLITTER_GALAXY("com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.glitter.galaxy.unicorn", "Glitter Galaxy"),
    SMOKE_HEART("com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.smoke.heart", "Smoke Heart");

    private final String packageName;
    private final String themeName;

    ThemeInfo(String packageName, String themeName) {
        this.packageName = packageName;
        this.themeName = themeName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The same drawable for every constant, whatever the theme.
     */
    public int getIconRes() {
        return R.drawable.ic_theme;
    }

    public String getThemeName() {
        return themeName;
    }
}
