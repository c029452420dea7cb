/*
 * Supplies the BaseTabFragment hooks for the mine tab. It reuses the shared theme container layout
 * with ThemesPagerAdapter pages, and sets its own colour and container tag.
 */
package com.ixvonix.lib;

import android.support.annotation.NonNull;

import com.launcher.themes.livewallpaper.R;

/** The theme center's "mine" tab: the themes and wallpapers on the device. */
public class MineFragment extends BaseTabFragment {
    @Override
    protected TabPagerAdapter createAdapter() {
        return new ThemesPagerAdapter(getActivity(), getChildFragmentManager());
    }

    @Override
    protected int getTabBackgroundColor() {
        return getResources().getColor(R.color.mine_tab_bg_color);
    }

    @Override
    public @NonNull String getContainerTag() {
        return "fragment_mine_container";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_launcher_theme_container;
    }

    @Override
    public void onResume() {
        // Calls reload on every resume, after the base class's own resume work, so the tab
        // refreshes each time it comes back to the foreground.
        super.onResume();
        reload();
    }
}
