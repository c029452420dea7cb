/*
 * Installs a theme package in Robolectric's package manager, together with a Resources subclass
 * that answers for that package. It then checks that LocalThemeLoader lists the theme and that
 * applying it through LiveWallpaperProvider stores the package in ThemePrefs and sets the
 * wallpaper its config names. It also checks that ThemeConfigParser accepts only launcher configs.
 * installTheme is public and static, so other tests can call it.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.themes.model.LocalThemeItem;
import com.launcher.stubs.server.ServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** An installed theme package is found, its config read, and applying it sets its wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class ThemePackageTest {
    @Rule
    public final ServerRule server = new ServerRule();

    public static final String THEME = "com.stylish.theme.hd.wallpaper.launcher.neon";

    @Test
    public void anAppliedThemeIsRememberedAndSetsTheWallpaperItsConfigNames() throws Exception {
        installTheme(THEME, "Neon");
        List<LocalThemeItem> themes = LocalThemeLoader.loadSync(LauncherApplication.getInstance());
        // Two entries, with the installed Neon theme in the second place.
        assertEquals(2, themes.size());
        assertEquals("Neon", themes.get(1).getTitle().toString());
        // A package that was never installed gives null rather than an item.
        assertNull(LocalThemeLoader.getThemeItem(LauncherApplication.getInstance(), "com.example.other"));

        LiveWallpaperProvider.getInstance().setAppliedPackage(THEME);
        assertEquals(THEME, ThemePrefs.getInstance().getThemePackageName());
        WallpaperManager wallpapers = WallpaperManager.getInstance(LauncherApplication.getInstance());
        // The wallpaper is set asynchronously, so the test waits for a system bitmap; its width of
        // 7 comes from theme_wall's id, which getDrawable uses as the size.
        ServerRule.await(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertEquals(7, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
    }

    @Test
    public void onlyLauncherConfigsAreRead() throws Exception {
        // A config whose theme_type is not launcher gives null, while an empty object gives an
        // empty result rather than null.
        assertNull(ThemeConfigParser.parseThemeConfig(new JSONObject("{\"theme_type\":\"keyboard\"}")));
        assertEquals(0, ThemeConfigParser.parseThemeConfig(new JSONObject("{}")).size());
    }

    /**
     * Installs a theme package in the host: its preview, the wallpaper "theme_wall" (7 px wide) and a
     * theme config that names it.
     */
    public static void installTheme(final String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(LauncherApplication.getInstance().getPackageManager()).installPackage(info);
        Resources app = LauncherApplication.getInstance().getResources();
        // Registers this Resources subclass for the package, so lookups of the theme's resources
        // go through the overrides below.
        ShadowPackageManager.resources.put(packageName, new Resources(app.getAssets(), app.getDisplayMetrics(), app.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                // Names resolve only for this package, and any other package or name gives 0, the
                // id for no resource; theme_config maps to 1, theme_wall to 7 and the default
                // thumbnail to 3.
                return !packageName.equals(pkg) ? 0 : (type + "/" + name).equals("raw/theme_config") ? 1
                        : (type + "/" + name).equals("drawable/theme_wall") ? 7
                        : (type + "/" + name).equals("drawable/" + ThemePackageUtils.DEFAULT_THUMBNAIL_NAME) ? 3 : 0;
            }

            @Override
            public InputStream openRawResource(int id) {
                // Every raw id returns the same launcher config naming theme_wall as the
                // wallpaper, and a new stream is made on each call so that every reader starts at
                // the beginning.
                String config = "{\"theme_type\":\"launcher\",\"theme_attr\":{\"launcher_resource_list\":{\"wallpaper\":\"theme_wall\"}}}";
                return new ByteArrayInputStream(config.getBytes(StandardCharsets.UTF_8));
            }

            @Override
            public Drawable getDrawable(int id) {
                // The id becomes the bitmap's width and height, so theme_wall (7) is 7 by 7 and
                // the thumbnail (3) is 3 by 3.
                return new BitmapDrawable(this, Bitmap.createBitmap(id, id, Bitmap.Config.ARGB_8888));
            }
        });
    }
}
