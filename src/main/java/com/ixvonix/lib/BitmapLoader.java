package com.ixvonix.lib;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.io.ByteArrayOutputStream;

/** Bitmap helpers: a bitmap larger than the screen is compressed before it is handed on. */
public final class BitmapLoader {
    private BitmapLoader() {
    }

    public static boolean shouldCompress(Bitmap bitmap) {
        Point screen = ScreenSize.getScreenSize();
        return (long) bitmap.getWidth() * bitmap.getHeight() > (long) screen.x * screen.y;
    }

    /** The bitmap as JPEG bytes. */
    public static byte[] compress(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
