package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ixvonix.lib.ItemInfo;
import com.ixvonix.lib.ShortcutItemInfo;

/** An app in the all-apps list: its launcher activity, title and icon. */
public class AppInfo extends ItemInfo {
    public ComponentName componentName;
    public Intent intent;
    public Bitmap iconBitmap;

    public AppInfo() {
        itemType = ITEM_TYPE_APPLICATION;
    }

    /** A desktop shortcut that launches this app. */
    public ShortcutItemInfo makeShortcut() {
        ShortcutItemInfo shortcut = new ShortcutItemInfo();
        shortcut.title = title;
        shortcut.user = user;
        shortcut.intent = intent != null ? new Intent(intent) : makeLaunchIntent(componentName);
        return shortcut;
    }

    /** The intent that starts the app's launcher activity in its own task. */
    public static Intent makeLaunchIntent(ComponentName component) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(component)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }
}
