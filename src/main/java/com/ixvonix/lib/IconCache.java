package com.ixvonix.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.android.launcher3.AppInfo;
import com.android.launcher3.model.PackageItemInfo;
import com.android.launcher3.util.KikaIconProvider;

import java.util.HashMap;

/**
 * The icons and titles of the installed apps, drawn once at the launcher's icon size (normalised,
 * bundled icons first) and kept by component.
 */
public class IconCache {
    private final Context context;
    private final BaseIconProvider iconProvider;
    private final HashMap<ComponentKey, Entry> entries = new HashMap<>();
    private Bitmap defaultIcon;

    private static class Entry {
        Bitmap icon;
        CharSequence title;
    }

    public IconCache(Context context) {
        this.context = context.getApplicationContext();
        iconProvider = new KikaIconProvider(context);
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
        Entry entry = getEntry(component, user);
        return entry.icon != null ? entry.icon : getDefaultIcon(user);
    }

    /** Fills in the app's title and icon; info may be null, then the activity is resolved. */
    public synchronized void getTitleAndIcon(AppInfo app, ActivityInfoCompat info, boolean useLowResIcon) {
        Entry entry = getEntry(app.componentName, app.user);
        app.title = entry.title;
        app.iconBitmap = entry.icon != null ? entry.icon : getDefaultIcon(app.user);
    }

    /** Fills in the label and icon of a whole package. */
    public synchronized void getTitleAndIconForPackage(PackageItemInfo item, boolean useLowResIcon) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(item.packageName, 0);
            item.title = appInfo.loadLabel(pm);
            item.iconBitmap = AppIconUtils.createIconBitmap(appInfo.loadIcon(pm), context, 0);
        } catch (PackageManager.NameNotFoundException e) {
            item.title = item.packageName;
            item.iconBitmap = getDefaultIcon(item.user);
        }
    }

    private Entry getEntry(ComponentName component, UserHandleCompat user) {
        ComponentKey key = new ComponentKey(component, user);
        Entry entry = entries.get(key);
        if (entry == null) {
            entry = new Entry();
            Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(component);
            ResolveInfo resolved = context.getPackageManager().resolveActivity(intent, 0);
            if (resolved != null) {
                ActivityInfoCompat info = new ActivityInfoCompat(context, resolved);
                entry.title = info.getLabel();
                Drawable icon = iconProvider.getIcon(info, LauncherAppState.getInstance().getDeviceProfile().iconDpi);
                entry.icon = AppIconUtils.createIconBitmap(icon, context, 0);
            } else {
                entry.title = component.getShortClassName();
            }
            entries.put(key, entry);
        }
        return entry;
    }

    /** Drops what is kept for a package, so that its next icon is read anew. */
    public synchronized void remove(String packageName) {
        entries.keySet().removeIf(key -> key.componentName.getPackageName().equals(packageName));
    }

    /** A copy of the system's default app icon, for apps whose own icon can't be had. */
    public synchronized Bitmap getDefaultIcon(UserHandleCompat user) {
        if (defaultIcon == null) {
            defaultIcon = LauncherFeatureFlags.createIconBitmap(
                    context.getPackageManager().getDefaultActivityIcon(), context, 1f);
        }
        return defaultIcon.copy(Bitmap.Config.ARGB_8888, true);
    }
}
