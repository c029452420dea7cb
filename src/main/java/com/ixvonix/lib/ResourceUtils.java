package com.ixvonix.lib;

import android.content.res.Configuration;
import android.content.res.Resources;

/** Reads facts about the device from its resources. */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    /** True on a screen at least 600 dp wide at its narrowest. */
    public static boolean isTablet(Resources res) {
        Configuration config = res.getConfiguration();
        return config.smallestScreenWidthDp >= 600;
    }
}
