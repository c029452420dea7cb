/*
 * Frees bitmap pixels: recycleDrawable hands a BitmapDrawable's bitmap to recycleBitmap, which
 * recycles it unless it is null or already recycled, so repeated calls are harmless; other
 * drawables are ignored.
 */
package com.ixvonix.lib;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** Frees the pixels of bitmaps that are no longer drawn. */
public final class BitmapRecycler {
    private BitmapRecycler() {
    }

    public static void recycleDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            recycleBitmap(((BitmapDrawable) drawable).getBitmap());
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
