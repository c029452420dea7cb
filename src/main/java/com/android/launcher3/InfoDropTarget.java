package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.ixvonix.lib.ItemInfo;
import com.ixvonix.lib.ShortcutItemInfo;

/** The "app info" action: opens the system's details screen of an item's app. */
public final class InfoDropTarget {
    private InfoDropTarget() {
    }

    /** Opens the details of the item's app from sourceBounds; onStarted runs once it is started. */
    public static void startDetailsActivity(ItemInfo item, Launcher launcher, Runnable onStarted,
                                            Rect sourceBounds, Bundle opts) {
        ComponentName component = item instanceof ShortcutItemInfo
                ? ((ShortcutItemInfo) item).getTargetComponent() : ((AppInfo) item).componentName;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", component.getPackageName(), null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setSourceBounds(sourceBounds);
        launcher.startActivity(intent, opts);
        if (onStarted != null) {
            onStarted.run();
        }
    }
}
