/*
 * Checks four things about promoted theme icons: they arrive from the sync served by ServerRule,
 * sequential picks skip an installed theme, random picks prefer the least clicked theme, and a tap
 * on the all-apps icon opens the theme center and is counted. The manager is the shared INSTANCE,
 * so any state the first test sets stays with it. Tap counts are read back from a
 * SharedPreferences file keyed by theme package.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.android.launcher3.HomeTestSupport;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.themes.ThemeCenterActivity;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Promoted theme icons come from the sync, rotate past installed themes, and the least clicked wins. */
@RunWith(RobolectricTestRunner.class)
public class AllAppsPromoteThemeIconManagerTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Package prefix shared by the promoted themes that the served sync returns.
     */
    private static final String PREFIX = "com.stylish.theme.hd.wallpaper.launcher.";

    @After
    public void tearDown() {
        HomeTestSupport.stopLauncher();
    }

    @Test
    public void iconsRotatePastInstalledThemesAndTheLeastClickedIsPicked() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = PREFIX + "neon.city";
        // Installing neon.city makes it an installed theme, which rotation has to skip.
        shadowOf(LauncherApplication.getInstance().getPackageManager()).installPackage(installed);
        AllAppsPromoteThemeIconManager manager = AllAppsPromoteThemeIconManager.INSTANCE;
        final List<AllAppsPromoteThemeIconList> updates = new ArrayList<>();
        // The listener collects each updated list, so the test can wait for the sync.
        manager.registerAppsPromoteThemeIconListUpdateListener(updates::add);

        // The first read is expected to trigger the sync whose result the listener then reports.
        manager.getAppsPromoteThemeIconList();
        ServerRule.await(() -> !updates.isEmpty());
        // All three synced themes stay in the list; only picking skips the installed one.
        assertEquals(3, manager.getAppsPromoteThemeIconList().size());
        // With neon.city skipped, rotation alternates between the other two and wraps:
        // dark.galaxy, cute.panda, dark.galaxy.
        assertEquals(PREFIX + "dark.galaxy", manager.getAppsPromoteSequentially().themePackage);
        assertEquals(PREFIX + "cute.panda", manager.getAppsPromoteSequentially().themePackage);
        assertEquals(PREFIX + "dark.galaxy", manager.getAppsPromoteSequentially().themePackage);

        // One click on cute.panda leaves dark.galaxy with fewer clicks, so the random pick lands
        // on it.
        manager.addPromoteThemeClickCount(LauncherApplication.getInstance(), PREFIX + "cute.panda");
        assertEquals(PREFIX + "dark.galaxy", manager.getAppsPromoteThemeIconRandomly().themePackage);
    }

    @Test
    public void theAllAppsPageShowsAPromotedThemeWhoseTapCountsAndOpensIt() throws Exception {
        Launcher launcher = HomeTestSupport.startLauncher();
        launcher.findViewById(R.id.all_apps_button).performClick();
        View icon = launcher.findViewById(R.id.all_apps_promote_theme_icon);
        // The icon becomes visible once the promoted list has loaded, which happens
        // asynchronously.
        ServerRule.await(() -> icon.getVisibility() == View.VISIBLE);

        icon.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ThemeCenterActivity.class.getName(), started.getComponent().getClassName());
        String key = started.getStringExtra(ThemeCenterActivity.EXTRA_DETAIL_ITEM_KEY_TO_LAUNCH);
        // The key extra comes from the content service and differs from the package name.
        assertTrue("the content service's key, not the package: " + key, key.startsWith("Xq1Hot000"));
        // The tapped package is read from the intent, so the check doesn't depend on which theme
        // was picked.
        String tapped = started.getStringExtra("extra_detail_item_pkg");
        assertEquals("the tap was counted", 1, launcher.getSharedPreferences(
                "com.android.launcher3.apps_promote_theme.prefs", 0).getInt(tapped, 0));
    }
}
