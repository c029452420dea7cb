package com.obtetix.lib.cw.manager;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/** The clean-window library's remote switches, read from Firebase Remote Config. */
public final class CWFirebaseRemoteConfigManager {
    private static final String KEY_CLEAN_WINDOW_FORCE_DISABLE = "clean_window_force_disable";
    private static final CWFirebaseRemoteConfigManager INSTANCE = new CWFirebaseRemoteConfigManager();

    public static CWFirebaseRemoteConfigManager getInstance(Context context) {
        return INSTANCE;
    }

    /** Whether the clean window is switched off remotely ("true"); off unless set. */
    public boolean getCleanWindowIsForceDisable() {
        return Boolean.parseBoolean(FirebaseRemoteConfig.getInstance().getString(KEY_CLEAN_WINDOW_FORCE_DISABLE));
    }
}
