package com.ixvonix.lib;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Pages of apps fade as they slide out and in. */
public class AppsPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(1f - Math.min(1f, Math.abs(position)));
    }
}
