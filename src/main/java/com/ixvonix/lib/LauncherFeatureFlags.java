package com.ixvonix.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.android.launcher3.AppInfo;

/** The launcher's general utilities: platform levels, its one preference store and icon drawing. */
public final class LauncherFeatureFlags {
    public static final boolean ATLEAST_JB_MR1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    public static final boolean ATLEAST_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public static final boolean ATLEAST_NOUGAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    /** Whether a store page may open in its own document task (Lollipop and later). */
    public static final boolean FLAG_ENABLED = ATLEAST_LOLLIPOP;

    /** The name of the launcher's one common preference file. */
    public static final String SHARED_PREFERENCES_KEY = "com.android.launcher3.prefs";

    private LauncherFeatureFlags() {
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences(Context context) {
        return getPrefs(context);
    }

    public static boolean isRtl(Resources res) {
        return ATLEAST_JB_MR1 && res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static int compare(long lhs, long rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

    /** True when the item has no app component whose details could be shown. */
    public static boolean isAppInfoUnavailable(ItemInfo item) {
        ComponentName component = null;
        if (item instanceof ShortcutItemInfo) {
            component = ((ShortcutItemInfo) item).getTargetComponent();
        } else if (item instanceof AppInfo) {
            component = ((AppInfo) item).componentName;
        }
        return component == null;
    }

    /** Draws the icon, shrunk by scale around its centre, on a bitmap of the launcher's icon size. */
    public static Bitmap createIconBitmap(Drawable icon, Context context, float scale) {
        int size = LauncherAppState.getInstance().getDeviceProfile().iconBitmapSize;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect oldBounds = new Rect(icon.getBounds());
        icon.setBounds(0, 0, size, size);
        canvas.save();
        canvas.scale(scale, scale, size / 2f, size / 2f);
        icon.draw(canvas);
        canvas.restore();
        icon.setBounds(oldBounds);
        return bitmap;
    }
}
