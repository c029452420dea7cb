package com.ixvonix.lib;

import com.android.launcher3.Launcher;

/** What follows when an app is hidden: its shortcuts leave the folders. */
public final class ShortcutHelper {
    private ShortcutHelper() {
    }

    /** Removes from every folder the shortcuts that start the hidden app, then runs onDone. */
    public static void onShortcutHidden(Launcher launcher, ShortcutItemInfo hidden, Runnable onDone) {
        launcher.removeFolderItems(hidden.getTargetComponent());
        if (onDone != null) {
            onDone.run();
        }
    }
}
