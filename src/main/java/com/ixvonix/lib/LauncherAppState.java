package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;

/** The launcher's process-wide state: its icon cache and device profile. */
public class LauncherAppState {
    private static LauncherAppState instance;

    private final LauncherApplication app;
    private final IconCache iconCache;
    private final DeviceProfile deviceProfile;

    private LauncherAppState(LauncherApplication app) {
        this.app = app;
        iconCache = new IconCache(app);
        deviceProfile = new DeviceProfile(app);
    }

    public static synchronized LauncherAppState getInstance() {
        if (instance == null || instance.app != LauncherApplication.getInstance()) {
            instance = new LauncherAppState(LauncherApplication.getInstance());
        }
        return instance;
    }

    public IconCache getIconCache() {
        return iconCache;
    }

    public DeviceProfile getDeviceProfile() {
        return deviceProfile;
    }
}
