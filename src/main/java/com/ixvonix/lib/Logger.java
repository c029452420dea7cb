package com.ixvonix.lib;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

/** The app's log: each call writes to the Android log under the caller's tag. */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void log(String tag, String message, Throwable t) {
        Log.i(tag, message, t);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }

    /** The tag of a part of the app: its name under the app's prefix. */
    public static String makeTag(String name) {
        return "Launcher." + name;
    }

    /** An error that is also reported to the crash log. */
    public static void logException(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
        Crashlytics.logException(t);
    }
}
