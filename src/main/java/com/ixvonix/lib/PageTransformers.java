package com.ixvonix.lib;

import android.support.v4.view.ViewPager;
import android.view.View;

/** The page transitions of the launcher's pagers. */
public final class PageTransformers {

    private PageTransformers() {
    }

    public static AppsPageTransformer createAppsTransformer() {
        return new AppsPageTransformer();
    }

    /** A plain slide: each page is put back as it is. */
    public static ViewPager.PageTransformer defaultTransformer() {
        return new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setAlpha(1f);
                page.setScaleX(1f);
                page.setScaleY(1f);
            }
        };
    }

    /** Folder pages shrink a little as they move off the middle. */
    public static ViewPager.PageTransformer folderPagerTransformer() {
        return new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float scale = 1f - 0.1f * Math.min(1f, Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        };
    }
}
