/*
 * Reads every row of the local wallpaper table into a LocalDisplacementWallpaperList and then runs
 * the list's checkWallpaperState with the given context. It runs as a Single on the io scheduler,
 * started by DisplacementWallpaperHelper.retrieveLocalWallpaperListAsync. With no database
 * installed, it returns a new empty list rather than null, so the subscriber always receives a
 * list unless an exception is thrown.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.Callable;

public final class LocalListCallable implements Callable {
    private final Context context;

    LocalListCallable(Context context) {
        this.context = context;
    }

    @Override
    public Object call() {
        return queryLocalWallpapers();
    }

    public LocalDisplacementWallpaperList queryLocalWallpapers() {
        DisplacementWallpaperDatabaseHelper localDatabase =
                DisplacementWallpaperHelper.getLocalDatabase(DisplacementWallpaperHelper.INSTANCE);
        // Without init, the result is an empty list, and checkWallpaperState is not run on it.
        if (null != localDatabase) {
            SQLiteDatabase db = localDatabase.getWritableDatabase();
            if (null != db) {
                // The query asks for all columns and all rows with no ordering, so entries come
                // back in whatever order SQLite returns them.
                Cursor query = db.query("local_wallpaper",
                        null, null, null, null, null, null);

                // Indexes are looked up once, before the loop. A missing column throws
                // IllegalArgumentException, which the Single reports through onFail.
                int idxId = query.getColumnIndexOrThrow("id");
                int idxName = query.getColumnIndexOrThrow("name");
                int idxAuthor = query.getColumnIndexOrThrow("author");
                int idxThumbnail = query.getColumnIndexOrThrow("thumbnail");
                int idxPreviewZip = query.getColumnIndexOrThrow("preview_zip");
                int idxContentZip = query.getColumnIndexOrThrow("content_zip");
                int idxResourceStatus = query.getColumnIndexOrThrow("resource_status");
                int idxLockType = query.getColumnIndexOrThrow("lock_type");

                LocalDisplacementWallpaperList localWallpaperList = new LocalDisplacementWallpaperList();

                try {
                    while (query.moveToNext()) {
                        // The getters follow column names, but the constructor takes id,
                        // thumbnail, name, author, preview zip, content zip, state and lock in
                        // that order. Reordering the arguments would put values into the wrong
                        // fields.
                        String id = query.getString(idxId);
                        String thumbnail = query.getString(idxThumbnail);
                        String name = query.getString(idxName);
                        String author = query.getString(idxAuthor);
                        String previewZip = query.getString(idxPreviewZip);
                        String contentZip = query.getString(idxContentZip);
                        String resourceState = query.getString(idxResourceStatus);
                        // lock_type holds LockType.getValue(), as written by
                        // saveLocalWallpaperSync and retrieveUnlock.
                        int lock = query.getInt(idxLockType);
                        LocalDisplacementWallpaper localWallpaper = new LocalDisplacementWallpaper(id, thumbnail, name,
                                author, previewZip, contentZip, resourceState, lock);
                        localWallpaperList.getDataList().add(localWallpaper);
                    }
                } finally {
                    // The cursor is closed before checkWallpaperState runs, and also when reading
                    // a row throws.
                    query.close();
                }
                localWallpaperList.checkWallpaperState(context);

                return localWallpaperList;
            }
        }

        return new LocalDisplacementWallpaperList();
    }
}
