/*
 * Scales dp by the display density and rounds the result; e.g. 8 dp at density 2.75 is 22 px.
 */
package com.ixvonix.lib;

import android.content.Context;

/** Converts density-independent pixels to pixels. */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
