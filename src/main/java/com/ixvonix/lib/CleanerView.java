package com.ixvonix.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** The lock screen's tools panel (clock, memory and battery, boost, junk and battery buttons). */
public interface CleanerView {
    interface ActionListener {
        void onBoostClick();

        void onJunkClick();

        void onBatteryClick();
    }

    void setCleanerActionListener(ActionListener listener);

    void onSwipeStart();

    void setStartingDateTransAnimation(boolean starting);

    void onSwipeRelease(int direction);

    void onSwipeProgress(float progress, float alpha, boolean animating);

    void onEvent(LockerEvent event);

    void animateIn(int delay, AnimatorListenerAdapter listener);

    void animateOut(Animator.AnimatorListener listener);

    void onScreenOn();

    void onScreenOff();

    /** Refreshes the figures and readies the panel to come in. */
    void prepare();
}
