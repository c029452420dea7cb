/*
 * Carries out the wallpaper storage and network work, mostly by wrapping one task in an rx Single
 * that runs on the io scheduler. Each task is a matching callable and subscriber pair, and the
 * result reaches a Callback2 on the Android main thread. Two static fields hold the shared state.
 * sLocalDatabase is the SQLite helper that init or setLocalDatabase installs and the database
 * methods read. sClient is the HTTP client for zip downloads. Until init runs, the database
 * methods report false or None and the local list comes back empty. The server list goes through
 * Retrofit and is cached to a file that the cache read later parses.
 */
package com.ixvonix.lib;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obtetix.lib.kika.request.RequestManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class DisplacementWallpaperHelper {

    private static final String LOG_TAG = "ns";

    /**
     * CacheListCallable reads the same name as a literal, so both must change together.
     */
    private static final String WALLPAPER_CACHE_FILE = "displacementWallpaper.dat";

    private static final int CONNECT_TIMEOUT = 30;
    private static final int READ_TIMEOUT = 30;
    /**
     * One client is shared by all zip downloads. A connect or read that stalls past 30 seconds
     * throws an IOException, which ends at the callback's onFail.
     */
    private static OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            .build();

    /**
     * This stays null until init or setLocalDatabase runs. Each database method copies it into a
     * local once, so one call works against one helper even if it is replaced meanwhile.
     */
    private static DisplacementWallpaperDatabaseHelper sLocalDatabase;

    /**
     * This is the only instance, because the constructor is private. The static accessors below
     * take it as their first argument.
     */
    public static final DisplacementWallpaperHelper INSTANCE = new DisplacementWallpaperHelper();

    private DisplacementWallpaperHelper() {
    }

    // Static accessors used by the callables and subscribers of this helper.
    public static final String getLogTag(DisplacementWallpaperHelper helper) {
        return LOG_TAG;
    }

    public static final void setLocalDatabase(DisplacementWallpaperHelper helper,
            DisplacementWallpaperDatabaseHelper database) {
        // Replaces the helper used by all later database calls; this is the same field init sets.
        sLocalDatabase = database;
    }

    public static final void saveWallpaperListInfo(DisplacementWallpaperHelper helper, String wallpaperListInfo) {
        // The write runs on the caller's thread. ServerListCallback calls this from inside its
        // computation-scheduler Single.
        helper.saveWallpaperListInfoToCacheSync(wallpaperListInfo);
    }

    public static final DisplacementWallpaperDatabaseHelper getLocalDatabase(DisplacementWallpaperHelper helper) {
        return sLocalDatabase;
    }

    public final synchronized void init(Context context) {
        // Must run before the database methods are used, or they fall back to false, None or an
        // empty list. Calling it again swaps in a new helper for later calls.
        sLocalDatabase = new DisplacementWallpaperDatabaseHelper(context);
    }

    public final void retrieveWallpaperListFromCacheAsync(
            Context context,
            Callback2<? super OnlineDisplacementWallpaperList> callback
    ) {
        Logger.d(LOG_TAG, "retrieveWallpaperListFromCacheAsync");
        // The file read and parse run on the io scheduler, and the callback fires on the main
        // thread.
        Single.fromCallable(new CacheListCallable(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CacheListSubscriber(callback));
    }

    public final void retrieveWallpaperListFromServerAsync(
            Context context,
            Callback2<? super OnlineDisplacementWallpaperList> callback
    ) {
        Logger.d(LOG_TAG, "retrieveWallpaperListFromServerAsync");
        // Unlike the Single-based methods, this one uses Retrofit's own queue. ServerListCallback
        // then parses the reply, writes the cache and looks up states off the main thread.
        RequestManager.getInstance().getService()
                .fetchDisplacementWallpaperList(ApiConstants.DISPLACEMENT_WALLPAPER_LIST_PARAM)
                .enqueue(new ServerListCallback(callback, context));
    }

    private void saveWallpaperListInfoToCacheSync(String wallpaperListInfo) {
        // This writes the file CacheListCallable reads back. The text must therefore stay in the
        // form that parseDisplacementWallpaperListInfo accepts, which is the toJson string
        // ServerListCallback passes in.
        FileUtils.saveString2File(wallpaperListInfo, WALLPAPER_CACHE_FILE);
    }

    public final void checkDisplacementWallpaperStateAsync(
            Context context,
            DisplacementWallpaperDetail displacementWallpaperDetail,
            DisplacementResourceType resourceType,
            Callback2<? super Unit> callback
    ) {
        Logger.d(LOG_TAG, "checkDisplacementWallpaperStateAsync");
        // CheckStateCallable does work only for PREVIEW. The callback receives Unit on the main
        // thread when it finishes.
        Single.fromCallable(new CheckStateCallable(resourceType, displacementWallpaperDetail, context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CheckStateSubscriber(callback));
    }

    // Bit 8 of defaultMask selects the default deleteZip = true.
    public static void unzipPreviewWithDefaults(DisplacementWallpaperHelper helper, Context context,
            DisplacementWallpaperDetail displacementWallpaperDetail, Callback2 callback, boolean deleteZip,
            int defaultMask, Object marker) {
        // Example: with defaultMask 9, 9 & 8 is 8, so the zip is deleted even if deleteZip was
        // false. With defaultMask 4, 4 & 8 is 0, and the value passed in is kept.
        helper.unzipDisplacementWallpaperPreviewAsync(context, displacementWallpaperDetail, callback,
                (defaultMask & 8) != 0 ? true : deleteZip);
    }

    public final void unzipDisplacementWallpaperPreviewAsync(
            Context context,
            DisplacementWallpaperDetail displacementWallpaperDetail,
            Callback2<? super Boolean> callback,
            boolean deleteZip
    ) {
        Logger.d(LOG_TAG, "unzipDisplacementWallpaperPreviewAsync");
        String resourcePath = displacementWallpaperDetail.getPreviewCacheDir(context);
        String zipPath = displacementWallpaperDetail.getPreviewZipPath(context);

        // An empty path ends with onResult(false), called at once on the caller's thread rather
        // than through a Single. The caller may therefore see the result before this method
        // returns.
        if (TextUtils.isEmpty(resourcePath) || TextUtils.isEmpty(zipPath)) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        unzipDisplacementWallpaperResourceAsync(zipPath, resourcePath, callback, deleteZip);
    }

    // Bit 8 of defaultMask selects the default deleteZip = true.
    public static void unzipContentWithDefaults(DisplacementWallpaperHelper helper, Context context,
            DisplacementWallpaperDetail displacementWallpaperDetail, Callback2 callback, boolean deleteZip,
            int defaultMask, Object marker) {
        // The preview rule applies here too: defaultMask 8 forces deleteZip to true, and
        // defaultMask 0 keeps the value passed in.
        helper.unzipDisplacementWallpaperContentAsync(context, displacementWallpaperDetail, callback,
                (defaultMask & 8) != 0 ? true : deleteZip);
    }

    public final void unzipDisplacementWallpaperContentAsync(
            Context context,
            DisplacementWallpaperDetail displacementWallpaperDetail,
            Callback2<? super Boolean> callback,
            boolean deleteZip
    ) {
        Logger.d(LOG_TAG, "unzipDisplacementWallpaperContentAsync");
        String resourcePath = displacementWallpaperDetail.getContentCacheDir(context);
        String zipPath = displacementWallpaperDetail.getContentZipPath(context);

        // This is the same early exit as the preview path: onResult(false) runs synchronously on
        // the caller's thread.
        if (TextUtils.isEmpty(resourcePath) || TextUtils.isEmpty(zipPath)) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        unzipDisplacementWallpaperResourceAsync(zipPath, resourcePath, callback, deleteZip);
    }

    /**
     * Unpacks one of the wallpaper's zips (its preview zip into the preview folder, else into the
     * content folder) and, once unpacked, gives the wallpaper that version.
     */
    public static void unzipWallpaper(Context context, String zipFile,
            final DisplacementWallpaperDetail displacementWallpaperDetail, final int version,
            final Callback2<? super Boolean> callback) {
        // Only an exact string match with the preview zip path sends the zip to the preview
        // folder. Any other path, the content zip included, is unpacked into the content folder.
        String destPath = zipFile.equals(displacementWallpaperDetail.getPreviewZipPath(context))
                ? displacementWallpaperDetail.getPreviewCacheDir(context)
                : displacementWallpaperDetail.getContentCacheDir(context);
        // deleteZip is fixed to true here, so the zip is removed after unpacking, whether or not
        // the unpack succeeded.
        INSTANCE.unzipDisplacementWallpaperResourceAsync(zipFile, destPath, new Callback2<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // The version is set only after a successful unpack, on the main thread, and
                // before the caller hears the result. A failed unpack leaves the version as it
                // was.
                if (result) {
                    displacementWallpaperDetail.setVersion(version);
                }
                callback.onResult(result);
            }

            @Override
            public void onFail(Throwable error) {
                callback.onFail(error);
            }
        }, true);
    }

    // Bit 8 of defaultMask selects the default deleteZip = true.
    static void unzipResourceWithDefaults(DisplacementWallpaperHelper helper, String zipFile, String destPath,
            Callback2 callback, boolean deleteZip, int defaultMask, Object marker) {
        // Example: defaultMask 8 makes deleteZip true, and defaultMask 0 keeps the deleteZip
        // passed in.
        helper.unzipDisplacementWallpaperResourceAsync(zipFile, destPath, callback,
                (defaultMask & 8) != 0 ? true : deleteZip);
    }

    private void unzipDisplacementWallpaperResourceAsync(
            String zipFile,
            String destPath,
            Callback2<? super Boolean> callback,
            boolean deleteZip
    ) {
        // UnzipCallable creates the folder if it is absent, unpacks, and removes the zip when
        // deleteZip is set. UnzipSubscriber then reports its Boolean on the main thread.
        Single.fromCallable(new UnzipCallable(destPath, zipFile, deleteZip))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UnzipSubscriber(callback));
    }

    public final void deleteDisplacementWallpaperAsync(
            Context context,
            DisplacementWallpaperDetail displacementWallpaperDetail,
            Callback2<? super Boolean> callback
    ) {
        Logger.d(LOG_TAG, "deleteDisplacementWallpaperAsync: " + displacementWallpaperDetail);
        // The files go first, then the row. A true result means a row was removed; it says nothing
        // about whether any files existed.
        Single.fromCallable(new DeleteCallable(displacementWallpaperDetail, context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteSubscriber(callback));
    }

    public final boolean deleteLocalWallpaperSync(DisplacementWallpaperDetail displacementWallpaperDetail) {
        DisplacementWallpaperDatabaseHelper database = sLocalDatabase;
        if (database != null) {
            SQLiteDatabase db = database.getWritableDatabase();
            if (db != null) {
                // Deletes by id and returns true when at least one row matched, so deleting the
                // same id a second time reports false.
                int count = db.delete(
                        "local_wallpaper",
                        "id = ?",
                        new String[]{displacementWallpaperDetail.getId()}
                );
                return count > 0;
            }
        }
        return false;
    }

    public final void retrieveLocalWallpaperListAsync(
            Context context,
            Callback2<? super LocalDisplacementWallpaperList> callback
    ) {
        Logger.d(LOG_TAG, "retrieveLocalWallpaperListAsync");
        Single.fromCallable(new LocalListCallable(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LocalListSubscriber(callback));
    }

    public final DisplacementWallpaperResourceState retrieveLocalWallpaperStateSync(
            DisplacementWallpaperDetail displacementWallpaperDetail) {
        DisplacementWallpaperDatabaseHelper database = sLocalDatabase;
        if (database != null) {
            SQLiteDatabase db = database.getWritableDatabase();
            if (db != null) {
                // Reads the state name stored for this id, which saveLocalWallpaperSync wrote
                // using name().
                Cursor cursor = db.query(
                        "local_wallpaper",
                        new String[]{"resource_status"},
                        "id = ?",
                        new String[]{displacementWallpaperDetail.getId()},
                        null,
                        null,
                        null
                );
                try {
                    // Only the first matching row counts. With no row, or no database, the state
                    // is None.
                    if (cursor.moveToFirst()) {
                        String state = cursor.getString(cursor.getColumnIndexOrThrow("resource_status"));
                        // valueOf throws IllegalArgumentException for a name that is not a
                        // DisplacementWallpaperResourceState constant, and NullPointerException
                        // for a null column. The finally block still closes the cursor.
                        return DisplacementWallpaperResourceState.valueOf(state);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return DisplacementWallpaperResourceState.None;
    }

    public final void saveLocalWallpaperListAsync(
            Context context,
            DisplacementWallpaperDetail displacementWallpaperDetail,
            Callback2<? super Boolean> callback
    ) {
        Logger.d(LOG_TAG, "saveLocalWallpaperListAsync");
        // SaveCallable runs saveLocalWallpaperSync on the io scheduler, and SaveSubscriber hands
        // its Boolean to the callback on the main thread.
        Single.fromCallable(new SaveCallable(displacementWallpaperDetail))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveSubscriber(callback));
    }

    public final boolean saveLocalWallpaperSync(DisplacementWallpaperDetail displacementWallpaperDetail) {
        DisplacementWallpaperDatabaseHelper database = sLocalDatabase;
        if (database != null) {
            SQLiteDatabase db = database.getWritableDatabase();
            if (db != null) {
                // Every column is written on each save, so a replaced row takes all its values
                // from this detail.
                ContentValues contentValues = new ContentValues();
                contentValues.put(
                        "id",
                        displacementWallpaperDetail.getId()
                );
                contentValues.put(
                        "name",
                        displacementWallpaperDetail.getName()
                );
                contentValues.put(
                        "author",
                        displacementWallpaperDetail.getAuthor()
                );
                contentValues.put(
                        "thumbnail",
                        displacementWallpaperDetail.getThumb()
                );
                contentValues.put(
                        "preview_zip",
                        displacementWallpaperDetail.getPreviewZip()
                );
                contentValues.put(
                        "content_zip",
                        displacementWallpaperDetail.getContentZip()
                );
                // Stored as the enum constant name, which retrieveLocalWallpaperStateSync and
                // LocalListCallable read back.
                contentValues.put(
                        "resource_status",
                        displacementWallpaperDetail.getContentState().name()
                );
                contentValues.put(
                        "ki",
                        displacementWallpaperDetail.getKeyIndex()
                );
                // Stored as the lock type's integer value. LocalListCallable reads it with getInt,
                // and retrieveUnlock updates this column on its own.
                contentValues.put(
                        "lock_type",
                        Integer.valueOf(displacementWallpaperDetail.getLockType().getValue())
                );
                // CONFLICT_REPLACE deletes a row that clashes on a unique column and inserts this
                // one. insertWithOnConflict returns the new row id, or -1 on error, so any id of
                // zero or more counts as saved.
                return db.insertWithOnConflict(
                        "local_wallpaper",
                        null,
                        contentValues,
                        SQLiteDatabase.CONFLICT_REPLACE
                ) >= 0L;
            }
        }
        return false;
    }

    public final void addDisplacementWallpaperAsync(
            Context context,
            DisplacementWallpaperDetail displacementWallpaperDetail,
            String previewPath,
            String contentPath,
            Callback2<? super Boolean> callback
    ) {
        Logger.d(LOG_TAG, "addDisplacementWallpaperAsync: " + displacementWallpaperDetail);
        // SaveSubscriber fits here because AddCallable also ends by returning the save result.
        Single.fromCallable(new AddCallable(context, displacementWallpaperDetail, previewPath, contentPath))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveSubscriber(callback));
    }

    /**
     * Copies the preview and content files into the wallpaper's folders, where they stand as
     * unpacked resources, and stores the row.
     */
    private static final class AddCallable implements Callable<Boolean> {
        private final Context context;
        private final DisplacementWallpaperDetail detail;
        private final String previewPath;
        private final String contentPath;

        AddCallable(Context context, DisplacementWallpaperDetail detail, String previewPath, String contentPath) {
            this.context = context;
            this.detail = detail;
            this.previewPath = previewPath;
            this.contentPath = contentPath;
        }

        @Override
        public Boolean call() throws IOException {
            // The preview is copied before the content. If the content copy throws, the preview
            // copy stays on disk, nothing is saved, and the IOException reaches onFail.
            File preview = copyInto(previewPath, detail.getPreviewCacheDir(context));
            copyInto(contentPath, detail.getContentCacheDir(context));
            // The thumbnail becomes the path of the copy in the preview folder, not the original
            // path.
            detail.setThumb(preview.getPath());
            // Both states are set to Ready before saving, so the stored resource_status is Ready.
            detail.setPreviewState(DisplacementWallpaperResourceState.Ready);
            detail.setContentState(DisplacementWallpaperResourceState.Ready);
            return INSTANCE.saveLocalWallpaperSync(detail);
        }

        private static File copyInto(String path, String dir) throws IOException {
            File source = new File(path);
            // The file keeps its own name inside dir. For example, source /a/b/p.png with dir /x
            // gives /x/p.png, replacing any existing file of that name.
            File target = new File(dir, source.getName());
            // mkdirs creates dir and any missing parents, since Files.copy does not; its false
            // return when they already exist is ignored.
            target.getParentFile().mkdirs();
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return target;
        }
    }

    /** Marks the wallpaper unlocked by the user, and so its row, if it has one. */
    public final void retrieveUnlock(
            Context context,
            final DisplacementWallpaperDetail displacementWallpaperDetail,
            Callback2<? super Boolean> callback
    ) {
        Logger.d(LOG_TAG, "retrieveUnlock: " + displacementWallpaperDetail);
        // The detail changes at once on the caller's thread, before the row update runs.
        displacementWallpaperDetail.setLockType(LockType.USER_UNLOCKED);
        Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DisplacementWallpaperDatabaseHelper database = sLocalDatabase;
                if (database != null) {
                    ContentValues values = new ContentValues();
                    // Only lock_type is updated. With no matching row, or no database, nothing is
                    // stored and the callback still receives true.
                    values.put("lock_type", LockType.USER_UNLOCKED.getValue());
                    database.getWritableDatabase().update("local_wallpaper", values, "id = ?",
                            new String[]{displacementWallpaperDetail.getId()});
                }
                return true;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveSubscriber(callback));
    }

    /**
     * Downloads the request's zip into its file and answers with the download's status:
     * {@link DownloadManager#STATUS_SUCCESSFUL} or {@link DownloadManager#STATUS_FAILED}.
     */
    public final void downloadDisplacementWallpaperAsync(
            Context context,
            final WallpaperLoadRequest request,
            final LauncherDownloadManager.Callback<? super Integer> callback
    ) {
        Logger.d(LOG_TAG, "downloadDisplacementWallpaperAsync: " + request.url);
        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws IOException {
                Request download = new Request.Builder().url(ServerSettings.url(request.url)).build();
                // try-with-resources closes the response, and its body stream with it, on every
                // path, including the early STATUS_FAILED return.
                try (Response response = sClient.newCall(download).execute()) {
                    // A status outside 200 to 299 is reported as STATUS_FAILED through onResult,
                    // not onFail. Network and file errors throw instead and go to onFail.
                    if (!response.isSuccessful()) {
                        return DownloadManager.STATUS_FAILED;
                    }
                    File file = new File(request.path);
                    // The parent folders are created first. REPLACE_EXISTING then overwrites an
                    // earlier download at the same path.
                    file.getParentFile().mkdirs();
                    Files.copy(response.body().byteStream(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    return DownloadManager.STATUS_SUCCESSFUL;
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<Integer>() {
                    @Override
                    public void onSuccess(Integer status) {
                        callback.onResult(status);
                    }

                    @Override
                    public void onError(Throwable error) {
                        callback.onFail(error);
                    }
                });
    }

    private String getWallpaperListURL() {
        return WallpaperConstants.DISPLACEMENT_WALLPAPER.getListUrl();
    }

    /**
     * Receives the outcome of most async methods here. From a Single, both calls arrive on the
     * main thread. The unzip methods' early false is delivered directly on the caller's thread.
     */
    public interface Callback2<T> {
        void onResult(T result);

        void onFail(Throwable error);
    }
}
