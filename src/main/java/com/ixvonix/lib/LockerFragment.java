/*
 * Fills the BaseTabFragment hooks for the locker tab: LockerPagerAdapter pages under the child
 * fragment manager, the locker tab colour, the shared theme container layout, and a container tag
 * of its own that tells it apart from the other tabs.
 */
package com.ixvonix.lib;

import android.support.annotation.NonNull;

import com.launcher.themes.livewallpaper.R;

/** The theme center's locker tab. */
public class LockerFragment extends BaseTabFragment {
    @Override
    protected TabPagerAdapter createAdapter() {
        return new LockerPagerAdapter(getActivity(), getChildFragmentManager());
    }

    @Override
    protected int getTabBackgroundColor() {
        return getResources().getColor(R.color.locker_tab_bg_color);
    }

    @Override
    public @NonNull String getContainerTag() {
        return "fragment_locker_list_container";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_launcher_theme_container;
    }
}
