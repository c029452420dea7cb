/*
 * Static helpers for recognizing theme packages by package name and for reaching their resources.
 * getThemeResources loads another installed package's Resources through the PackageManager, and
 * hasExtraWallpaper uses it to probe one fixed package for an extra wallpaper drawable. The two
 * name checks are plain prefix tests with no PackageManager lookup.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.android.launcher3.LauncherApplication;

public class ThemePackageUtils {
    private static final String TAG = "zc";
    public static final String SAMPLE_GP_ID = "gp_1";

    /**
     * Resource type names passed to Resources.getIdentifier, as hasExtraWallpaper does with the
     * drawable type.
     */
    public static final String DRAWABLE_TYPE = "drawable";
    public static final String RAW_TYPE = "raw";

    public static final String DEFAULT_THUMBNAIL_NAME = "kika_default_thumbnail";

    public static final String PREVIEW_ACTIVITY_CLASS = "com.qisi.plugin.activity.PreviewActivity";


    /**
     * Returns null for a null or empty name and, after logging, for a package that is not
     * installed.
     */
    public static Resources getThemeResources(Context context, String packageName) {
        if( TextUtils.isEmpty( packageName ) )
            return null;
        PackageManager pkgManager = context.getPackageManager();
        try {
            Resources skinResource = pkgManager.getResourcesForApplication(packageName);
            return skinResource;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Fail to find theme package", e);
        }

        return null;
    }

    /**
     * Prefixes for isThemePackage; each is tested with startsWith, not as an exact package name.
     */
    private static final String LOCK_SCREEN_THEME_PREFIX = "com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme";
    private static final String LIVE_WALLPAPER_THEME_PREFIX = "com.live.wallpaper.free.background.phone.launcher.theme";
    private static final String LIVELY_EMOJI_THEME_PREFIX = "com.hd.wallpapers.background.lively.emoji.launcher.theme";
    private static final String SMART_HOMESCREEN_THEME_PREFIX = "com.wallpapers.live.background.smart.homescreen.launcher.theme";
    private static final String SMART_LAUNCHER_THEME_PREFIX = "com.phone.wallpapers.live.background.smart.launcher.theme";
    private static final String EMOJI_COLOR_THEMES_PREFIX = "com.launcher.wallpapers.free.layout.emoji.color.phone.themes.";
    private static final String GRAVITY_LIVE_THEME_PREFIX = "com.cool.hd.wallpapers.gravity.live.launcher.theme.";
    private static final String STYLISH_THEME_PREFIX = "com.stylish.theme.hd.wallpaper.launcher.";

    /**
     * Matches when the name starts with any of the eight prefixes above. Prefixes without a
     * trailing dot also accept names that only extend their last segment, such as the same text
     * followed by "2".
     */
    public static boolean isThemePackage(String packageName) {
        if( TextUtils.isEmpty( packageName ) )
            return false;
        if (packageName.startsWith(LOCK_SCREEN_THEME_PREFIX)
                || packageName.startsWith(LIVE_WALLPAPER_THEME_PREFIX)
                || packageName.startsWith(LIVELY_EMOJI_THEME_PREFIX)
                || packageName.startsWith(SMART_HOMESCREEN_THEME_PREFIX)
                || packageName.startsWith(SMART_LAUNCHER_THEME_PREFIX)
                || packageName.startsWith(EMOJI_COLOR_THEMES_PREFIX)
                || packageName.startsWith(GRAVITY_LIVE_THEME_PREFIX)
                || packageName.startsWith(STYLISH_THEME_PREFIX)
                ) {
            return true;
        } else {
            return false;
        }
    }
    private static final String GALAXY_PANDA_PACKAGE = "com.ikeyboard.theme.GalaxyPanda";

    /**
     * False for null or for any package other than the one fixed name; for that package it is true
     * only if the package is installed and declares a drawable named pack_extra_res_wallpaper.
     */
    public static boolean hasExtraWallpaper(@Nullable String packageName){
        if( GALAXY_PANDA_PACKAGE.equals( packageName )){
            // The application instance supplies the Context, so callers do not pass one.
            Resources themeResources = getThemeResources(LauncherApplication.getInstance(), packageName);
            if (themeResources != null) {
                // getIdentifier returns 0 when no such resource exists, so 0 means there is no
                // extra wallpaper.
                int id = themeResources.getIdentifier("pack_extra_res_wallpaper", ThemePackageUtils.DRAWABLE_TYPE, packageName);
                if (id != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private static final String LOCK_SCREEN_HD_THEME_PREFIX = "com.free.app.hd.backgrounds.launcher.lock.screen.live.wallpapers.theme";
    private static final String LIVE_WALLPAPER_THEME_PREFIX_ALT = "com.live.wallpaper.free.background.phone.launcher.theme";
    private static final String LIVELY_EMOJI_THEME_PREFIX_ALT = "com.hd.wallpapers.background.lively.emoji.launcher.theme";
    private static final String SMART_HOMESCREEN_THEME_PREFIX_ALT = "com.wallpapers.live.background.smart.homescreen.launcher.theme";
    private static final String SMART_LAUNCHER_THEME_PREFIX_ALT = "com.phone.wallpapers.live.background.smart.launcher.theme";
    private static final String EMOJI_COLOR_THEMES_PREFIX_ALT = "com.launcher.wallpapers.free.layout.emoji.color.phone.themes.";
    private static final String GRAVITY_LIVE_THEME_PREFIX_ALT = "com.cool.hd.wallpapers.gravity.live.launcher.theme.";
    private static final String STYLISH_THEME_PREFIX_ALT = "com.stylish.theme.hd.wallpaper.launcher.";


    /**
     * Same prefix test as isThemePackage; the two lists share seven identical prefixes and differ
     * only in the first, so a name matching any of those seven passes both checks.
     */
    public static boolean isLegacyThemePackage(String packageName) {
        if( TextUtils.isEmpty( packageName ) )
            return false;
        if (packageName.startsWith(LOCK_SCREEN_HD_THEME_PREFIX)
                || packageName.startsWith(LIVE_WALLPAPER_THEME_PREFIX_ALT)
                || packageName.startsWith(LIVELY_EMOJI_THEME_PREFIX_ALT)
                || packageName.startsWith(SMART_HOMESCREEN_THEME_PREFIX_ALT)
                || packageName.startsWith(SMART_LAUNCHER_THEME_PREFIX_ALT)
                || packageName.startsWith(EMOJI_COLOR_THEMES_PREFIX_ALT)
                || packageName.startsWith(GRAVITY_LIVE_THEME_PREFIX_ALT)
                || packageName.startsWith(STYLISH_THEME_PREFIX_ALT)) {
            return true;
        } else {
            return false;
        }
    }
}
