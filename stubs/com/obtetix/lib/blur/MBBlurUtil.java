// Stand-in for MBBlurUtil (com.obtetix.lib.blur), whose blur is the native library "br" that the JVM
// can't load: the same class, blurring in plain Java (a box blur run three times, close to a Gaussian).
package com.obtetix.lib.blur;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

/** Blurs a bitmap in place. */
public class MBBlurUtil {
    private static final int PASSES = 3;

    public static void blurBitmap(@NonNull Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] turned = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < PASSES; pass++) {
            blurRows(pixels, turned, width, height, radius);
            blurRows(turned, pixels, height, width, radius);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** Averages each row of {@code src} over 2 * radius + 1 pixels and writes it as a column of {@code dst}. */
    private static void blurRows(int[] src, int[] dst, int width, int height, int radius) {
        int window = 2 * radius + 1;
        int[] sum = new int[4];
        for (int y = 0; y < height; y++) {
            int row = y * width;
            java.util.Arrays.fill(sum, 0);
            for (int i = -radius; i <= radius; i++) {
                add(sum, src[row + clamp(i, width)], 1);
            }
            for (int x = 0; x < width; x++) {
                dst[x * height + y] = (sum[0] / window) << 24 | (sum[1] / window) << 16
                        | (sum[2] / window) << 8 | sum[3] / window;
                add(sum, src[row + clamp(x - radius, width)], -1);
                add(sum, src[row + clamp(x + radius + 1, width)], 1);
            }
        }
    }

    private static void add(int[] sum, int pixel, int sign) {
        sum[0] += sign * (pixel >>> 24);
        sum[1] += sign * (pixel >> 16 & 0xff);
        sum[2] += sign * (pixel >> 8 & 0xff);
        sum[3] += sign * (pixel & 0xff);
    }

    private static int clamp(int i, int size) {
        return i < 0 ? 0 : i >= size ? size - 1 : i;
    }
}
