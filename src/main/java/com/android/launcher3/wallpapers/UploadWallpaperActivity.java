/*
 * Builds an id from the current time and copies the picked image into the cache directory on the
 * worker handler. Back on the main handler, it registers the copy with the wallpaper manager and
 * finishes. A failed copy only logs and finishes, so no wallpaper is added.
 */
package com.android.launcher3.wallpapers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.launcher3.LauncherApplication;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.DisplacementWallpaperManager;
import com.ixvonix.lib.LocalDisplacementWallpaper;
import com.ixvonix.lib.LockType;
import com.ixvonix.lib.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Makes a local wallpaper of a picked picture: copies it, adds it to the local wallpapers ("Mine")
 * as both its preview and its content, and closes.
 */
public class UploadWallpaperActivity extends BaseActivity {
    private static final String TAG = "UploadWallpaperActivity";

    public static Intent createIntent(Context context, Uri image) {
        return new Intent(context, UploadWallpaperActivity.class).setData(image);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Uri image = getIntent().getData();
        // Millisecond time keeps ids apart unless two uploads start in the same millisecond. The
        // id also names the copy: id local_1000 with last segment photo.jpg gives
        // local_1000_photo.jpg.
        final String id = "local_" + System.currentTimeMillis();
        // The intent must carry a data Uri; without one this line throws before any work is
        // posted.
        final File copy = new File(getCacheDir(), id + "_" + image.getLastPathSegment());
        LauncherApplication.getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                // RuntimeException is caught as well: openInputStream can throw SecurityException,
                // and a null stream makes Files.copy throw.
                try (InputStream in = getContentResolver().openInputStream(image)) {
                    Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException | RuntimeException e) {
                    Logger.e(TAG, "Fail to copy " + image, e);
                    LauncherApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                    return;
                }
                LauncherApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main handler only after the copy completed, so the file
                        // exists when the wallpaper entry points at it.
                        DisplacementWallpaperManager.addWallpaper(LauncherApplication.getInstance(),
                                new LocalDisplacementWallpaper(id, copy.getPath(), image.getLastPathSegment(), "", copy.getPath(),
                                        copy.getPath(), "None", LockType.NONE.getValue()));
                        finish();
                    }
                });
            }
        });
    }
}
