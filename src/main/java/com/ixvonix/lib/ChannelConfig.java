package com.ixvonix.lib;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.android.launcher3.LauncherApplication;

/**
 * The channel the app was installed from and that channel's redirect config: what the store's install
 * referrer handed over, kept in the app's preferences. The redirect config is a JSON array of
 * {channel, goto, tab, condition, detail_page_key} entries, as the remote config's.
 */
public final class ChannelConfig {
    public static final String PREF_INSTALL_CHANNEL = "pref_install_channel";
    public static final String PREF_INSTALL_REDIRECT = "pref_install_redirect";

    private static final ChannelConfig INSTANCE = new ChannelConfig();

    private ChannelConfig() {
    }

    public static ChannelConfig getInstance() {
        return INSTANCE;
    }

    /** The install channel, or null when the referrer named none. */
    @Nullable
    public String getChannel() {
        return prefs().getString(PREF_INSTALL_CHANNEL, null);
    }

    /** The referrer's redirect config, or null when it brought none. */
    @Nullable
    public String getRedirectConfig() {
        return prefs().getString(PREF_INSTALL_REDIRECT, null);
    }

    private static SharedPreferences prefs() {
        return LauncherFeatureFlags.getPrefs(LauncherApplication.getAppContext());
    }
}
