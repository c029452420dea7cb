package com.ixvonix.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

/** The icons of the installed apps, drawn once at the launcher's icon size and kept by component. */
public class IconCache {
    private final Context context;
    private final HashMap<ComponentKey, Bitmap> icons = new HashMap<>();
    private Bitmap defaultIcon;

    public IconCache(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The icon of the activity that the intent starts, or the default icon when none resolves. */
    public synchronized Bitmap getIcon(Intent intent, UserHandleCompat user) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                return getDefaultIcon(user);
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        ComponentKey key = new ComponentKey(component, user);
        Bitmap icon = icons.get(key);
        if (icon == null) {
            try {
                Drawable drawable = context.getPackageManager().getActivityIcon(component);
                icon = LauncherFeatureFlags.createIconBitmap(drawable, context, 1f);
            } catch (PackageManager.NameNotFoundException e) {
                return getDefaultIcon(user);
            }
            icons.put(key, icon);
        }
        return icon;
    }

    /** The system's default app icon, for apps whose own icon can't be had. */
    public synchronized Bitmap getDefaultIcon(UserHandleCompat user) {
        if (defaultIcon == null) {
            defaultIcon = LauncherFeatureFlags.createIconBitmap(
                    context.getPackageManager().getDefaultActivityIcon(), context, 1f);
        }
        return defaultIcon;
    }
}
