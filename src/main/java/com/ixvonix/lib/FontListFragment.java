/*
 * Configures the shared tab container for fonts. A FontPagerAdapter supplies the pages, the tab
 * strip uses the font tab color, and both the ad tag and the animated remove-ads entry are shown.
 * Analytics events carry the fragment_font_list_container tag.
 */
package com.ixvonix.lib;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import com.launcher.themes.livewallpaper.R;

public class FontListFragment extends BaseTabFragment {
    @Override
    protected TabPagerAdapter createAdapter() {
        return new FontPagerAdapter(getActivity(), getChildFragmentManager());
    }

    @Override
    protected int getTabBackgroundColor() {
        return getResources().getColor(R.color.font_tab_bg_color);
    }

    @Override
    public @NonNull
    String getContainerTag() {
        return "fragment_font_list_container";
    }

    @Override
    protected boolean hasAdTag() {
        return true;
    }

    @Override
    protected boolean showRemoveAdEntry() {
        return true;
    }

    @Override
    protected @LayoutRes
    int getLayoutId() {
        return R.layout.fragment_launcher_theme_container;
    }
}
