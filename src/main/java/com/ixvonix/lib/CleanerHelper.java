package com.ixvonix.lib;

import android.content.Context;

import java.io.File;

/** The junk cleaner: the app's cache folders, measured and emptied. */
public final class CleanerHelper {
    private CleanerHelper() {
    }

    /** Deletes what the cache folders hold and returns the bytes that it took. */
    public static long clean(Context context) {
        long cleaned = 0;
        for (File dir : new File[]{context.getCacheDir(), context.getExternalCacheDir(), context.getCodeCacheDir()}) {
            File[] files = dir == null ? null : dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    cleaned += delete(file);
                }
            }
        }
        return cleaned;
    }

    private static long delete(File file) {
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += delete(child);
            }
        } else {
            size = file.length();
        }
        return file.delete() ? size : 0;
    }
}
