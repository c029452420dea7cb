/*
 * Builds the locker page: newInstance puts the given colour, show-all flag and card size into a
 * ThemeCenterBuilder, fixes its fetch key to ApiConstants.LOCKER_KEY and keeps only the built
 * arguments.
 */
package com.ixvonix.lib;

/** The locker tab's page: the store's locker cards. */
public class CardFragment extends ThemeCenterFragment {

    public static CardFragment newInstance(int bgColor, boolean showAll, int cardWidth, int cardHeight, int cardRadius) {
        CardFragment fragment = new CardFragment();
        fragment.setArguments(new ThemeCenterBuilder().setBgColor(bgColor).setShowAll(showAll).setFetchKey(ApiConstants.LOCKER_KEY)
                .setCardSize(cardWidth, cardHeight, cardRadius).build().getArguments());
        return fragment;
    }
}
