/*
 * Pager adapter with two tabs, themes and wallpapers. getItem creates each fragment lazily and
 * caches it in a field, so refresh reaches the same instances the pager shows. Titles and tab ids
 * follow the same position constants, and unknown positions give null, 0 or "unknown".
 */
package com.ixvonix.lib;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.launcher.themes.livewallpaper.R;

public class ThemesPagerAdapter extends TabPagerAdapter {
    private static final int TAB_THEME = 0;
    private static final int TAB_WALLPAPER = 1;

    public ThemesPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
    }

    /**
     * Null until getItem is first asked for the theme tab; after that the same instance is always
     * returned.
     */
    @Nullable
    private ThemeFragment themeFragment = null;
    @Nullable
    private LocalWallpaperFragment wallpaperFragment = null;

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case TAB_THEME:
                if (themeFragment == null) {
                    themeFragment = new ThemeFragment();
                }
                return themeFragment;
            case TAB_WALLPAPER:
                if (wallpaperFragment == null) {
                    wallpaperFragment = new LocalWallpaperFragment();
                }
                return wallpaperFragment;
            default:
                return null;
        }
    }

    @Override
    public void refresh() {
        // Only fragments already created are refreshed, so calling refresh before the pager asks
        // for its pages does nothing.
        if (themeFragment != null) {
            themeFragment.refresh();
        }

        if (wallpaperFragment != null) {
            wallpaperFragment.refreshList();
        }
    }

    @Override
    @StringRes
    protected int getTabTitleRes(int position) {
        switch (position) {
            case TAB_THEME:
                return R.string.theme_tab_theme;
            case TAB_WALLPAPER:
                return R.string.theme_tab_wallpaper;
            default:
                return 0;
        }
    }

    @Override
    @NonNull
    public String getTabId(int position) {
        switch (position) {
            case TAB_THEME:
                return "theme";
            case TAB_WALLPAPER:
                return "wallpaper";
            default:
                return "unknown";
        }
    }

    @Override
    public int getCount() {
        // Must match the number of TAB constants handled in every switch above.
        return 2;
    }
}
