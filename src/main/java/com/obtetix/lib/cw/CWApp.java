package com.obtetix.lib.cw;

import android.content.Context;

import com.android.launcher3.LauncherApplication;

/** The clean-window library's reach to its host application. */
public final class CWApp {
    private CWApp() {
    }

    public static Context getContext() {
        return LauncherApplication.getAppContext();
    }
}
