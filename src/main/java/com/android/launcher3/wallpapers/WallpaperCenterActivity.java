package com.android.launcher3.wallpapers;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.launcher3.themes.ThemeCenterActivity;

/**
 * The theme center opened on its wallpaper tab, where the first run sends a user who came for a
 * wallpaper. A detail key of the 3D wallpaper tab opens that wallpaper's preview; other keys open
 * the theme center's detail screen.
 */
public class WallpaperCenterActivity extends ThemeCenterActivity {
    private static final String EXTRA_SELECTED_TAB = "extra_selected_tab";
    /** The selected tab of a 3D wallpaper's key. */
    private static final int TAB_3D_WALLPAPER = 2;

    @NonNull
    public static Intent newStoreIntent(@NonNull Context context) {
        return newWallpaperIntent(context).setClass(context, WallpaperCenterActivity.class);
    }

    /** The page of the wallpaper tab to show (a WallpaperTabAdapter position). */
    @NonNull
    public static Intent withPageIndex(@NonNull Intent intent, int index) {
        return withSubPageIndex(intent, index);
    }

    @NonNull
    public static Intent withSelectedTab(@NonNull Intent intent, int tab) {
        return intent.putExtra(EXTRA_SELECTED_TAB, tab);
    }

    @Override
    public void launchDetail(@NonNull String key, int type, @Nullable String pkg) {
        if (getIntent().getIntExtra(EXTRA_SELECTED_TAB, 0) == TAB_3D_WALLPAPER) {
            startActivity(PreviewWallpaperActivity.createIntent(this, key));
        } else {
            super.launchDetail(key, type, pkg);
        }
    }
}
