/*
 * Opens the local wallpaper database under a fixed file name at schema version 1, and builds its
 * one table the first time the file is created.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The database of the local displacement wallpapers: one table, local_wallpaper. */
public class DisplacementWallpaperDatabaseHelper extends SQLiteOpenHelper {
    private static final String NAME = "displacement_wallpaper.db";
    /**
     * SQLiteOpenHelper calls onCreate only for a new file; raising this number makes it call
     * onUpgrade on an existing one instead.
     */
    private static final int VERSION = 1;

    public DisplacementWallpaperDatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because id is UNIQUE, a second row with an id already stored breaks the constraint.
        db.execSQL("CREATE TABLE local_wallpaper (id TEXT UNIQUE, name TEXT, author TEXT, thumbnail TEXT, "
                + "preview_zip TEXT, content_zip TEXT, resource_status TEXT, ki TEXT, lock_type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
