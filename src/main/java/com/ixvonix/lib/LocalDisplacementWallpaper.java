package com.ixvonix.lib;

import android.text.TextUtils;

import java.io.File;

/**
 * A wallpaper of the local table: a row read back, or a picture the user adds, whose preview and
 * content are then local files.
 */
public class LocalDisplacementWallpaper extends DisplacementWallpaperDetail {

    public LocalDisplacementWallpaper(String id, String thumb, String name, String author, String previewZip,
            String contentZip, String state, int lock) {
        super(id, name, author);
        setThumb(thumb);
        setPreviewZip(previewZip);
        setContentZip(contentZip);
        setContentState(DisplacementWallpaperResourceState.valueOf(state));
        setLockType(LockType.fromValue(lock));
    }

    /** Whether the files it is made of are there. */
    public boolean isValid() {
        return isFile(getPreviewZip()) && isFile(getContentZip());
    }

    private static boolean isFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }
}
