/*
 * Builds the font tab by copying the arguments of a ThemeCenterBuilder fragment that fetches
 * FONT_KEY into a new FontFragment, so the tab is this subclass.
 */
package com.ixvonix.lib;

/** The font tab's page: the store's font cards. */
public class FontFragment extends ThemeCenterFragment {

    public static FontFragment newInstance(int bgColor, boolean showAll, int cardWidth, int cardHeight, int cardRadius) {
        FontFragment fragment = new FontFragment();
        fragment.setArguments(new ThemeCenterBuilder().setBgColor(bgColor).setShowAll(showAll).setFetchKey(ApiConstants.FONT_KEY)
                .setCardSize(cardWidth, cardHeight, cardRadius).build().getArguments());
        return fragment;
    }
}
