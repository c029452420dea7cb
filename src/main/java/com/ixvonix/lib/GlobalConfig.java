package com.ixvonix.lib;

/** Build-time switches of the app. */
public final class GlobalConfig {
    /** The search page's banner ad is built in. */
    public static final boolean ENABLE_SEARCH_BANNER_AD = true;
    /** The all-apps banner may come from the in-house bidder (when remote config also allows it). */
    public static final boolean ENABLE_ALL_APPS_OX_BANNER = true;
    /** Screens keep the system's activity transition instead of the app's own. */
    public static boolean keepActivityTransition = false;

    private GlobalConfig() {
    }
}
