/*
 * Checks WallpaperBlurCache's blurred copy of the system wallpaper. A wallpaper that is black on
 * one half and white on the other is set through WallpaperManager, and then the cached drawable is
 * read. The output's size, its grey seam and its untouched black corner show that a blur was
 * applied at half the screen's width. A second read returning the same drawable shows the blur is
 * built once. Each test first calls updateCache(null) so a drawable from an earlier test isn't
 * returned.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.android.launcher3.LauncherApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dashboard's background is the system wallpaper, blurred, made once. */
@RunWith(RobolectricTestRunner.class)
public class BlurredWallpaperTest {

    @Test
    public void theWallpaperIsBlurredOnceAtHalfTheScreensSize() throws Exception {
        WallpaperBlurCache.getInstance().updateCache(null); // the cache lives as long as the process
        // a wallpaper black on the left half and white on the right
        Bitmap wallpaper = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(wallpaper);
        canvas.drawColor(Color.BLACK);
        // Clipping to the right half before the second fill leaves the left half black; the
        // 200-pixel width splits at x = 100.
        canvas.clipRect(100, 0, 200, 400);
        canvas.drawColor(Color.WHITE);
        WallpaperManager.getInstance(LauncherApplication.getAppContext()).setBitmap(wallpaper);

        Drawable blurred = WallpaperBlurCache.getInstance().getBlurredWallpaper(LauncherApplication.getAppContext());
        Bitmap bitmap = ((BitmapDrawable) blurred).getBitmap();
        // The output is sized to half the screen width, whatever the 200-pixel source.
        assertEquals(ScreenSize.getScreenSize().x / 2, bitmap.getWidth());
        // The middle column sits on the black-white seam, where a blur mixes the two into grey.
        int middle = bitmap.getWidth() / 2;
        int edge = Color.red(bitmap.getPixel(middle, bitmap.getHeight() / 2));
        assertTrue("the edge is grey: " + edge, edge > 40 && edge < 215);
        // The corner lies far from the seam, so blurring leaves it pure black.
        assertEquals(Color.BLACK, bitmap.getPixel(0, 0));
        // A second call returns the cached drawable instead of blurring again.
        assertSame(blurred, WallpaperBlurCache.getInstance().getBlurredWallpaper(LauncherApplication.getAppContext()));
    }

    @Test
    public void aWallpaperLargerThanTheScreenIsBlurredWhole() throws Exception {
        WallpaperBlurCache.getInstance().updateCache(null);
        // twice the screen each way, black on the left half and white on the right
        Point screen = ScreenSize.getScreenSize();
        Bitmap wallpaper = Bitmap.createBitmap(screen.x * 2, screen.y * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(wallpaper);
        canvas.drawColor(Color.BLACK);
        // The seam is at screen.x, the middle of a wallpaper twice the screen's width.
        canvas.clipRect(screen.x, 0, screen.x * 2, screen.y * 2);
        canvas.drawColor(Color.WHITE);
        WallpaperManager.getInstance(LauncherApplication.getAppContext()).setBitmap(wallpaper);

        Bitmap bitmap = ((BitmapDrawable) WallpaperBlurCache.getInstance()
                .getBlurredWallpaper(LauncherApplication.getAppContext())).getBitmap();
        // Both bottom corners keep their colours, so the whole wallpaper was scaled into the
        // output. A screen-sized piece cut from its left side would be all black.
        assertEquals(Color.BLACK, bitmap.getPixel(0, bitmap.getHeight() - 1));
        assertEquals(Color.WHITE, bitmap.getPixel(bitmap.getWidth() - 1, bitmap.getHeight() - 1));
    }
}
