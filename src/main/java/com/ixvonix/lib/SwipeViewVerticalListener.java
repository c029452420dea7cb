package com.ixvonix.lib;

/** The vertical swipe of the lock screen's SwipeView, where its page allows one. */
public interface SwipeViewVerticalListener {
    boolean isVerticalSwipeEnabled();

    void onVerticalSwipeEnd(boolean success, int progress, boolean topView);

    void onVerticalSwipe(boolean show, boolean cancelled, float movedY, boolean dragUp);
}
