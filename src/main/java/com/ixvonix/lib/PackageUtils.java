/*
 * Tells whether a package is installed by asking the package manager for its info.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.pm.PackageManager;

/** Package queries. */
public final class PackageUtils {
    private PackageUtils() {
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // Only NameNotFoundException means not installed; other exceptions still propagate.
            return false;
        }
    }
}
