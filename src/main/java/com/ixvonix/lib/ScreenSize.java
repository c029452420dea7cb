package com.ixvonix.lib;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;

import com.android.launcher3.LauncherApplication;

/** The screen's size in pixels, and the compact layout of short screens. */
public final class ScreenSize {
    private ScreenSize() {
    }

    public static Point getScreenSize() {
        DisplayMetrics metrics = LauncherApplication.getAppContext().getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** Below this height (dp) a screen is short, and a full page hides the navigation bar. */
    private static final int COMPACT_HEIGHT_DP = 600;
    private static final int COMPACT_FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public static boolean isCompact(Resources resources) {
        return resources.getConfiguration().screenHeightDp < COMPACT_HEIGHT_DP;
    }

    /** Gives the window's whole height to the page: the navigation bar hides until swiped in. */
    public static void applyCompactLayout(View decorView) {
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | COMPACT_FLAGS);
    }

    /** Shows the navigation bar again. */
    public static void applyDefaultLayout(View decorView) {
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~COMPACT_FLAGS);
    }

    /** Whether the screen is tall enough for the full-screen guides (560dp and up). */
    public static boolean isFullScreenSupported() {
        DisplayMetrics metrics = LauncherApplication.getAppContext().getResources().getDisplayMetrics();
        return metrics.heightPixels / metrics.density >= 560;
    }
}
