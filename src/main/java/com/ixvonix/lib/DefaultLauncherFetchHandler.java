/*
 * Checks, on the handler's looper thread, whether the given component is the default home launcher
 * whenever message 101 arrives, and reports the result to the shared LauncherDefaultStateManager
 * instance. It first updates that instance's state, then calls onFetchCompleted. The context is
 * held weakly, so once it has been collected a message is dropped and neither call happens.
 */
package com.ixvonix.lib;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class DefaultLauncherFetchHandler extends Handler {
    public static final int MSG_FETCH_IS_DEFAULT_LAUNCHER = 101;
    public static final Companion Companion = new Companion();
    private final WeakReference<Context> appContext;
    private final ComponentName targetComponentName;

    public DefaultLauncherFetchHandler(WeakReference<Context> appContext, ComponentName targetComponentName, Looper looper) {
        super(looper);
        this.appContext = appContext;
        this.targetComponentName = targetComponentName;
    }

    @Override
    public void handleMessage(Message msg) {
        // 101 equals MSG_FETCH_IS_DEFAULT_LAUNCHER; null messages and other codes are ignored.
        if (msg == null || msg.what != 101) {
            return;
        }
        Context context = this.appContext.get();
        if (context != null) {
            LauncherDefaultStateManager manager = LauncherDefaultStateManager.instance;
            manager.updateDefaultState(isDefaultLauncher(context));
            LauncherDefaultStateManager.instance.onFetchCompleted();
        }
    }

    private final boolean isDefaultLauncher(Context context) {
        return SetAsDefaultHelper.isDefaultLauncher(context, this.targetComponentName);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
