/*
 * Pager adapter with a single locker tab, whose page is a card fragment built from the page
 * background colour and the portrait card width, height and corner radius in pixels. getItem
 * creates a new fragment on every call and keeps nothing, which is why refresh has nothing to do.
 * Positions other than 0 give a null fragment, a title resource of 0 and the id "unknown".
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.launcher.themes.livewallpaper.R;

public class LockerPagerAdapter extends TabPagerAdapter {
    public LockerPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
    }

    private static final int TAB_LOCKER = 0;

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case TAB_LOCKER:
                Resources res = context.getResources();
                // The dimensions are resolved to pixels here, so the fragment receives
                // ready-to-use sizes for the current screen density.
                return CardFragment.newInstance(res.getColor(R.color.themes_page_background), true,
                        res.getDimensionPixelSize(R.dimen.theme_center_portrait_card_width),
                        res.getDimensionPixelSize(R.dimen.theme_center_portrait_card_height),
                        res.getDimensionPixelSize(R.dimen.theme_center_card_radius));
            default:
                return null;
        }
    }

    @Override
    @StringRes
    protected int getTabTitleRes(int position) {
        switch (position) {
            case TAB_LOCKER:
                return R.string.theme_tab_locker;
            default:
                return 0;
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    @NonNull
    public String getTabId(int position) {
        switch (position) {
            case TAB_LOCKER:
                return "locker";
            default:
                return "unknown";
        }
    }

    @Override
    public int getCount() {
        // Must stay consistent with the switch cases above; only position 0 has a page.
        return 1;
    }
}
