package com.ixvonix.lib;

import android.support.v4.app.Fragment;

/**
 * The store's category page: the category layout as landscape cards. Each category opens its own
 * screen, whose cards take the sizes of their grid (the portrait sizes are not handed on).
 */
public final class GalleryFragmentFactory {
    private GalleryFragmentFactory() {
    }

    public static Fragment newInstance(int landWidth, int landHeight, int radius, int portraitWidth, int portraitHeight) {
        return new ThemeCenterFragment.ThemeCenterBuilder().setFetchKey(ApiConstants.CATEGORY_KEY)
                .setCardSize(landWidth, landHeight, radius).build();
    }
}
