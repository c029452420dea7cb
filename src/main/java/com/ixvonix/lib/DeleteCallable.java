/*
 * Deletes a wallpaper's unpacked content folder, then its database row, and reports whether a row
 * was removed.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.Callable;

public final class DeleteCallable implements Callable<Boolean> {

    private final Context context;
    private final DisplacementWallpaperDetail detail;

    DeleteCallable(DisplacementWallpaperDetail detail, Context context) {
        this.detail = detail;
        this.context = context;
    }

    @Override
    public Boolean call() {
        return deleteAndRecord();
    }

    public Boolean deleteAndRecord() {
        String cacheDir = detail.getContentCacheDir(context);
        // An empty path skips the file removal, but the row is still deleted. The preview folder
        // is not touched in either case.
        if (!TextUtils.isEmpty(cacheDir)) {
            FileUtils.removeDirectory(new File(cacheDir));
        }

        return DisplacementWallpaperHelper.INSTANCE.deleteLocalWallpaperSync(detail);
    }
}
