/*
 * Replaces smooth scrolling with a scroller whose pace depends on the fast flag. Each
 * smoothScrollToPosition call builds a new scroller, which reads the flag when it asks for its
 * speed.
 */
package com.android.launcher3.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/** A linear layout whose smooth scrolls run fast (following a pager) or at the normal pace. */
public class SpeedLinearLayoutManager extends LinearLayoutManager {
    private static final float FAST_MS_PER_INCH = 10f;
    private static final float NORMAL_MS_PER_INCH = 50f;

    private boolean fastScroll;

    public SpeedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setFastScroll(boolean fastScroll) {
        this.fastScroll = fastScroll;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel: the per-inch time divided by dots per inch. On a
                // 480 dpi screen, 10 gives about 0.021 ms per pixel and 50 about 0.104, so a fast
                // scroll runs five times quicker.
                return (fastScroll ? FAST_MS_PER_INCH : NORMAL_MS_PER_INCH) / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
