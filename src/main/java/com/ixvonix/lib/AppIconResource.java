package com.ixvonix.lib;

/** An icon bundled with the launcher for one app. */
public class AppIconResource {
    private final int defaultIconRes;

    public AppIconResource(int defaultIconRes) {
        this.defaultIconRes = defaultIconRes;
    }

    public int getDefaultIconRes() {
        return defaultIconRes;
    }
}
