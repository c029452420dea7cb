package com.ixvonix.lib;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

/** A web game center that the games list offers, with its title and icon in this app. */
public final class OnlineGame {
    @StringRes
    private final int title;
    @DrawableRes
    private final int icon;
    private final String source;
    private final String url;

    public OnlineGame(@StringRes int title, @DrawableRes int icon, String source, String url) {
        this.title = title;
        this.icon = icon;
        this.source = source;
        this.url = url;
    }

    @StringRes
    public int getTitle() {
        return title;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    /** Where its games come from, a {@link GameCenterHelper.GameSource}. */
    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }
}
