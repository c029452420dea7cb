/*
 * Exposes two static native methods, one for a Bitmap and one for a raw byte array with
 * dimensions; loading the class loads their native library first.
 */
package com.obtetix.lib.blur;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

public class MBBlurUtil {
    static {
        System.loadLibrary("br");
    }


    public static native void blurBitmap(@NonNull Bitmap bitmap, int radius);

    public static native void blurPixels(@NonNull byte[] pixels, int width, int height, int radius);
}
