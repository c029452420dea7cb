package com.ixvonix.lib;

import com.android.launcher3.Launcher;

/**
 * A part of the launcher that follows its moves between the desktop and all apps, and from which
 * apps are dragged.
 */
public interface LauncherStateListener extends DragSource {
    void onScrollProgress(Launcher launcher, float progress);

    void onStateEnter(Launcher launcher, boolean animated, boolean toAllApps);

    void onStateExit(Launcher launcher, boolean animated, boolean toAllApps);

    void onLauncherStateChanged(Launcher launcher, boolean animated, boolean toAllApps);
}
