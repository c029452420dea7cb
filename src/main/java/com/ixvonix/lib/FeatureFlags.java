package com.ixvonix.lib;

/** Build-time switches of the launcher. */
public final class FeatureFlags {
    /** When set, icons keep their own size instead of being normalised. */
    public static boolean disableIconScaling = false;

    private FeatureFlags() {
    }
}
