package com.ixvonix.lib;

import android.graphics.Point;
import android.util.DisplayMetrics;

import com.android.launcher3.LauncherApplication;

/** The screen's size in pixels. */
public final class ScreenSize {
    private ScreenSize() {
    }

    public static Point getScreenSize() {
        DisplayMetrics metrics = LauncherApplication.getAppContext().getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** Whether the screen is tall enough for the full-screen guides (560dp and up). */
    public static boolean isFullScreenSupported() {
        DisplayMetrics metrics = LauncherApplication.getAppContext().getResources().getDisplayMetrics();
        return metrics.heightPixels / metrics.density >= 560;
    }
}
