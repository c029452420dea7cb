package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;

/** Runs a list's deferred work after the current message, on the main thread that owns the list. */
public class BackgroundExecutor {
    public void execute(Runnable runnable) {
        LauncherApplication.getHandler().post(runnable);
    }
}
