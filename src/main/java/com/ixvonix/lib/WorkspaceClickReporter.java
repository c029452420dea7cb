/*
 * Sends an analytics click event for a workspace shortcut only when the shortcut's target is one
 * of the activity classes in the page-name map and lives in the running application's own package.
 * reportItemClick returns at once for a null item and defers all other work to BackgroundTasks.
 * There, the target component is read, its package is checked by isOwnPackage and its class is
 * resolved by lookupPageName. A match calls AnalyticsHelper.trackEventAndFlush with workspace, the
 * mapped page name and click.
 */
package com.ixvonix.lib;

import android.content.ComponentName;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;
import com.crashlytics.android.Crashlytics;
import com.obtetix.lib.mc.activities.MCBatteryActivity;
import com.obtetix.lib.mc.activities.MCBoostActivity;
import com.obtetix.lib.mc.activities.MCCleanerActivity;

import java.util.HashMap;
import java.util.Map;

public class WorkspaceClickReporter {
    /**
     * Only classes with an entry here are reported: the app's own tool screens. The map is filled
     * once when the class loads, before any report reads it from the background task.
     */
    @NonNull
    private static final Map<String, String> pageNameByClass = new HashMap<>();

    static {
        pageNameByClass.put(MCBatteryActivity.class.getName(), LauncherKeys.shortcutBattery);
        pageNameByClass.put(MCCleanerActivity.class.getName(), LauncherKeys.shortcutJunk);
        pageNameByClass.put(MCBoostActivity.class.getName(), LauncherKeys.shortcutBoost);
    }

    public static void reportItemClick(@NonNull final Context context, @Nullable final ShortcutItemInfo item) {
        if (item == null) {
            return;
        }
        BackgroundTasks.execute(new Runnable() {
            @Override
            public void run() {
                ComponentName component = item.getTargetComponent();
                if (component == null) {
                    return;
                }
                String className = component.getClassName();
                String packageName = component.getPackageName();
                String pageName = lookupPageName(className);
                // Both tests must hold: a mapped class from another package is skipped, and an
                // own-package class missing from the map gets null and is skipped too. For
                // example, MCBoostActivity in the own package yields shortcutBoost.
                if (isOwnPackage(packageName) && !TextUtils.isEmpty(pageName)) {
                    AnalyticsHelper.trackEventAndFlush(context, LauncherKeys.workspace,
                            pageName, LauncherKeys.click, null);
                }
            }
        });
    }

    private static boolean isOwnPackage(@Nullable String packageName) {
        try {
            String ownPackageName = LauncherApplication.getInstance().getPackageName();
            return !TextUtils.isEmpty(ownPackageName) && ownPackageName.equals(packageName);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return false;
    }

    @Nullable
    private static String lookupPageName(@Nullable String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        return pageNameByClass.get(className);
    }
}
