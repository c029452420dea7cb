package com.ixvonix.lib;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

/** The CM game center that the games list offers, with its title and icon in this app. */
public final class CMOnlineGame {
    @StringRes
    private final int title;
    @DrawableRes
    private final int icon;

    public CMOnlineGame(@StringRes int title, @DrawableRes int icon) {
        this.title = title;
        this.icon = icon;
    }

    @StringRes
    public int getTitle() {
        return title;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }
}
