package com.ixvonix.lib;

import android.content.ComponentName;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.launcher3.AppInfo;
import com.android.launcher3.Launcher;

/**
 * The apps the user hid: kept in the hidden-apps database and in a list model that the apps list
 * and the hidden-apps screen follow. The first hide shows the guide to the hidden-apps screen.
 */
public class HiddenAppsManager {
    private final Launcher launcher;
    private final HiddenAppsDbHelper dbHelper;
    private final ItemListModel hiddenApps = new ItemListModel();

    public HiddenAppsManager(Launcher launcher) {
        this.launcher = launcher;
        dbHelper = new HiddenAppsDbHelper(launcher);
        try (Cursor c = dbHelper.getReadableDatabase().query("hidden_apps", new String[]{"component", "title"},
                null, null, null, null, "rank")) {
            while (c.moveToNext()) {
                ComponentName component = ComponentName.unflattenFromString(c.getString(0));
                if (component != null) {
                    hiddenApps.addItem(shortcutOf(component, c.getString(1)), false);
                }
            }
        }
    }

    private static ShortcutItemInfo shortcutOf(ComponentName component, CharSequence title) {
        ShortcutItemInfo item = new ShortcutItemInfo();
        item.intent = AppInfo.makeLaunchIntent(component);
        item.title = title;
        return item;
    }

    public ItemListModel getHiddenApps() {
        return hiddenApps;
    }

    /** Hides the app that the shortcut starts; an app already hidden is left as it is. */
    public void hideApp(ShortcutItemInfo shortcut) {
        ComponentName component = shortcut.getTargetComponent();
        if (component == null || hiddenApps.findItem(component) != null) {
            return;
        }
        ShortcutItemInfo item = shortcutOf(component, shortcut.title);
        item.rank = hiddenApps.getItemCount();
        ContentValues values = new ContentValues();
        values.put("component", component.flattenToString());
        values.put("title", String.valueOf(shortcut.title));
        values.put("rank", item.rank);
        dbHelper.getWritableDatabase().insertWithOnConflict("hidden_apps", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        hiddenApps.addItem(item, true);
        HideAppGuideManager.getInstance().showHideAppGuide(launcher);
    }

    /** Returns a hidden app to the apps list. */
    public void unhideApp(ShortcutItemInfo item) {
        ComponentName component = item.getTargetComponent();
        dbHelper.getWritableDatabase().delete("hidden_apps", "component = ?", new String[]{component.flattenToString()});
        hiddenApps.removeItemByComponent(component, true);
    }
}
