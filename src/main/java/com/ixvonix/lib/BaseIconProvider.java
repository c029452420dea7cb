package com.ixvonix.lib;

import android.graphics.drawable.Drawable;

/** Gives the icon of an activity: the app's own, unless a subclass has a better one. */
public class BaseIconProvider {
    public Drawable getIcon(ActivityInfoCompat info, int dpi) {
        return info.getIcon(dpi);
    }
}
