/*
 * Callbacks a host activity implements so setup fragments can hand off control.
 */
package com.ixvonix.lib;

import android.support.annotation.NonNull;

import com.android.launcher3.Launcher;

public interface LandingListener {
    void onStartRequested();
    void onRedirectRequested();
    void onLandingModeChosen(@NonNull Launcher.LaunchSource chooseWallpaper);
}
