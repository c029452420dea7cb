/*
 * Each test starts ThemeCenterActivity from newStoreIntent, in some tests decorated with
 * withDetailKey, withFinishTarget or category extras. The test then reads the activities it
 * started through its shadow. The detail test goes on into the detail screen that was started. The
 * ad test drives pause and resume through the controller, so that it can observe what a return to
 * the screen launches.
 */
package com.android.launcher3.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.android.launcher3.FullScreenAdActivity;
import com.android.launcher3.Launcher;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.FinishTarget;
import com.ixvonix.lib.LauncherListFragment;
import com.ixvonix.lib.LockerFragment;
import com.ixvonix.lib.MineFragment;
import com.ixvonix.lib.ThemePrefs;
import com.ixvonix.lib.WallpaperTabFragment;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;
import com.obtetix.lib.activities.MLCategoryThemesActivity;
import com.obtetix.lib.ui.LauncherDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The theme center's tabs, the detail and category extras, and where back and home go. */
@RunWith(RobolectricTestRunner.class)
public class ThemeCenterActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void theBottomBarSwitchesTheFourTabs() {
        ThemeCenterActivity activity = Robolectric.buildActivity(ThemeCenterActivity.class,
                ThemeCenterActivity.newStoreIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertTab(activity, LauncherListFragment.class);
        // items and tabs are parallel arrays: clicking items[i] must show tabs[i] and mark that
        // item selected. Store comes last, so the loop ends back on the starting tab.
        int[] items = {R.id.item_wallpaper_ll, R.id.item_lockers_ll, R.id.item_mine_ll, R.id.item_store_ll};
        Class<?>[] tabs = {WallpaperTabFragment.class, LockerFragment.class, MineFragment.class, LauncherListFragment.class};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(items[i]).performClick();
            assertTab(activity, tabs[i]);
            assertTrue(activity.findViewById(items[i]).isSelected());
        }
    }

    @Test
    public void aDetailKeyOpensTheDetailAndHomeGoesToTheFinishTarget() throws Exception {
        Intent intent = ThemeCenterActivity.withFinishTarget(
                ThemeCenterActivity.withDetailKey(ThemeCenterActivity.newStoreIntent(RuntimeEnvironment.getApplication()), "Xq1Hot0002", null),
                FinishTarget.LAUNCHER);
        ThemeCenterActivity activity = Robolectric.buildActivity(ThemeCenterActivity.class, intent).setup().get();
        // The detail key makes the activity start the detail screen during setup and pass the key
        // on as extra_launcher_key.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(LauncherDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Xq1Hot0002", detail.getStringExtra("extra_launcher_key"));

        final LauncherDetailActivity page = Robolectric.buildActivity(LauncherDetailActivity.class, detail).setup().get();
        final TextView title = (TextView) page.findViewById(R.id.tv_title);
        // Waits for the stub server's detail reply to fill in the title before the install button
        // is used.
        ServerRule.await(() -> "Cute Panda".equals(title.getText().toString()));
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.stylish.theme.hd.wallpaper.launcher.cute.panda";
        // The theme's package is installed in the shadow package manager, so the install button
        // finds it present, and the applied package is then read back from ThemePrefs.
        shadowOf(page.getPackageManager()).installPackage(installed);
        page.findViewById(R.id.tv_btn_install).performClick();
        assertEquals("the theme center applies what the detail page applies",
                installed.packageName, ThemePrefs.getInstance().getThemePackageName());

        // A close-system-dialogs broadcast with reason homekey is the platform's home-key signal.
        // With FinishTarget.LAUNCHER set, the activity must finish and start Launcher.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(Launcher.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCategoryKeyOpensItsScreen() {
        // The category key and title go in as extras, and the key is passed on to the category
        // screen as extra_category_key.
        Intent intent = ThemeCenterActivity.newStoreIntent(RuntimeEnvironment.getApplication())
                .putExtra(ThemeCenterActivity.EXTRA_CATEGORY_KEY, "cuteCategory")
                .putExtra(ThemeCenterActivity.EXTRA_CATEGORY_TITLE, "Cute");
        ThemeCenterActivity activity = Robolectric.buildActivity(ThemeCenterActivity.class, intent).setup().get();
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(MLCategoryThemesActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("cuteCategory", category.getStringExtra("extra_category_key"));
    }

    @Test
    public void returningShowsTheLoadedFullScreenAdOnceInItsInterval() throws Exception {
        ActivityController<ThemeCenterActivity> controller = Robolectric.buildActivity(ThemeCenterActivity.class,
                ThemeCenterActivity.newStoreIntent(RuntimeEnvironment.getApplication())).setup();
        // Waits until the full-screen ad unit has loaded. Clearing the queue of started activities
        // then drops setup's own launches, so only what the resume starts is seen.
        ServerRule.await(() -> AdManager.getInstance().isAdLoaded("ca-app-pub-0000000000000000/0000000000"));
        ShadowActivity activity = shadowOf(controller.get());
        activity.clearNextStartedActivities();
        controller.pause().resume();
        assertEquals(FullScreenAdActivity.class.getName(), activity.getNextStartedActivity().getComponent().getClassName());
        // A second return within the ad interval starts nothing, so the ad shows once per
        // interval.
        controller.pause().resume();
        assertNull(activity.getNextStartedActivity());
    }

    private static void assertTab(ThemeCenterActivity activity, Class<?> type) {
        // Idles first, so the fragment transaction started by the click is committed before the
        // fragment manager is asked.
        ShadowLooper.idleMainLooper();
        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        assertEquals(type, tab.getClass());
    }
}
