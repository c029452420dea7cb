/*
 * Draws one dot view for each page marker and lights the current page's dot through the view's
 * selected state. The dots are plain child views, so the marker count is the child count and a
 * marker index is a child index. Removing, highlighting and hiding all work on children by
 * position.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.launcher.themes.livewallpaper.R;

import java.util.ArrayList;

/** A row of dots, one a page, with the current page's dot lit. */
public class PageIndicator extends LinearLayout {

    /** The marker of one page. */
    public static class PageIndicatorMarker {
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMarkerCount() {
        return getChildCount();
    }

    public void removeMarker(int index, boolean animate) {
        removeViewAt(index);
    }

    public void addMarkers(ArrayList<PageIndicatorMarker> markers, boolean animate) {
        // Each marker in the list appends one new square dot after the existing dots. The marker
        // objects are only counted, and animate is ignored.
        int size = getResources().getDimensionPixelSize(R.dimen.page_indicator_dot_size);
        for (int i = 0; i < markers.size(); i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.page_indicator_dot);
            LayoutParams params = new LayoutParams(size, size);
            // Half a dot size on each side leaves one full dot size between neighbours: 8 px dots
            // get 4 px margins and 8 px gaps.
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
    }

    /**
     * An index outside 0 to count minus one leaves every dot unselected.
     */
    public void setActiveMarker(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the dots' space in the layout.
     */
    public void setMarkersVisible(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }
}
