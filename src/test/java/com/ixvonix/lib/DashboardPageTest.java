/*
 * Checks the dashboard page to the left of home. showDashboard swipes there and returns its view,
 * and the tests supply memory, battery and a blurred wallpaper through Robolectric shadows, sticky
 * broadcasts and WallpaperBlurCache before reading the gauges. The @Before method nulls
 * ToolNotificationManager's static instance through reflection so each test builds a fresh one.
 * The @After method empties the blur cache, since that cache is process-wide. Analytics events are
 * read back from FirebaseAnalytics' logged list.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.HomeTestSupport;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.dashboard.view.DashboardView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DashboardPageTest {
    @Rule
    public final ServerRule server = new ServerRule();
    private final LauncherApplication app = LauncherApplication.getInstance();

    /** Swipes the home screen to the page left of home, the dashboard. */
    public static DashboardView showDashboard(Launcher launcher) {
        // Dragging rightward from x 100 to 600 moves the workspace to the page on the left.
        HomeTestSupport.swipe(launcher.getWorkspace(), 100, 300, 600, 300);
        shadowOf(Looper.getMainLooper()).idle();
        // The dashboard is the first child of page 0's shortcut and widget container.
        return (DashboardView) launcher.getWorkspace().getPage(0).getShortcutsAndWidgets().getChildAt(0);
    }

    @Before
    public void batteryManagerForThisApplication() throws Exception {
        // The field is private, so setAccessible is needed before it can be cleared.
        Field instance = ToolNotificationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void noBlurredWallpaper() {
        WallpaperBlurCache.getInstance().updateCache(null);
    }

    @Test
    public void pageLeftOfHomeShowsTheDevicesMemoryAndBatteryOverTheBlurredWallpaper() throws Exception {
        // A ready-made drawable is put in the cache so the dashboard shows it instead of blurring
        // the wallpaper.
        BitmapDrawable blurred = new BitmapDrawable(app.getResources(), Bitmap.createBitmap(50, 100, Bitmap.Config.ARGB_8888));
        WallpaperBlurCache.getInstance().updateCache(blurred);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4000;
        memory.availMem = 1000;
        // Used memory is (4000 - 1000) / 4000 = 75%.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Level 18 of scale 20 gives 90%.
        app.sendStickyBroadcast(battery(18));
        Launcher launcher = HomeTestSupport.startLauncher();
        // Home is screen 1, with the dashboard at 0.
        assertEquals(1, launcher.getCurrentWorkspaceScreen());

        DashboardView dashboard = showDashboard(launcher);
        assertEquals(0, launcher.getCurrentWorkspaceScreen());
        TextView ram = dashboard.findViewById(R.id.performance_degree);
        TextView battery = dashboard.findViewById(R.id.battery_degree);
        assertEquals("75%", ram.getText().toString());
        assertEquals("90%", battery.getText().toString());
        // The background is the very drawable from the cache, not a copy.
        assertSame(blurred, dashboard.findViewById(R.id.blur_bg).getBackground());

        // the battery gauge follows the battery while the home screen is resumed; 50% and less is low
        app.sendStickyBroadcast(battery(10));
        shadowOf(Looper.getMainLooper()).idle();
        // Level 10 of 20 is 50%, which is shown in the warning colour.
        assertEquals("50%", battery.getText().toString());
        assertEquals(app.getColor(R.color.dashboard_degree_warning), battery.getCurrentTextColor());

        // back home: the visit is reported with its length
        HomeTestSupport.swipe(launcher.getWorkspace(), 600, 300, 100, 300);
        assertEquals(1, launcher.getCurrentWorkspaceScreen());
        // Swiping from 600 back to 100 returns to screen 1, so the last logged event is the one
        // that leaving the dashboard produced.
        Pair<String, Bundle> last = FirebaseAnalytics.getInstance(app).getLoggedEvents().get(
                FirebaseAnalytics.getInstance(app).getLoggedEvents().size() - 1);
        assertEquals("performance_center", last.first);
        assertEquals("pause", last.second.getString(AnalyticsHelper.PARAM_ACTION));
        assertTrue(last.second.containsKey("display_time"));
    }

    @Test
    public void aThemeAppliedAfterTheHomeScreenIsGoneLeavesItsDashboardAlone() {
        View blur = showDashboard(HomeTestSupport.startLauncher()).findViewById(R.id.blur_bg);
        // The launcher is stopped before the theme is applied, so the dashboard's view no longer
        // belongs to a live home screen.
        HomeTestSupport.stopLauncher();
        blur.setBackground(null);
        LiveWallpaperProvider.getInstance().setAppliedPackage(app.getPackageName());
        // The background cleared by hand stays null, showing that applying the package didn't
        // reach the detached dashboard.
        assertNull(blur.getBackground());
    }

    private static Intent battery(int level) {
        // Every reading uses scale 20, so the level divided by 20 gives the percentage.
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 20);
    }
}
