package com.ixvonix.lib;

/** The horizontal swipe of the lock screen's SwipeView. */
public interface SwipeViewListener {
    void onSwipeStart();

    /** The finger lifted: distance 0 when the swipe went through (unlock), else the way back. */
    void onSwipeEnd(int distance, int direction);

    void onSwipeCancel();

    /** The swipe's share of the view's width, -1 to 1 (negative to the left). */
    void onSwipeProgress(float progress);

    /** The view is back at rest after a swipe that did not go through. */
    void onSwipeReset();

    void onSwipeDirection(int direction);
}
