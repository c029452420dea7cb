package com.ixvonix.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * One entry of the old recent-apps preference set: a flattened component name, or a package name
 * whose launch activity is looked up.
 */
public class RecentAppEntry {
    public final ComponentName componentName;

    public RecentAppEntry(Context context, String entry) {
        ComponentName component = ComponentName.unflattenFromString(entry);
        if (component == null) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(entry);
            component = launch != null ? launch.getComponent() : new ComponentName(entry, "");
        }
        componentName = component;
    }
}
