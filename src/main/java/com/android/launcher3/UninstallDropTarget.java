/*
 * Accepts dropped items that point at an uninstallable app and hands their package to the system's
 * delete screen. supportsDrop adds canUninstall to the base checks, and completeDrop calls
 * startUninstall. Both helpers find the package through componentOf.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;

import com.ixvonix.lib.DragSource;
import com.ixvonix.lib.ItemInfo;
import com.ixvonix.lib.ShortcutItemInfo;

/** Starts the system's uninstall of the dropped app; the launcher follows when it is removed. */
public class UninstallDropTarget extends ButtonDropTarget {
    public UninstallDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean supportsDrop(DragSource source, ItemInfo info) {
        return super.supportsDrop(source, info) && canUninstall(launcher, info);
    }

    @Override
    protected void completeDrop(DragInfo dragInfo) {
        startUninstall(launcher, dragInfo.item);
    }

    /**
     * Shortcuts give their target component and app entries their own; any other item type gives
     * null, which both helpers refuse.
     */
    private static ComponentName componentOf(ItemInfo item) {
        if (item instanceof ShortcutItemInfo) {
            return ((ShortcutItemInfo) item).getTargetComponent();
        }
        return item instanceof AppInfo ? ((AppInfo) item).componentName : null;
    }

    /** False for system apps, for the launcher itself and for items without an app. */
    public static boolean canUninstall(Launcher launcher, ItemInfo item) {
        ComponentName component = componentOf(item);
        // Comparing package names keeps the launcher from offering to remove itself.
        if (component == null || component.getPackageName().equals(launcher.getPackageName())) {
            return false;
        }
        try {
            // A package the package manager does not know throws NameNotFoundException and is
            // refused below.
            ApplicationInfo info = launcher.getPackageManager().getApplicationInfo(component.getPackageName(), 0);
            // Only the FLAG_SYSTEM bit is tested, so an updated system app, which still carries
            // it, is refused too.
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Does not recheck canUninstall. It returns false only for an item without a component, and
     * true once the request is sent, not once the app is gone.
     */
    public static boolean startUninstall(Launcher launcher, ItemInfo item) {
        ComponentName component = componentOf(item);
        if (component == null) {
            return false;
        }
        // A package: URI with ACTION_DELETE opens the system uninstall prompt for that package.
        // NEW_TASK gives it its own task, and EXCLUDE_FROM_RECENTS keeps it off the recents list.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", component.getPackageName(), null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        launcher.startActivity(intent);
        return true;
    }
}
