package com.ixvonix.lib;

import com.launcher.themes.livewallpaper.R;

/** The defaults of the full-screen ad screens: their layout and the page name it goes by. */
public final class AdConfig {
    private AdConfig() {
    }

    public static String getDefaultLayout() {
        return "ad_interstitial";
    }

    public static int getDefaultLayoutId() {
        return R.layout.activity_ad_interstitial;
    }
}
