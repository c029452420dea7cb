// Stand-in for Crashlytics: Crashlytics, the crash reporter; here it writes what it is given to the log.
package com.crashlytics.android;

import android.util.Log;

/** Writes the exceptions and messages given to it to the Android log. */
public final class Crashlytics {
    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception", throwable);
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
