/*
 * Finds out whether this launcher is the default home. fetch remembers the asking activity weakly
 * and posts a fetch message to a handler on the worker looper. The answer is set through
 * updateDefaultState and then acted on by onFetchCompleted, in that order, because
 * onFetchCompleted reads the flag that updateDefaultState writes.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;

import java.lang.ref.WeakReference;

/**
 * Whether this launcher is the default home, fetched on the worker thread by
 * DefaultLauncherFetchHandler; when it is not, the launcher that asked gets the set-as-default prompt.
 */
public final class LauncherDefaultStateManager {
    public static final LauncherDefaultStateManager instance = new LauncherDefaultStateManager();

    /**
     * Volatile, so that a value written on the worker thread is seen by the check on the main
     * thread.
     */
    private volatile boolean isDefault;
    /**
     * Starts empty, so onFetchCompleted before any fetch prompts nobody.
     */
    private WeakReference<Activity> launcherRef = new WeakReference<>(null);

    private LauncherDefaultStateManager() {
    }

    public void fetch(Activity launcher) {
        // Each fetch replaces the reference, so only the latest asking activity can get the
        // prompt.
        launcherRef = new WeakReference<>(launcher);
        new DefaultLauncherFetchHandler(new WeakReference<Context>(launcher.getApplicationContext()),
                new ComponentName(launcher, Launcher.class), LauncherApplication.getWorkerHandler().getLooper())
                .sendEmptyMessage(DefaultLauncherFetchHandler.MSG_FETCH_IS_DEFAULT_LAUNCHER);
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void updateDefaultState(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void onFetchCompleted() {
        // Posted to the main handler, because the prompt runs against the activity.
        LauncherApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Activity launcher = launcherRef.get();
                // A collected or finishing activity is skipped.
                if (!isDefault && launcher != null && !launcher.isFinishing()) {
                    SetAsDefaultManager.getInstance().onCheckNotDefault(launcher);
                }
            }
        });
    }
}
