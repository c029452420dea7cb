/*
 * Sets up the base tab screen for wallpapers: its layout, container tag and tab color from
 * resources, plus a WallpaperTabAdapter that is created on first request and then reused.
 */
package com.ixvonix.lib;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import com.launcher.themes.livewallpaper.R;

public class WallpaperTabFragment extends BaseTabFragment
{
    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.fragment_launcher_theme_container;
    }

    @Override
    @NonNull
    public String getContainerTag() {
        return "fragment_kika_wallpaper_list_container";
    }

    TabPagerAdapter pagerAdapter2 = null;
    @Override
    protected synchronized TabPagerAdapter createAdapter() {
        if (pagerAdapter2 == null) {
            pagerAdapter2 = new WallpaperTabAdapter(getActivity(), getChildFragmentManager(), from);
        }
        return pagerAdapter2;
    }

    @Override
    protected int getTabBackgroundColor() {
        return getResources().getColor(R.color.wallpaper_tab_bg_color);
    }

}
