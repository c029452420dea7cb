package com.ixvonix.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/** A launchable activity of an installed app, as the package manager resolves it. */
public class ActivityInfoCompat {
    private final Context context;
    private final ResolveInfo info;

    public ActivityInfoCompat(Context context, ResolveInfo info) {
        this.context = context;
        this.info = info;
    }

    public ComponentName getComponentName() {
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    public CharSequence getLabel() {
        return info.loadLabel(context.getPackageManager());
    }

    public Drawable getIcon(int density) {
        return info.loadIcon(context.getPackageManager());
    }

    /** When the app was first installed, or 0 when that can't be had. */
    public long getFirstInstallTime() {
        try {
            return context.getPackageManager().getPackageInfo(info.activityInfo.packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
