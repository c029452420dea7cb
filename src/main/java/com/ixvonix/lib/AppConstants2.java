/*
 * Holds the app package name and the launcher activity class name.
 */
package com.ixvonix.lib;

public class AppConstants2 {
    public static final String PACKAGE_NAME = "com.launcher.themes.livewallpaper";
    public static final String LAUNCHER_CLASS_NAME = "com.android.launcher3.Launcher";
}
