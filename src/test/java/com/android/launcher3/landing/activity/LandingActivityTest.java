/*
 * Tests the first-run landing flow. startLanding shows that a Launcher created before landing is
 * complete finishes and starts LandingActivity. The first test walks the landing from the welcome
 * fragment, where back is ignored, to the wallpaper chooser. Applying a wallpaper there marks
 * landing complete and opens the Launcher, which then stays open. The second test stores a channel
 * install redirect and makes the Launcher the preferred home. It then checks that the start button
 * sends the user to the theme center with the redirect's detail key and tab, and that it records
 * when the launcher became the default home.
 */
package com.android.launcher3.landing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.launcher3.Launcher;
import com.android.launcher3.themes.ThemeCenterActivity;
import com.ixvonix.lib.ChannelConfig;
import com.ixvonix.lib.ChooseWallpaperFragment;
import com.ixvonix.lib.LauncherFeatureFlags;
import com.ixvonix.lib.MiscPrefs;
import com.ixvonix.lib.WelcomeFragment;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * The Robolectric application whose shadow records the activities started by the screens.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartWelcomesThenTheChosenWallpaperOpensTheLauncher() throws Exception {
        LandingActivity landing = startLanding();
        assertTrue(content(landing) instanceof WelcomeFragment);
        assertEquals(View.VISIBLE, landing.findViewById(R.id.tv_privacy_terms_msg).getVisibility());
        // Back on the welcome page leaves the landing running.
        landing.onBackPressed();
        assertFalse(landing.isFinishing());

        landing.findViewById(R.id.tv_start_btn).performClick();
        // The switch to the wallpaper chooser may not happen on the click itself, so
        // ServerRule.await polls for it.
        ServerRule.await(() -> content(landing) instanceof ChooseWallpaperFragment);
        landing.findViewById(R.id.tv_apply_btn_txt).performClick();
        assertTrue(MiscPrefs.getInstance().isLandingComplete());
        assertTrue(landing.isFinishing());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), home.getComponent().getClassName());

        // later starts open the home screen itself
        assertFalse(Robolectric.buildActivity(Launcher.class, home).setup().get().isFinishing());
    }

    @Test
    public void theChannelsRedirectOpensTheThemeCenterOnItsDetail() throws Exception {
        // Registering the Launcher as the preferred HOME activity makes it the default home before
        // the first start, which the last assertion reads back as "before_first_launch".
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        app.getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, null,
                new ComponentName(app, Launcher.class));
        // The entry's tab "1" and detail_page_key come back as the sub-page index and the detail
        // key. commit() writes synchronously, so the landing sees the entry when it starts.
        LauncherFeatureFlags.getPrefs(app).edit().putString(ChannelConfig.PREF_INSTALL_REDIRECT,
                "[{\"goto\":\"0\",\"tab\":\"1\",\"condition\":\"pre_install\",\"detail_page_key\":\"Xq1New0004\"}]").commit();
        LandingActivity landing = startLanding();
        // the redirect page shows while the lists load, or the target opens at once if they are in
        landing.findViewById(R.id.tv_start_btn).performClick();
        // The landing finishes once it has started the redirect target, whether that happens at
        // once or after the lists load.
        ServerRule.await(landing::isFinishing);
        Intent center = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeCenterActivity.class.getName(), center.getComponent().getClassName());
        assertEquals("Xq1New0004", center.getStringExtra(ThemeCenterActivity.EXTRA_DETAIL_ITEM_KEY_TO_LAUNCH));
        // The default of -1 makes a missing extra fail instead of matching.
        assertEquals(1, center.getIntExtra(ThemeCenterActivity.EXTRA_SUB_PAGE_INDEX, -1));
        assertEquals("LAUNCHER", center.getStringExtra("extra_finish_to_direct_target"));
        assertEquals("installed_theme", center.getStringExtra("start_from"));
        assertTrue(MiscPrefs.getInstance().isLandingComplete());
        // already the default home before the first start
        assertEquals("before_first_launch", LauncherFeatureFlags.getPrefs(app).getString("sp_set_as_default_launcher_by", null));
    }

    /** Starts the home screen before landing is complete: it hands over to the landing. */
    private LandingActivity startLanding() {
        // Only create() runs: the launcher finishes there and starts the landing intent that is
        // read next.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).create().get();
        assertTrue(launcher.isFinishing());
        Intent landing = shadowOf(app).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), landing.getComponent().getClassName());
        return Robolectric.buildActivity(LandingActivity.class, landing).setup().get();
    }

    /**
     * The landing's current page is the fragment in the R.id.content container.
     */
    private static Fragment content(LandingActivity landing) {
        return landing.getSupportFragmentManager().findFragmentById(R.id.content);
    }
}
