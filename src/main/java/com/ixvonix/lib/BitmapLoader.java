package com.ixvonix.lib;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

    /** The image resource {@code id} decoded at no less than the given size (a power-of-two sample), or null. */
    public static Bitmap loadBitmap(Resources resources, int id, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, id, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeResource(resources, id, options);
    }
}
