package com.ixvonix.lib;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.android.launcher3.LauncherApplication;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The applied theme: its package (kept in {@link ThemePrefs}) and its wallpaper, read from the theme
 * package's resources. The wallpaper's name is the one the package's theme config (the raw resource
 * "theme_config") gives, else "wallpaper".
 */
public final class LiveWallpaperProvider {
    private static final String TAG = "LiveWallpaperProvider";
    private static final String THEME_CONFIG_NAME = "theme_config";
    private static final LiveWallpaperProvider INSTANCE = new LiveWallpaperProvider();

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /** Hears of theme changes. */
    public interface Listener {
        void onThemesUpdated();

        void onThemeUpdated(String packageName);
    }

    public static LiveWallpaperProvider getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Remembers the applied theme package, tells the listeners and sets the theme's wallpaper. */
    public void setAppliedPackage(String packageName) {
        ThemePrefs.getInstance().setThemePackageName(packageName);
        for (Listener listener : listeners) {
            listener.onThemeUpdated(packageName);
        }
        WallpaperUtils.setThemeWallpaper();
    }

    public String getThemePackageName() {
        return ThemePrefs.getInstance().getThemePackageName();
    }

    /** Whether the theme's live wallpaper is the one set. */
    public boolean isLiveWallpaperEnabled() {
        WallpaperInfo info = WallpaperManager.getInstance(LauncherApplication.getAppContext()).getWallpaperInfo();
        return info != null && TextUtils.equals(info.getPackageName(), getThemePackageName());
    }

    /** The applied theme's wallpaper, or null when there is no theme or it has none. */
    public BitmapDrawable getThemeWallpaper(Context context) {
        String packageName = getThemePackageName();
        Resources resources = ThemePackageUtils.getThemeResources(context, packageName);
        if (resources == null) {
            return null;
        }
        String name = ThemeConfigParser.WALLPAPER_NAME;
        int configId = resources.getIdentifier(THEME_CONFIG_NAME, ThemePackageUtils.RAW_TYPE, packageName);
        if (configId != 0) {
            try (InputStream in = resources.openRawResource(configId)) {
                HashMap<Object, String> config = ThemeConfigParser.parseThemeConfig(
                        new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
                if (config != null && config.containsKey(ThemeConfigParser.WALLPAPER_ALT_NAME)) {
                    name = config.get(ThemeConfigParser.WALLPAPER_ALT_NAME);
                }
            } catch (Exception e) {
                Log.w(TAG, "Fail to read the theme config of " + packageName, e);
            }
        }
        int id = resources.getIdentifier(name, ThemePackageUtils.DRAWABLE_TYPE, packageName);
        if (id == 0) {
            return null;
        }
        Drawable drawable = resources.getDrawable(id);
        return drawable instanceof BitmapDrawable ? (BitmapDrawable) drawable : null;
    }
}
