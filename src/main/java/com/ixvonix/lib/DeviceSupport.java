package com.ixvonix.lib;

import android.content.Intent;
import android.provider.Settings;

import com.android.launcher3.LauncherApplication;

/** Whether the device has the home settings that the set-as-default guide leads to. */
public final class DeviceSupport {
    private DeviceSupport() {
    }

    public static boolean isSupported() {
        LauncherApplication app = LauncherApplication.getInstance();
        return new Intent(Settings.ACTION_HOME_SETTINGS).resolveActivity(app.getPackageManager()) != null;
    }
}
