/*
 * Makes a window's status and navigation bars translucent or drawn-over, and pads a given view so
 * its content clears them. applyTranslucentSystemBars picks window flags by API level and the
 * caller's flag bits, pads the view and adds the flags. It then calls setSystemBarsStyle, which
 * clears the translucent flag again for each bar marked light and passes those bars to
 * enableDrawSystemBarBackgrounds to get transparent colors. Those last two use reflection or raw
 * bits, swallow every exception, and do nothing below API 20.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SystemBarUtils {
    public static final int FLAG_LIGHT_STATUS = 1;
    public static final int FLAG_LIGHT_NAVIGATION = 2;

    private SystemBarUtils() {
    }

    /**
     * flags is a bit set of FLAG_LIGHT_STATUS (1), FLAG_LIGHT_NAVIGATION (2) and 4; e.g. flags 3
     * on API 21 with a view gives FLAG_TRANSLUCENT_STATUS plus FLAG_TRANSLUCENT_NAVIGATION and
     * bottom padding equal to the nav bar height, and setSystemBarsStyle then clears both flags
     * and sets transparent bar colors.
     */
    public static void applyTranslucentSystemBars(Window window, View statusBarView, int flags) {
        int windowFlags;
        if (Build.VERSION.SDK_INT >= 16) {
            if (statusBarView != null) {
                statusBarView.setSystemUiVisibility(1280);
            }

            windowFlags = 0;
        } else {
            // Below API 16 a fixed window flag set is used in place of the view's system UI
            // visibility.
            windowFlags = 69376;
        }

        boolean lightStatusBar = hasFlag(flags, FLAG_LIGHT_STATUS);
        boolean lightNavigationBar = hasFlag(flags, FLAG_LIGHT_NAVIGATION);
        if (Build.VERSION.SDK_INT >= 19) {
            windowFlags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // The translucent navigation flag is tied to the light-navigation bit rather than set
            // on its own.
            if (lightNavigationBar) {
                windowFlags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            }
        }

        // flag 4 leaves the view's padding untouched
        if (!hasFlag(flags, 4) && statusBarView != null) {
            Context context = statusBarView.getContext();
            // Bottom padding becomes the navigation bar height under the same condition that made
            // that bar translucent above; otherwise the current bottom padding is kept.
            int bottom = lightNavigationBar && Build.VERSION.SDK_INT >= 19
                    ? SystemBarInfo.getInstance(context).getNavBarHeight()
                    : statusBarView.getPaddingBottom();

            // Top padding is a fixed 25dp, not a measured status bar height; left and right
            // padding stay as they were.
            statusBarView.setPadding(statusBarView.getPaddingLeft(), DensityUtils.dpToPx(context, 25.0F), statusBarView.getPaddingRight(), bottom);
        }

        window.addFlags(windowFlags);
        setSystemBarsStyle(window, lightStatusBar, lightNavigationBar);
    }

    /**
     * The field and color setters are looked up by reflection, so any lookup failure is swallowed
     * and the rest is skipped; a color of 0 makes that bar fully transparent.
     */
    public static void enableDrawSystemBarBackgrounds(Window window, boolean enableStatusBar, boolean enableNavBar) {
        if(Build.VERSION.SDK_INT > 19) {
            try {
                Field flagField = WindowManager.LayoutParams.class.getField("FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS");
                window.addFlags(flagField.getInt(null));
                if(enableStatusBar) {
                    Method method = Window.class.getDeclaredMethod("setStatusBarColor", new Class[]{Integer.TYPE});
                    method.invoke(window, new Object[]{Integer.valueOf(0)});
                }

                if(enableNavBar) {
                    Method navigationMethod = Window.class.getDeclaredMethod("setNavigationBarColor", new Class[]{Integer.TYPE});
                    navigationMethod.invoke(window, new Object[]{Integer.valueOf(0)});
                }
            } catch (Exception ignored) {
            }

        }
    }

    public static void setSystemBarsStyle(Window window, boolean updateLightStatusBar, boolean updateLightNavigationBar) {
        if(Build.VERSION.SDK_INT >= 20) {
            try {
                // The bits are ORed into the current attributes, so bits already set stay set.
                window.getAttributes().systemUiVisibility |= 1792;
                int clearFlags = 0;
                if(updateLightStatusBar) {
                    clearFlags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                }

                // Only bars marked light lose their translucent flag; with both false nothing is
                // cleared, and enableDrawSystemBarBackgrounds still adds the draw-backgrounds flag
                // but sets no color.
                window.clearFlags(updateLightNavigationBar ? clearFlags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION : clearFlags);
                enableDrawSystemBarBackgrounds(window, updateLightStatusBar, updateLightNavigationBar);
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * True only when every bit of checkEntry is set in flags, e.g. flags 3 with 2 gives true,
     * flags 1 with 2 gives false.
     */
    private static boolean hasFlag(int flags, int checkEntry) {
        return (flags & checkEntry) == checkEntry;
    }
}
