package com.ixvonix.lib;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.launcher3.LauncherApplication;
import com.crashlytics.android.Crashlytics;

import java.util.Iterator;
import java.util.Set;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(
        mv = {1, 1, 13},
        bv = {1, 0, 3},
        k = 1,
        d1 = {"\u0000(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\b\n\u0002\b\u0003\u0018\u0000 \u000f2\u00020\u0001:\u0001\u000fB\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003¢\u0006\u0002\u0010\u0004J\u0010\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0002J\u0010\u0010\t\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0002J\u0010\u0010\n\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0016J\"\u0010\u000b\u001a\u00020\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\b2\u0006\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\rH\u0016¨\u0006\u0010"},
        d2 = {"Lcom/android/launcher3/recentapps/RecentAppsDatabaseHelper;",
              "Landroid/database/sqlite/SQLiteOpenHelper;",
              "context",
              "Landroid/content/Context;",
              "(Landroid/content/Context;)V",
              "createTable",
              "",
              "db",
              "Landroid/database/sqlite/SQLiteDatabase;",
              "migrateLegacyData",
              "onCreate",
              "onUpgrade",
              "oldVersion",
              "",
              "newVersion",
              "Companion",
              "Demo_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"}
)
public final class RecentAppsDbHelper extends SQLiteOpenHelper {
    public RecentAppsDbHelper(@NotNull Context context) {
        super((Context)(new ThemedContextWrapper(context)), DB_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(@NotNull SQLiteDatabase db) {
        this.createTable(db);
        this.migrateLegacyData(db);
    }

    private void createTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS recent_apps (component TEXT PRIMARY KEY, timestamp INTEGER NOT NULL DEFAULT 0);";
        db.execSQL(sql);
    }

    // Moves the recent apps kept in shared preferences into the table
    private final void migrateLegacyData(SQLiteDatabase db) {
        SharedPreferences prefs = LauncherFeatureFlags.getPreferences((Context)LauncherApplication.getInstance());
        Set set = prefs.getStringSet("recent_apps", null);
        if( set != null) {
            Iterator iterator = set.iterator();
            String str = null;

            try {
                db.beginTransaction();

                while(iterator.hasNext()) {
                    str = (String)iterator.next();
                    RecentAppEntry entry = new RecentAppEntry((Context)LauncherApplication.getInstance(), str);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("component", entry.componentName.flattenToString());
                    contentValues.put("timestamp", 1);
                    db.insert(TABLE_NAME, null, contentValues);
                }

                db.setTransactionSuccessful();
            } catch (Exception e) {
                Crashlytics.logException((Throwable)e);
            } finally {
                db.endTransaction();
            }
        }

    }

    @Override
    public void onUpgrade(@Nullable SQLiteDatabase db, int oldVersion, int newVersion) {
        switch(oldVersion) {
            case 1:
                break;
            default:
                ;
        }

    }

    private static final String DB_NAME = "recent_apps.db";
    private static final String TABLE_NAME = "recent_apps";
    private static final int DATABASE_VERSION = 1;
    public static final RecentAppsDbHelper.Companion Companion = new RecentAppsDbHelper.Companion(null);

    @Metadata(
            mv = {1, 1, 13},
            bv = {1, 0, 3},
            k = 1,
            d1 = {"\u0000\u001a\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\b\n\u0000\n\u0002\u0010\u000e\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T¢\u0006\u0002\n\u0000R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082T¢\u0006\u0002\n\u0000R\u000e\u0010\u0007\u001a\u00020\u0006X\u0082T¢\u0006\u0002\n\u0000¨\u0006\b"},
            d2 = {"Lcom/android/launcher3/recentapps/RecentAppsDatabaseHelper$Companion;",
                  "",
                  "()V",
                  "DATABASE_VERSION",
                  "",
                  "RECENT_APPS_DB",
                  "",
                  "SP_RECENT_APPS",
                  "Demo_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"}
    )
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
