package com.ixvonix.lib;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** An icon bitmap as a drawable, filtered when drawn at another size. */
public class BitmapIconDrawable extends BitmapDrawable {
    public BitmapIconDrawable(Bitmap bitmap) {
        super(null, bitmap);
        setFilterBitmap(true);
    }
}
