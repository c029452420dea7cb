/*
 * Builds and holds one blurred, half-screen-size copy of the current wallpaper.
 * getBlurredWallpaper returns the cached drawable when present. Otherwise it picks a source image,
 * blurs it through createBlurredDrawable and cropToScreen, and stores the result with updateCache,
 * which recycles the previous drawable. Only the main process writes to the cache.
 */
package com.ixvonix.lib;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.LruCache;

import com.android.launcher3.LauncherApplication;
import com.crashlytics.android.Crashlytics;
import com.launcher.themes.livewallpaper.R;
import com.obtetix.lib.blur.MBBlurUtil;

public class WallpaperBlurCache {
    /**
     * With LruCache's default entry sizing this holds a single drawable, matching the one key
     * used.
     */
    private static final int CACHE_SIZE = 1;
    private static final String CACHE_KEY = "_launcher_customized_blur_bg";

    private LruCache<Object, Drawable> cache;
    private static WallpaperBlurCache instance;

    /**
     * One default Paint shared by all cropToScreen calls.
     */
    private static Paint paint = new Paint();

    public static synchronized WallpaperBlurCache getInstance() {
        if (instance == null) {
            instance = new WallpaperBlurCache();
        }
        return instance;
    }

    private WallpaperBlurCache() {
        cache = new LruCache<>(CACHE_SIZE);
    }

    /**
     * Source order: the displacement wallpaper's preview when one is set, then the theme's live
     * wallpaper when it is enabled and is the system's current wallpaper, then the standard loaded
     * wallpaper. Only a BitmapDrawable source is blurred; any other source returns null and leaves
     * the cache unchanged.
     */
    @Nullable public Drawable getBlurredWallpaper(Context context) {
        Drawable bg =  cache.get(CACHE_KEY);
        if (bg == null) {
            Drawable src = null;
            LiveWallpaperProvider liveWallpaperProvider = LiveWallpaperProvider.getInstance();
            String wallpaperPackage = liveWallpaperProvider.getThemePackageName();
            // When a displacement wallpaper is set but its preview fails to load, src stays null
            // and falls through to the standard wallpaper.
            if (!TextUtils.isEmpty(MiscPrefs.getInstance().getCurrentDisplacementWallpaper())) {
                if (context != null) {
                    Point point = ScreenSize.getScreenSize();
                    String previewPath = DisplacementWallpaperUtils.getCurrentDisplacementWallpaperContentPreviewPath();
                    if (!TextUtils.isEmpty(previewPath)) {
                        Bitmap displacementBitmap = BitmapLoader.decodeBitmap(previewPath, point.x, point.y);
                        if (displacementBitmap != null) {
                            src = new BitmapDrawable(context.getResources(), displacementBitmap);
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(wallpaperPackage)  && liveWallpaperProvider.isLiveWallpaperEnabled()) {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
                WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
                if (wallpaperInfo != null && wallpaperPackage.equals(wallpaperInfo.getPackageName())) {
                    src = liveWallpaperProvider.getThemeWallpaper(context);
                }
            }
            if (src == null) {
                src = WallpaperUtils.loadWallpaperDrawable(context.getApplicationContext());
            }

            if (src instanceof BitmapDrawable) {
                try {
                    bg = createBlurredDrawable(LauncherApplication.getInstance(), (BitmapDrawable) src);
                } catch (OutOfMemoryError outOfMemoryError) {
                    Crashlytics.logException(new OutOfMemoryError("create blur bg bitmap fail by oom " + outOfMemoryError));
                    bg = null;
                }
                updateCache(bg);
            }
        }

        return bg;
    }

    /**
     * Removes and recycles the cached drawable before storing the new one, and a null argument
     * just clears the cache. Outside the main process nothing changes.
     */
    public void updateCache(@Nullable Drawable bg) {
        if (LauncherApplication.getInstance().isMainProcess()) {
            BitmapRecycler.recycleDrawable(cache.remove(CACHE_KEY));
            if (bg != null) {
                cache.put(CACHE_KEY, bg);
            }
        }
    }

    /**
     * Returns null if the source bitmap is recycled. Otherwise it crops to the screen aspect,
     * halves the size, and blurs the new bitmap in place with the radius from resources.
     */
    public static Drawable createBlurredDrawable(@NonNull Context context, @NonNull BitmapDrawable bd) throws OutOfMemoryError {
        Point point = ScreenSize.getScreenSize();
        Resources res = context.getResources();
        Bitmap bg = ((BitmapDrawable) bd.mutate()).getBitmap();
        if (bg.isRecycled()) {
            return null;
        }
        bg = cropToScreen(bg, point.x, point.y);
        MBBlurUtil.blurBitmap(bg, res.getInteger(R.integer.theme_all_apps_bg_blur_radius));
        return new BitmapDrawable(res, bg);
    }

    // Crops the bitmap to the screen's aspect and draws it into a half-size bitmap.
    private static Bitmap cropToScreen(Bitmap src, int screenWidth, int screenHeight) {
        int width = src.getWidth();
        int height = src.getHeight();
        // Takes the largest top-left region of the screen's aspect. Example: a 1080x2400 source on
        // a 1080x1920 screen keeps 1080x1920; a 2160x3840 source is kept whole.
        int cropWidth = Math.min(width, height * screenWidth / screenHeight);
        int cropHeight = Math.min(height, width * screenHeight / screenWidth);
        Bitmap cropped = Bitmap.createBitmap(src, 0, 0, cropWidth, cropHeight);
        int outWidth = cropped.getWidth();
        int outHeight = cropped.getHeight();

        // The output is half the screen in each dimension whatever the crop size, for example
        // 540x960 on a 1080x1920 screen.
        Bitmap output = Bitmap.createBitmap(screenWidth / 2, screenHeight / 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(output);
        Rect srcRect = new Rect(0, 0, outWidth, outHeight);
        Rect desRect = new Rect(0, 0, screenWidth / 2, screenHeight / 2);
        canvas.drawBitmap(cropped, srcRect, desRect, paint);
        // Bitmap.createBitmap can return the source itself when the crop covers all of it, so only
        // a distinct crop is recycled.
        if (cropped != src && cropped != output) {
            BitmapRecycler.recycleBitmap(cropped);
        }
        return output;
    }
}
