package com.ixvonix.lib;

import android.content.ComponentName;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

/** A game that plays without the network, in a screen of its own, with its title and icon in this app. */
public final class OfflineGame {
    private final String id;
    @StringRes
    private final int title;
    @DrawableRes
    private final int icon;
    private final ComponentName componentName;

    public OfflineGame(String id, @StringRes int title, @DrawableRes int icon, ComponentName componentName) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.componentName = componentName;
    }

    public String getId() {
        return id;
    }

    @StringRes
    public int getTitle() {
        return title;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    /** The game's screen. */
    public ComponentName getComponentName() {
        return componentName;
    }
}
