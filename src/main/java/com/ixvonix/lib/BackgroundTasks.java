package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;

/** Runs work on the launcher's background thread. */
public final class BackgroundTasks {
    private BackgroundTasks() {
    }

    public static void execute(Runnable task) {
        LauncherApplication.getWorkerHandler().post(task);
    }
}
