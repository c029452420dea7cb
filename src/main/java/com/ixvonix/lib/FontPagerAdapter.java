/*
 * Supplies a one-page tab pager whose sole page is a font fragment. The base class handles tab
 * views and the statistics host, while this subclass maps position 0 to the fragment, its tab
 * title and its id.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.launcher.themes.livewallpaper.R;

public class FontPagerAdapter extends TabPagerAdapter {
    private static final int FONT_PAGE_INDEX = 0;

    public FontPagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
    }

    @Override
    public Fragment getItem(int position) {
        Resources resources = context.getResources();
        switch (position) {
            case FONT_PAGE_INDEX: {
                // Card width, height and corner radius come from the landscape card dimensions,
                // and the page background comes from the shared themes page color.
                return FontFragment.newInstance( context.getResources().getColor(R.color.themes_page_background), true, resources.getDimensionPixelOffset(R.dimen.theme_center_land_card_width),
                        resources.getDimensionPixelOffset(R.dimen.theme_center_land_card_height),
                        resources.getDimensionPixelOffset(R.dimen.theme_center_card_radius));
            }
        }
        // getCount reports one page, so the pager should only ask for position 0; any other
        // position gets null.
        return null;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    @StringRes
    protected int getTabTitleRes(int position) {
        switch (position) {
            case FONT_PAGE_INDEX:
                return R.string.theme_tab_font;
        }
        return 0;
    }

    @Override
    public void refresh() {

    }
    @NonNull
    @Override
    public String getTabId(int position) {
        switch (position) {
            case FONT_PAGE_INDEX:
                return "font";
        }
        return "unknown";
    }

}
