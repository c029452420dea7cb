package com.ixvonix.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.android.launcher3.lockscreen.LockerActivity;

/**
 * Whether the lock screen is on (the remote force switch, else the user's choice, else the remote
 * default), and the screen-off watch that shows it.
 */
public final class LockerSettings {
    private static final String KEY_ENABLED = "pref_locker_enabled";
    private static LockerSettings instance;

    private final Context context;
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isEnabled()) {
                context.startActivity(new Intent(context, LockerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    };

    private LockerSettings(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LockerSettings getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LockerSettings(context);
        }
        return instance;
    }

    public boolean isEnabled() {
        RemoteConfigManager.SwitchState force = RemoteConfigManager.getInstance().getLockerForceSwitch();
        if (force != RemoteConfigManager.SwitchState.UNDEFINE) {
            return force == RemoteConfigManager.SwitchState.ON;
        }
        SharedPreferences prefs = LauncherFeatureFlags.getPrefs(context);
        return prefs.getBoolean(KEY_ENABLED, RemoteConfigManager.getInstance().isLockerDefaultSwitchOn());
    }

    /** Watches for the screen going off, when the lock screen shows. */
    public void register() {
        context.registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    /** The user turns the lock screen off. */
    public void cancelWallpaper() {
        LauncherFeatureFlags.getPrefs(context).edit().putBoolean(KEY_ENABLED, false).apply();
        AnalyticsHelper.trackEventAndFlush(context, "lock_screen", "cancel_wallpaper", "click", null);
    }
}
