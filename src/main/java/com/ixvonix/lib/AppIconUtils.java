/*
 * Builds launcher icon bitmaps for deep shortcuts and can paint a small badge onto them.
 * loadAppIconWithFallback takes the shortcut's own drawable, else a caller fallback, else the
 * user's default icon. When badging, getIconFromCache supplies the icon of the shortcut's app or
 * package, which applyBadgeBitmap wraps and drawProfileBadge paints into the bottom right corner.
 * One static Canvas is shared by every badge draw, so drawing is serialized on it.
 */
package com.ixvonix.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.android.launcher3.AppInfo;
import com.android.launcher3.model.PackageItemInfo;
import com.launcher.themes.livewallpaper.R;

public class AppIconUtils {

    /**
     * Shared by all calls to drawProfileBadge and only touched inside a lock on itself.
     */
    private static final Canvas canvas = new Canvas();

    public static Bitmap createIconBitmap(Drawable icon, Context context, int iconSize) {
        // Stays 1.0 when the disableIconScaling flag is set; otherwise the scale comes from the
        // shared IconScaleCalculator for this drawable.
        float scale = 1.0f;
        if (!FeatureFlags.disableIconScaling) {
            scale = IconScaleCalculator.getInstance().computeScale(icon);
        }

        return LauncherFeatureFlags.createIconBitmap(icon, context, scale);
    }

    public static Bitmap loadBadgedAppIcon(ShortcutInfoCompat itemKey, Context context) {
        return loadAppIcon(itemKey, context, true);
    }

    public static Bitmap loadAppIcon(ShortcutInfoCompat itemKey, Context context, boolean applyBadge) {
        return loadAppIconWithFallback(itemKey, context, applyBadge, null);
    }

    public static Bitmap loadAppIconWithFallback(ShortcutInfoCompat itemKey, Context context
            , boolean applyBadge, @Nullable Provider<Bitmap> fallback) {
        Bitmap iconBitmap;
        LauncherAppState app = LauncherAppState.getInstance();

        final Drawable appDrawable = DeepShortcutManager.getInstance(context)
                .getShortcutIconDrawable(itemKey, app.getDeviceProfile().iconDpi);
        final IconCache iconCache = app.getIconCache();

        if (appDrawable != null) {
            iconBitmap = AppIconUtils.createIconBitmap(appDrawable, context, 0);
        } else {
            // A null fallback, or one that yields null, falls through to the user's default icon
            // from the cache.
            iconBitmap = fallback != null ? fallback.get() : null;

            if (iconBitmap == null) {
                iconBitmap = iconCache.getDefaultIcon(UserHandleCompat.myUserHandle());
            }
        }

        if (!applyBadge) return iconBitmap;

        // The badge is the cached icon of the app or package that owns the shortcut.
        Bitmap badgeBitmap = getIconFromCache(itemKey, iconCache);
        return applyBadgeBitmap(iconBitmap, badgeBitmap, context);
    }

    public static Bitmap getIconFromCache(ShortcutInfoCompat itemKey, IconCache iconCache) {
        ComponentName cn = itemKey.getActivity();
        Bitmap badgeBitmap;
        if (cn != null) {
            AppInfo appInfo = new AppInfo();
            appInfo.user = UserHandleCompat.fromUser(itemKey.getUserHandle());
            appInfo.componentName = cn;
            // The app entry is described as a MAIN/LAUNCHER intent for the component, under the
            // shortcut's user, before the cache fills in its title and icon.
            appInfo.intent = new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(cn);

            iconCache.getTitleAndIcon(appInfo, null, false);

            badgeBitmap = appInfo.iconBitmap;
        } else {
            // Load the package item's icon.
            final PackageItemInfo packageItemInfo =
                    new PackageItemInfo(itemKey.getPackage());
            // Reached when the shortcut names no activity, so only the package is known.
            iconCache.getTitleAndIconForPackage(packageItemInfo, false);

            badgeBitmap = packageItemInfo.iconBitmap;
        }

        return badgeBitmap;
    }

    public static Bitmap applyBadgeBitmap(Bitmap iconBitmap, Bitmap badgeBitmap, Context context) {
        Drawable badgedAppIcon = new BitmapIconDrawable(badgeBitmap);

        return drawProfileBadge(iconBitmap, badgedAppIcon, context);
    }

    public static Bitmap drawProfileBadge(Bitmap bm, Drawable badge, Context context) {
        final int badgeSize = context.getResources().getDimensionPixelSize(R.dimen.profile_badge_size);

        synchronized (canvas) {
            // Draws straight into bm, which is then returned, so bm must be mutable because
            // Canvas.setBitmap rejects an immutable bitmap.
            canvas.setBitmap(bm);
            final int bitmapWidth = bm.getWidth();
            // Both axes use the width: with width 192 and badgeSize 48 the bounds are (144, 144,
            // 192, 192).
            badge.setBounds(bitmapWidth - badgeSize, bitmapWidth - badgeSize, bitmapWidth, bitmapWidth);
            badge.draw(canvas);
            // Detaches bm so the shared canvas keeps no reference to it.
            canvas.setBitmap(null);
        }

        return bm;
    }
}
