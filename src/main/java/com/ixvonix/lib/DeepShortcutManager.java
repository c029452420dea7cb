package com.ixvonix.lib;

import android.content.Context;
import android.content.pm.LauncherApps;
import android.graphics.drawable.Drawable;
import android.os.Build;

/** Reads apps' deep shortcuts through LauncherApps, which answers the default launcher only. */
public class DeepShortcutManager {
    private static DeepShortcutManager instance;

    private final LauncherApps launcherApps;

    private DeepShortcutManager(Context context) {
        launcherApps = (LauncherApps) context.getApplicationContext().getSystemService(Context.LAUNCHER_APPS_SERVICE);
    }

    public static synchronized DeepShortcutManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeepShortcutManager(context);
        }
        return instance;
    }

    /** The shortcut's icon, or null below Android 7.1 or when the launcher may not read it. */
    public Drawable getShortcutIconDrawable(ShortcutInfoCompat shortcut, int density) {
        if (Build.VERSION.SDK_INT < 25 || launcherApps == null) {
            return null;
        }
        try {
            return launcherApps.getShortcutIconDrawable(shortcut.getShortcutInfo(), density);
        } catch (SecurityException | IllegalStateException e) {
            Logger.e("DeepShortcutManager", "no shortcut icon", e);
            return null;
        }
    }
}
