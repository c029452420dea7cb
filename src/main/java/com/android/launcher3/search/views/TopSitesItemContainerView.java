/*
 * Fills a fixed set of child views, each cast to TopSitesItemView, from a list of top sites, and
 * hides any child that gets no site. setTopSites first hides every child, then shows and binds as
 * many children as there are sites, up to the child count. The style setters change every child,
 * hidden ones included. Clicks go to a listener that is read at click time.
 */
package com.android.launcher3.search.views;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;

import com.android.launcher3.search.models.TopSiteItem;

import java.util.List;

public class TopSitesItemContainerView extends ConstraintLayout {

    /**
     * Read when an item is tapped, so it can be set or replaced after setTopSites.
     */
    private OnTopSiteClickListener clickListener;

    public TopSitesItemContainerView(@NonNull Context context) {
        super(context);
    }

    public TopSitesItemContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopSitesItemContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTopSiteItemClickListener(OnTopSiteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Shows min(child count, list size) items. With 8 children and 5 sites, children 0–4 are shown
     * and 5–7 stay GONE. With 3 children and 5 sites, only the first 3 sites appear. Each child
     * must be a TopSitesItemView, or the cast throws ClassCastException.
     */
    public void setTopSites(@NonNull List<TopSiteItem> topSites) {
        hideAllItems();
        int itemCount = getChildCount();
        for(int i=0; i<itemCount; ++i) {
            if(i >= topSites.size()) {
                break;
            }
            // Declared final so the anonymous click listener captures this item; the listener is
            // replaced on each call, so a child always reports the site it currently shows.
            final TopSiteItem item = topSites.get(i);
            TopSitesItemView itemView = (TopSitesItemView) getChildAt(i);
            itemView.setVisibility(VISIBLE);
            itemView.setTopSite(item);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null) {
                        clickListener.onTopSiteClicked(item);
                    }
                }
            });
        }
    }

    private void hideAllItems() {
        int childCount = getChildCount();
        for(int i=0; i<childCount; ++i) {
            getChildAt(i).setVisibility(GONE);
        }
    }

    /**
     * Applies to every child, including hidden ones, so slots shown later by setTopSites already
     * have the colour.
     */
    public void setTopSiteItemBackground(@ColorInt int color) {
        int itemCount = getChildCount();
        for(int i=0; i<itemCount; ++i) {
            ((TopSitesItemView)getChildAt(i)).setBackgroundColor(color);
        }
    }

    /**
     * Like setTopSiteItemBackground, this covers every child whether it is visible or not.
     */
    public void setTopSiteItemTitleColor(@ColorInt int color) {
        int itemCount = getChildCount();
        for(int i=0; i<itemCount; ++i) {
            ((TopSitesItemView)getChildAt(i)).setTextColor(color);
        }
    }

    public interface OnTopSiteClickListener {
        void onTopSiteClicked(TopSiteItem topSiteItem);
    }
}
