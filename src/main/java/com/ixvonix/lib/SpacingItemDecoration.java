/*
 * Adds a left offset before every item except the first, so gaps appear only between items. The dp
 * value is converted to px on each call.
 */
package com.ixvonix.lib;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Puts a gap, in dp, between the items of a horizontal list. */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacingDp;

    public SpacingItemDecoration(int spacingDp) {
        this.spacingDp = spacingDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no offset, and neither does a view whose adapter position is unknown
        // (-1).
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = DensityUtils.dpToPx(parent.getContext(), spacingDp);
        }
    }
}
