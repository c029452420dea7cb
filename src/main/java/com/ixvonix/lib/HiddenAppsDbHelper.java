/*
 * Opens the hidden_apps.db SQLite database at version 1 and creates its single table on first use.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HiddenAppsDbHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "hidden_apps.db";

    public HiddenAppsDbHelper(Context context) {
        super(new ThemedContextWrapper(context), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    private void createTable(SQLiteDatabase db) {
        // component is the primary key, so a second row for the same component is rejected; rank
        // defaults to 0 when omitted.
        db.execSQL("CREATE TABLE IF NOT EXISTS hidden_apps (component TEXT PRIMARY KEY, title TEXT NOT NULL, rank INTEGER NOT NULL DEFAULT 0);");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 1: // Most recent version
        }
    }
}
