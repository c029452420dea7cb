package com.ixvonix.lib;

import android.graphics.Bitmap;

/** An app that the notification cleaner can take care of. */
public class CleanerAppItem {
    public final String packageName;
    public final String title;
    public final Bitmap icon;

    public CleanerAppItem(String packageName, String title, Bitmap icon) {
        this.packageName = packageName;
        this.title = title;
        this.icon = icon;
    }

    @Override
    public String toString() {
        return title;
    }
}
