package com.android.launcher3.wallpapers;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.launcher3.themes.ThemeCenterActivity;

/**
 * The wallpaper center: the theme center opened on its wallpaper tab. Its intent takes the theme
 * center's extras (detail key, finish target, ...).
 */
public class WallpaperCenterActivity extends ThemeCenterActivity {
    /** The tab of a 3D wallpaper's detail, as the landing names it; other details are live wallpapers'. */
    private static final int TAB_WALLPAPER_3D = 2;

    @NonNull
    public static Intent newStoreIntent(@NonNull Context context) {
        return newWallpaperIntent(context).setClass(context, WallpaperCenterActivity.class);
    }

    /** The page of the wallpaper tab to open. */
    @NonNull
    public static Intent withPageIndex(@NonNull Intent intent, int index) {
        return withSubPageIndex(intent, index);
    }

    /** Opens the detail as a 3D wallpaper's (tab 2) or as a live wallpaper's (a theme package). */
    @NonNull
    public static Intent withSelectedTab(@NonNull Intent intent, int tab) {
        return withDetailResourceType(intent, tab == TAB_WALLPAPER_3D ? ResourceType.TYPE_WALLPAPER : ResourceType.TYPE_DEFAULT);
    }

    @Override
    public Tab getDefaultTab() {
        return Tab.WALLPAPER;
    }

    /** A 3D wallpaper's detail is its preview. */
    @Override
    public void launchDetail(@NonNull String key, int type, @Nullable String pkg) {
        if (type == ResourceType.TYPE_WALLPAPER) {
            startActivity(PreviewWallpaperActivity.createIntent(this, key));
        } else {
            super.launchDetail(key, type, pkg);
        }
    }
}
