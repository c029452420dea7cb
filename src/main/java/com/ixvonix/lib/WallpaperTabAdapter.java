/*
 * Supplies the theme center's two wallpaper tabs to a pager: the 3D wallpaper page on a white card
 * background, and a ThemeCenterFragment built for the live-wallpaper fetch key. Position, tab id
 * and title are all chosen by comparing with the live tab's ordinal. The from string goes to both
 * pages, as the live page's medium.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.launcher.themes.livewallpaper.R;

/**
 * The theme center's wallpaper tab: the 3D wallpapers (Wallpaper3DFragment) and the live wallpapers,
 * the store's cards of that layout.
 */
public class WallpaperTabAdapter extends TabPagerAdapter {
    private final String from;

    /** The pages by index. */
    public enum Page {
        WALLPAPER_3D(0);

        private final int index;

        Page(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /** The tabs: their id (the page index) and position. */
    public enum Tab {
        /**
         * Declaration order sets each tab's position and numeric id; getCount and every position
         * check below follow it.
         */
        WALLPAPER_3D, LIVE_WALLPAPER;

        public int getTabId() {
            return ordinal();
        }

        public int getPosition() {
            return ordinal();
        }
    }

    public WallpaperTabAdapter(Context context, FragmentManager fm, String from) {
        super(context, fm);
        this.from = from;
    }

    @Override
    public int getCount() {
        return Tab.values().length;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than the live-wallpaper one, including any out of range, gets the
        // 3D page.
        if (position == Tab.LIVE_WALLPAPER.getPosition()) {
            // The utm source comes from the app's strings, and each request for this position
            // builds a new fragment.
            return new ThemeCenterFragment.ThemeCenterBuilder().setFetchKey(ApiConstants.LIVE_WALLPAPER_KEY)
                    .setUtmSource(context.getString(R.string.utm_source)).setMedium(from).setPreviewGifCount(3).build();
        }
        return Wallpaper3DFragment.newInstance(new Wallpaper3DFragment.CardConfig.CardConfigBuilder()
                .setBgColor(Color.WHITE).build(), from);
    }

    /**
     * Does nothing, so a refresh leaves both pages as they are.
     */
    @Override
    public void refresh() {
    }

    @NonNull
    @Override
    public String getTabId(int position) {
        // These string ids differ from Tab.getTabId, which gives the ordinal.
        return position == Tab.LIVE_WALLPAPER.getPosition() ? "live_wallpaper" : "3d_wallpaper";
    }

    @Override
    protected int getTabTitleRes(int position) {
        return position == Tab.LIVE_WALLPAPER.getPosition() ? R.string.theme_tab_live_wallpaper : R.string.theme_tab_3d_wallpaper;
    }
}
