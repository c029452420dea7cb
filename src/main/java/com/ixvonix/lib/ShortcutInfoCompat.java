/*
 * Wraps a platform ShortcutInfo and passes its activity, user and package getters straight through
 * to it. The TargetApi(25) mark says that the wrapped calls need API level 25.
 */
package com.ixvonix.lib;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.pm.ShortcutInfo;
import android.os.UserHandle;

/** An app's deep shortcut (Android 7.1 and later). */
@TargetApi(25)
public class ShortcutInfoCompat {
    /**
     * Set once and never replaced; if it is null, every getter except getShortcutInfo throws
     * NullPointerException.
     */
    private final ShortcutInfo info;

    public ShortcutInfoCompat(ShortcutInfo info) {
        this.info = info;
    }

    public ShortcutInfo getShortcutInfo() {
        return info;
    }

    public ComponentName getActivity() {
        return info.getActivity();
    }

    public UserHandle getUserHandle() {
        return info.getUserHandle();
    }

    public String getPackage() {
        return info.getPackage();
    }
}
