/*
 * Builds its view in code: a vertical LinearLayout with an optional title and a RecyclerView laid
 * out by a horizontal GridLayoutManager, where the span count is the number of rows. Subclasses
 * supply the Config, the span count and the adapter through abstract methods, read each time the
 * view is made. onCreateView reads only showTitle and titleMarginLeft from Config. The item count
 * and card size are read back through its getters.
 */
package com.obtetix.lib.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.launcher.themes.livewallpaper.R;

/**
 * A list of launcher themes that scrolls sideways, in rows of cards, under an optional title; its
 * {@link Config} sets the title, the card size and how many cards it holds. Subclasses give the
 * cards.
 */
public abstract class HorizontalLauncherListFragment extends Fragment {

    /** How the list looks. */
    public static class Config {
        /**
         * Package-private, so onCreateView reads the fields directly. A Config with no setter
         * called keeps Java defaults, false and 0, so it shows no title.
         */
        boolean showTitle;
        boolean showAd;
        int maxItemCount;
        int titleMarginLeft;
        int itemWidth;
        int itemHeight;
        int adWidth;
        int adHeight;
        float adTextSize;

        public void setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
        }

        public void setShowAd(boolean showAd) {
            this.showAd = showAd;
        }

        public void setMaxItemCount(int maxItemCount) {
            this.maxItemCount = maxItemCount;
        }

        public void setTitleMarginLeft(int titleMarginLeft) {
            this.titleMarginLeft = titleMarginLeft;
        }

        public void setItemWidth(int itemWidth) {
            this.itemWidth = itemWidth;
        }

        public void setItemHeight(int itemHeight) {
            this.itemHeight = itemHeight;
        }

        public void setAdWidth(int adWidth) {
            this.adWidth = adWidth;
        }

        public void setAdHeight(int adHeight) {
            this.adHeight = adHeight;
        }

        public void setAdTextSize(float adTextSize) {
            this.adTextSize = adTextSize;
        }

        public int getMaxItemCount() {
            return maxItemCount;
        }

        public int getItemWidth() {
            return itemWidth;
        }

        public int getItemHeight() {
            return itemHeight;
        }
    }

    /** The look of the list. */
    protected abstract Config getConfig();

    /** The number of card rows. */
    protected abstract int getSpanCount();

    /** The cards. */
    protected abstract RecyclerView.Adapter<?> getAdapter();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // getConfig is called once for the check and again for the margin, so a subclass that
        // builds a new Config on each call must give the same values each time.
        if (getConfig().showTitle) {
            TextView title = new TextView(getContext());
            title.setText(R.string.recommend_for_you_title);
            // The left margin is applied as left padding of the title, in pixels as given.
            title.setPadding(getConfig().titleMarginLeft, 0, 0, 0);
            root.addView(title);
        }
        RecyclerView list = new RecyclerView(getContext());
        // Horizontal orientation makes the span count the number of rows, filled column by column.
        // For example, span 2 with 6 items gives two rows of three columns, with items 0 and 1 in
        // the first column.
        list.setLayoutManager(new GridLayoutManager(getContext(), getSpanCount(), GridLayoutManager.HORIZONTAL, false));
        list.setAdapter(getAdapter());
        root.addView(list);
        return root;
    }
}
