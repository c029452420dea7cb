package com.ixvonix.lib;

import android.content.Context;

/** Says how the app grids page: sideways through pages (the default), or down one long page. */
public final class OrientationManager {
    public static final String PREF_ORIENTATION = "pref_apps_grid_orientation";
    private static final OrientationManager INSTANCE = new OrientationManager();

    public enum Orientation {
        VERTICAL,
        HORIZONTAL
    }

    private OrientationManager() {
    }

    public static OrientationManager getInstance() {
        return INSTANCE;
    }

    public Orientation getOrientation(Context context) {
        return Orientation.valueOf(LauncherFeatureFlags.getPrefs(context)
                .getString(PREF_ORIENTATION, Orientation.HORIZONTAL.name()));
    }
}
