/*
 * Reads the current wallpaper as a Drawable and applies a theme's wallpaper to the system, with a
 * bundled default as the fallback. setThemeWallpaper gets the theme drawable on an io thread. It
 * wraps the drawable in a WallpaperResult as either compressed bytes or a raw bitmap. A raw bitmap
 * is set directly; bytes go to setWallpaperFromBytes, which decodes them with Glide at screen
 * size. Most failures on these paths end in setDefaultWallpaper, which sets the bundled resource
 * or clears the wallpaper. setDefaultWallpaper and the byte path then call checkAndShowToast,
 * which announces the theme when its live wallpaper is off.
 */
package com.ixvonix.lib;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.themes.model.LocalThemeItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.crashlytics.android.Crashlytics;
import com.launcher.themes.livewallpaper.R;

import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WallpaperUtils {
    /**
     * Log tag used by every error log in this class.
     */
    private static final String TAG = "qt";

    /**
     * Tries three sources in order: a live wallpaper's thumbnail, a full decode of the system
     * wallpaper file (Nougat and later only), then a copy of WallpaperManager's own drawable. A
     * decoded bitmap takes priority over the drawable, and the result is null when every source
     * fails.
     */
    public static Drawable loadWallpaperDrawable(Context context) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
        Drawable drawable = null;
        Bitmap bitmap = null;
        if (wallpaperInfo != null) {
            // A live wallpaper is active: use its thumbnail
            drawable = wallpaperInfo.loadThumbnail(context.getPackageManager());
        } else {
            if (LauncherFeatureFlags.ATLEAST_NOUGAT) {
                // Decode the full system wallpaper file (flag 1 = system wallpaper)
                try (ParcelFileDescriptor wallpaperFile = wallpaperManager.getWallpaperFile(1)) {
                    BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(wallpaperFile.getFileDescriptor(), false);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A rectangle covering the decoder's whole width and height decodes the entire
                    // image at its native size with default options.
                    bitmap = decoder.decodeRegion(new Rect(0, 0, decoder.getWidth(), decoder.getHeight()), options);
                    decoder.recycle();
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "Fetching partial bitmap failed, trying old method", e);
                    Crashlytics.logException(e);
                } catch (OutOfMemoryError e) {
                    Crashlytics.logException(e);
                }
            }
            if (bitmap == null) {
                try {
                    // Either getDrawable or getConstantState returning null lands in the
                    // NullPointerException branch. newDrawable builds a separate Drawable instance
                    // from the cached one's constant state.
                    drawable = wallpaperManager.getDrawable().getConstantState().newDrawable();
                } catch (NullPointerException e) {
                    drawable = null;
                } catch (SecurityException e) {
                    Log.e(TAG, "Failed to extract the wallpaper drawable", e);
                    Crashlytics.logException(e);
                    drawable = null;
                } catch (OutOfMemoryError e) {
                    Crashlytics.logException(e);
                    drawable = null;
                }
            }
        }
        // Runs on every path, live wallpaper included, so the manager releases its cached copy
        // once this method has what it needs.
        wallpaperManager.forgetLoadedWallpaper();
        if (bitmap != null) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        return drawable;
    }

    public static void setThemeWallpaper() {
        Single.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return buildResult();
            }

            public WallpaperResult buildResult() throws Exception {
                Drawable themeDrawable = LiveWallpaperProvider.getInstance().getThemeWallpaper(LauncherApplication.getAppContext());
                if (themeDrawable == null) {
                    WallpaperResult result = new WallpaperResult();
                    result.data = null;
                    result.type = WallpaperUtils.ResultType.NONE;
                    return result;
                }
                // The cast and compression run inside the callable. Anything they throw goes to
                // onError, which only logs and does not fall back to the default wallpaper.
                Bitmap bitmap = ((BitmapDrawable) themeDrawable).getBitmap();
                // A bitmap that shouldCompress flags travels as bytes. Any other bitmap, including
                // a null one, travels as BITMAP, and onSuccess sends null data to the default
                // wallpaper.
                if (bitmap != null && BitmapLoader.shouldCompress(bitmap)) {
                    byte[] bytes = BitmapLoader.compress(bitmap);
                    WallpaperResult result = new WallpaperResult();
                    result.data = bytes;
                    result.type = WallpaperUtils.ResultType.BYTE_ARY;
                    return result;
                }
                WallpaperResult result = new WallpaperResult();
                result.data = bitmap;
                result.type = WallpaperUtils.ResultType.BITMAP;
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new SingleSubscriber<Object>() {
            @Override
            public void onSuccess(@NonNull Object value) {
                WallpaperResult result = (WallpaperResult) value;
                // Set in three cases: a NONE result, null data, or setBitmap throwing. Each case
                // ends in setDefaultWallpaper.
                boolean useDefault = false;
                if (result.type == WallpaperUtils.ResultType.BYTE_ARY && result.data != null) {
                    WallpaperUtils.setWallpaperFromBytes((byte[]) result.data);
                } else if (result.type == WallpaperUtils.ResultType.BITMAP && result.data != null) {
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(LauncherApplication.getAppContext());
                    try {
                        wallpaperManager.setBitmap((Bitmap) result.data);
                    } catch (Exception e) {
                        Log.e(WallpaperUtils.TAG, "Fail to set wallpaper", e);
                        useDefault = true;
                    }
                } else {
                    useDefault = true;
                }
                if (useDefault) {
                    WallpaperUtils.setDefaultWallpaper();
                }
            }

            @Override
            public void onError(Throwable error) {
                Log.e(WallpaperUtils.TAG, "Fail to set wallpaper", error);
            }
        });
    }

    /**
     * setResource errors are absorbed by clearing the wallpaper, and errors from clearing are
     * ignored. The callable therefore returns normally, and onSuccess runs the toast check on the
     * main thread.
     */
    public static void setDefaultWallpaper() {
        Single.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return applyRecommended();
            }

            public Void applyRecommended() throws Exception {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(LauncherApplication.getAppContext());
                try {
                    wallpaperManager.setResource(R.drawable.recommend_wallpaper);
                } catch (Exception e) {
                    if (wallpaperManager != null) {
                        try {
                            wallpaperManager.clear();
                        } catch (Exception clearError) {
                        }
                    }
                }
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<Object>() {
            @Override
            public void onSuccess(@Nullable Object value) {
                WallpaperUtils.checkAndShowToast();
            }

            @Override
            public void onError(Throwable error) {
                Log.e(WallpaperUtils.TAG, "Fail to set wallpaper", error);
            }
        });
    }

    /**
     * Glide's into() is started on the main thread, and the decoded bitmap is delivered on an io
     * thread for setBitmap. Any decode error or setBitmap failure falls back to
     * setDefaultWallpaper.
     */
    private static void setWallpaperFromBytes(@NonNull final byte[] bytes) {
        Single.create(new Single.OnSubscribe<Bitmap>() {
            @Override
            public void call(final SingleSubscriber<? super Bitmap> subscriber) {
                // An empty array never reaches onSuccess or onError. The Single then never
                // completes, and neither the default wallpaper nor the toast check runs.
                if (bytes.length > 0) {
                    Point screenSize = ScreenSize.getScreenSize();
                    // centerCrop scales the image to cover the target and crops the overflow. For
                    // example, on a 1080x1920 screen the delivered bitmap is 1080x1920 whatever
                    // the source aspect ratio.
                    Glide.with(LauncherApplication.getAppContext()).load(bytes).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>(screenSize.x, screenSize.y) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                            subscriber.onSuccess(bitmap);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // Glide may pass a null exception, so one is substituted and onError
                            // always receives a Throwable.
                            subscriber.onError(e != null ? e : new IOException("Failed to decode wallpaper bytes"));
                        }
                    });
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).subscribe(new SingleSubscriber<Bitmap>() {
            @Override
            public void onSuccess(@Nullable Bitmap bitmap) {
                LiveWallpaperProvider provider = LiveWallpaperProvider.getInstance();
                WallpaperInfo wallpaperInfo;
                boolean shouldSetBitmap;
                // Keep the theme's live wallpaper if it is already the active one
                if (!TextUtils.isEmpty(provider.getThemePackageName()) && provider.isLiveWallpaperEnabled()
                        && (wallpaperInfo = WallpaperManager.getInstance(LauncherApplication.getAppContext()).getWallpaperInfo()) != null
                        && TextUtils.equals(wallpaperInfo.getPackageName(), provider.getThemePackageName())) {
                    // All three conditions must hold: the theme package is non-empty, live
                    // wallpaper is enabled, and the active live wallpaper belongs to that package.
                    // Only then is setBitmap skipped; the toast check still runs.
                    shouldSetBitmap = false;
                } else {
                    shouldSetBitmap = true;
                }
                if (shouldSetBitmap) {
                    try {
                        WallpaperManager.getInstance(LauncherApplication.getAppContext()).setBitmap(bitmap);
                    } catch (Exception e) {
                        Log.e(WallpaperUtils.TAG, "Fail to set wallpaper", e);
                        WallpaperUtils.setDefaultWallpaper();
                        // Returns early because setDefaultWallpaper runs its own toast check on
                        // success; without the return, the toast check would run twice.
                        return;
                    }
                }
                WallpaperUtils.checkAndShowToast();
            }

            @Override
            public void onError(@Nullable Throwable error) {
                Log.e(WallpaperUtils.TAG, "Fail to set wallpaper", error);
                WallpaperUtils.setDefaultWallpaper();
            }
        });
    }

    /**
     * The runtime type of data follows type: byte[] for BYTE_ARY, Bitmap for BITMAP, null for
     * NONE. The private constructor is still reachable from the enclosing class.
     */
    static class WallpaperResult {
        @Nullable
        Object data = null;

        private WallpaperResult() {
        }

        WallpaperUtils.ResultType type = WallpaperUtils.ResultType.NONE;
    }

    private static void checkAndShowToast() {
        // Subscribed on the main thread, where the toast may be shown. Both callbacks are empty,
        // so errors from the check are dropped silently.
        Single.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return checkThemeEnabled();
            }

            public Void checkThemeEnabled() throws Exception {
                // The theme is announced only when its live wallpaper is disabled.
                if (!LiveWallpaperProvider.getInstance().isLiveWallpaperEnabled()) {
                    WallpaperUtils.showThemeToast();
                }
                return null;
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<Object>() {
            @Override
            public void onSuccess(Object value) {
            }

            @Override
            public void onError(Throwable error) {
            }
        });
    }

    public static void showThemeToast() {
        String packageName = LiveWallpaperProvider.getInstance().getThemePackageName();
        LocalThemeItem themeItem;
        CharSequence title;
        // The installed theme's title is used when the package name is non-empty and
        // LocalThemeLoader finds an item for it. Otherwise the generic message is chosen.
        if (!TextUtils.isEmpty(packageName) && (themeItem = LocalThemeLoader.getThemeItem(LauncherApplication.getAppContext(), packageName)) != null) {
            title = themeItem.getTitle();
        } else {
            title = null;
        }
        String message = title == null
                ? LauncherApplication.getAppContext().getResources().getString(R.string.theme_default_enabled)
                : LauncherApplication.getAppContext().getResources().getString(R.string.theme_enabled, title);
        // A duration of 1 is Toast.LENGTH_LONG.
        Toast.makeText(LauncherApplication.getAppContext(), message, 1).show();
    }

    public enum ResultType {
        NONE, BYTE_ARY, BITMAP;

        private ResultType() {
        }
    }
}
