/*
 * Creates an ad-theme fragment whose settings travel in its argument Bundle. Every newInstance
 * overload that takes a color funnels into AdThemeBuilder. The omitted values become showAll
 * false, the default tag position and a null UTM source. The no-argument overload returns a
 * fragment with no arguments at all. The builder starts from the inherited createBundle(bgColor,
 * showAll) and adds the tag position, UTM source, GIF count and card size under string keys.
 * getApiPath hands the base class the ad-theme API path.
 */
package com.ixvonix.lib;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

public class AdThemeFragment extends BaseAdFragment {

    public static AdThemeFragment newInstance() {
        return new AdThemeFragment();
    }

    public static AdThemeFragment newInstance(@ColorInt int bgColor) {
        return newInstance(bgColor, false, DEFAULT_AD_TAG_POSITION);
    }

    public static AdThemeFragment newInstance(@ColorInt int bgColor, boolean showAll, @NonNull AdTag.AdTagPosition adTagPosition) {
        return newInstance(bgColor, showAll, adTagPosition, null);
    }

    public static AdThemeFragment newInstance(@ColorInt int bgColor, boolean showAll, @NonNull AdTag.AdTagPosition adTagPosition, String utmSource) {
        return new AdThemeBuilder().setBgColor(bgColor).setShowAll(showAll).setAdTagPosition(adTagPosition).setUtmSource(utmSource).build();
    }

    @Override
    @NonNull
    protected String getApiPath() {
        return ApiConstants.AD_THEME_API_PATH;
    }

    public static class AdThemeBuilder {
        /**
         * Defaults to 0 when setBgColor is never called, and build writes it either way.
         */
        private int bgColor;
        private boolean showAll = false;
        private AdTag.AdTagPosition adTagPosition = DEFAULT_AD_TAG_POSITION;
        private String utmSource = null;
        /**
         * The GIF count and all three card sizes stay 0 unless setPreviewGifCount or setCardSize
         * is called.
         */
        private int previewGifCount = 0;
        private int cardRadius = 0;
        private int cardWidth = 0;
        private int cardHeight = 0;

        public AdThemeBuilder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public AdThemeBuilder setShowAll(boolean showAll) {
            this.showAll = showAll;
            return this;
        }

        public AdThemeBuilder setAdTagPosition(AdTag.AdTagPosition adTagPosition) {
            this.adTagPosition = adTagPosition;
            return this;
        }

        public AdThemeBuilder setUtmSource(String utmSource) {
            this.utmSource = utmSource;
            return this;
        }

        public AdThemeBuilder setPreviewGifCount(int previewGifCount) {
            this.previewGifCount = previewGifCount;
            return this;
        }

        public AdThemeBuilder setCardSize(int cardWidth, int cardHeight, int cardRadius) {
            this.cardWidth = cardWidth;
            this.cardHeight = cardHeight;
            this.cardRadius = cardRadius;
            return this;
        }

        public AdThemeFragment build() {
            AdThemeFragment fragment = new AdThemeFragment();
            // The inherited bundle already holds the color and showAll, and the builder adds the
            // remaining keys to it.
            Bundle bundle = createBundle(bgColor, showAll);
            // Stores the enum's name() rather than the enum itself, so adTagPosition must not be
            // null when build runs.
            bundle.putString("KEY_AD_TAG_POS", adTagPosition.name());
            bundle.putString("KEY_UTM_SOURCE", utmSource);
            bundle.putInt("KEY_PREVIEW_GIF_COUNT", previewGifCount);
            bundle.putInt("KEY_CARD_HEIGHT", cardHeight);
            bundle.putInt("KEY_CARD_WIDTH", cardWidth);
            bundle.putInt("KEY_CARD_RADIUS", cardRadius);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
