/*
 * Sends one analytics event for each lock-screen show or hide and flushes it at once. The two
 * calls differ only in their last text, show or hide.
 */
package com.ixvonix.lib;

import android.content.Context;

/** Records the lock screen's shows and hides. */
public final class LockerStatusTracker {
    private LockerStatusTracker() {
    }

    public static void onShow(Context context) {
        AnalyticsHelper.trackEventAndFlush(context, "lock_screen", "", "show", null);
    }

    public static void onHide(Context context) {
        AnalyticsHelper.trackEventAndFlush(context, "lock_screen", "", "hide", null);
    }
}
