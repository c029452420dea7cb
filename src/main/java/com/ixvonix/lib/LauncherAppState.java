/*
 * Keeps one state per application object: getInstance builds a new one whenever the current
 * LauncherApplication is not the one the state was made for. The icon cache and device profile are
 * made with the state, and the workspace model is made on first use on top of that same icon
 * cache.
 */
package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;

/** The launcher's process-wide state: its icon cache, device profile and model. */
public class LauncherAppState {
    private static LauncherAppState instance;

    private final LauncherApplication app;
    private final IconCache iconCache;
    private final DeviceProfile deviceProfile;
    private WorkspaceAdder workspaceAdder;

    private LauncherAppState(LauncherApplication app) {
        this.app = app;
        iconCache = new IconCache(app);
        deviceProfile = new DeviceProfile(app);
    }

    public static synchronized LauncherAppState getInstance() {
        // After a change of application instance, the old cache, profile and model are dropped
        // together.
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

    /** The model of apps, desktop and folders, made on first use. */
    public synchronized WorkspaceAdder getWorkspaceAdder() {
        // Synchronized, so concurrent first calls get one shared model.
        if (workspaceAdder == null) {
            workspaceAdder = new WorkspaceAdder(app, iconCache);
        }
        return workspaceAdder;
    }
}
