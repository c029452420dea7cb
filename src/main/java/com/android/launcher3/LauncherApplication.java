package com.android.launcher3;

import android.app.Application;
import android.content.Context;

/** The launcher's Application: the process-wide context that the code reaches under several names. */
public class LauncherApplication extends Application {
    /** The running application, as Kotlin callers read it. */
    public static LauncherApplication instance;

    public static LauncherApplication getInstance() {
        return instance;
    }

    public static LauncherApplication g() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getGlobalContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
