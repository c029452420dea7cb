package com.ixvonix.lib;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** The apps launched last, newest first, kept in the recent-apps database. */
public class RecentAppsInfo {
    /** How many recent apps are listed. */
    public static final int MAX_COUNT = 4;

    private final RecentAppsDbHelper dbHelper;

    public RecentAppsInfo(Context context) {
        dbHelper = new RecentAppsDbHelper(context);
    }

    /** Records a launch of the app. */
    public void onAppLaunched(ComponentName component) {
        ContentValues values = new ContentValues();
        values.put("component", component.flattenToString());
        values.put("timestamp", System.currentTimeMillis());
        dbHelper.getWritableDatabase().insertWithOnConflict("recent_apps", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The recent apps, newest first; the row shows the first MAX_COUNT that are installed. */
    public List<ComponentKey> getRecentApps() {
        List<ComponentKey> apps = new ArrayList<>();
        try (Cursor c = dbHelper.getReadableDatabase().query("recent_apps", new String[]{"component"},
                null, null, null, null, "timestamp DESC")) {
            while (c.moveToNext()) {
                ComponentName component = ComponentName.unflattenFromString(c.getString(0));
                if (component != null) {
                    apps.add(new ComponentKey(component, UserHandleCompat.myUserHandle()));
                }
            }
        }
        return apps;
    }
}
