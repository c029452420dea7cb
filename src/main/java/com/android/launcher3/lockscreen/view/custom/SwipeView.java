/*
 * Turns horizontal touch drags into swipe callbacks. A drag past the touch slop starts a swipe,
 * and each move reports progress as a fraction of the view's width, clamped to -1..1. On release
 * the swipe either passes, or it reports its distance and starts a short settle period. The
 * scrolling, flinging and bouncing flags track these phases for callers, and reset() clears all
 * three. No touches are handled unless a listener is set and horizontal swiping is enabled.
 */
package com.android.launcher3.lockscreen.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.ixvonix.lib.SwipeViewListener;
import com.ixvonix.lib.SwipeViewVerticalListener;

/**
 * The lock screen's swipe area. A sideways swipe over a third of its width goes through (unlock);
 * a shorter one springs back. It reports the swipe to its listener as it goes.
 */
public class SwipeView extends FrameLayout {
    private static final float THROUGH_SHARE = 1 / 3f;
    private static final long SETTLE_MS = 200;

    private SwipeViewListener listener;
    private SwipeViewVerticalListener verticalListener;
    private final int touchSlop;
    private boolean horizontalEnabled;
    /**
     * When false, drags are still consumed but start no swipe and report nothing on move or
     * release.
     */
    private boolean swipeEnabled = true;
    private boolean scrolling;
    private boolean flinging;
    private boolean bouncing;
    private float downX;

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeViewListener(SwipeViewListener listener) {
        this.listener = listener;
    }

    public void setSwipeViewVerticalListener(SwipeViewVerticalListener listener) {
        this.verticalListener = listener;
    }

    public void setSwipeHorizontalEnable(boolean enable) {
        horizontalEnabled = enable;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    /** True while a released swipe settles back. */
    public boolean isFlinging() {
        return flinging;
    }

    public boolean isBouncing() {
        return bouncing;
    }

    /**
     * Clears the flags only; a pending settle or bounce still runs and clears its own flag later.
     */
    public void reset() {
        scrolling = false;
        flinging = false;
        bouncing = false;
    }

    /** A short nudge that hints at the swipe. */
    public void bounce() {
        bouncing = true;
        // Slides left by a tenth of the width in 150 ms, then back in 150 ms; bouncing stays true
        // until the return ends.
        animate().translationX(-getWidth() / 10f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                animate().translationX(0).setDuration(150).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        bouncing = false;
                    }
                }).start();
            }
        }).start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false refuses ACTION_DOWN too, so the rest of that gesture is not delivered
        // here.
        if (listener == null || !horizontalEnabled) {
            return false;
        }
        // Measured from the last recorded down point; on ACTION_DOWN itself this value is stale
        // and goes unused.
        float dx = event.getX() - downX;
        int direction = dx < 0 ? -1 : 1;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling && swipeEnabled && Math.abs(dx) > touchSlop) {
                    scrolling = true;
                    listener.onSwipeStart();
                    listener.onSwipeDirection(direction);
                }
                if (scrolling && swipeEnabled && getWidth() > 0) {
                    // On a 1080 px view, a 270 px drag left reports -0.25, and any drag wider than
                    // the view is held at -1 or 1.
                    listener.onSwipeProgress(Math.max(-1f, Math.min(1f, dx / getWidth())));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (scrolling && swipeEnabled) {
                    scrolling = false;
                    // Passing needs at least a third of the width. On a 1080 px view, 360 px
                    // passes and reports distance 0; 200 px reports 200 and then settles.
                    if (Math.abs(dx) >= getWidth() * THROUGH_SHARE) {
                        listener.onSwipeEnd(0, direction);
                    } else {
                        listener.onSwipeEnd((int) Math.abs(dx), direction);
                        settle();
                    }
                }
                // Cleared even when no swipe ran, so the next gesture starts fresh.
                scrolling = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    // A cancelled swipe gets neither an end call nor a settle.
                    listener.onSwipeCancel();
                }
                scrolling = false;
                return true;
            default:
                return true;
        }
    }

    private void settle() {
        // flinging stays true for SETTLE_MS, then the listener is told to reset.
        flinging = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                flinging = false;
                if (listener != null) {
                    listener.onSwipeReset();
                }
            }
        }, SETTLE_MS);
    }
}
