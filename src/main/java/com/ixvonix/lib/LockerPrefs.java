package com.ixvonix.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.launcher3.LauncherApplication;

import java.io.File;

/** The lock screen's stored state: whether the user has unlocked it before, and its wallpaper file. */
public final class LockerPrefs {
    private static final String KEY_UNLOCKED_BEFORE = "locker_unlocked_before";
    /** The lock screen's own wallpaper, in the app's files; without it the bundled one shows. */
    public static final String WALLPAPER_FILE = "locker_wallpaper.jpg";

    private LockerPrefs() {
    }

    public static boolean hasUnlockedBefore() {
        return LauncherFeatureFlags.getPrefs(LauncherApplication.getInstance()).getBoolean(KEY_UNLOCKED_BEFORE, false);
    }

    public static void setUnlockedBefore() {
        LauncherFeatureFlags.getPrefs(LauncherApplication.getInstance()).edit().putBoolean(KEY_UNLOCKED_BEFORE, true).apply();
    }

    /** The decoded wallpaper file, or null when there is none. */
    public static Bitmap getWallpaperBitmap(Context context) {
        File file = new File(context.getFilesDir(), WALLPAPER_FILE);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
