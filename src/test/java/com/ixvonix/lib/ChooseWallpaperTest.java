/*
 * Checks the first-run wallpaper step in LandingActivity. openTheStep grants storage read
 * permission, starts the activity, presses start and waits for ChooseWallpaperFragment to be
 * shown. Each test then keeps or changes the choice, presses apply, and checks through
 * WallpaperManager whether the recommended resource was set and that the activity finishes.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;

import com.android.launcher3.landing.activity.LandingActivity;
import com.android.launcher3.widget.BadgeImageView;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first run's wallpaper step sets the recommended wallpaper or keeps the current one, then hands on. */
@RunWith(RobolectricTestRunner.class)
public class ChooseWallpaperTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private final WallpaperManager wallpapers = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void applyingSetsTheRecommendedWallpaperChosenAtFirst() throws Exception {
        LandingActivity landing = openTheStep();
        // The recommended wallpaper starts out chosen.
        assertTrue(((BadgeImageView) landing.findViewById(R.id.iv_recommend_wallpaper)).isChosen());
        landing.findViewById(R.id.tv_apply_btn).performClick();
        assertTrue(wallpapers.hasResourceWallpaper(R.drawable.recommend_wallpaper));
        assertTrue(landing.isFinishing());
    }

    @Test
    public void choosingTheCurrentWallpaperKeepsIt() throws Exception {
        LandingActivity landing = openTheStep();
        // Picking the current wallpaper clears the mark on the recommended one.
        landing.findViewById(R.id.iv_current_wallpaper).performClick();
        assertFalse(((BadgeImageView) landing.findViewById(R.id.iv_recommend_wallpaper)).isChosen());
        // This test presses the apply button's text view rather than the button itself, and
        // expects the same result.
        landing.findViewById(R.id.tv_apply_btn_txt).performClick();
        // Keeping the current wallpaper sets no resource wallpaper.
        assertFalse(wallpapers.hasResourceWallpaper(R.drawable.recommend_wallpaper));
        assertTrue(landing.isFinishing());
    }

    private static LandingActivity openTheStep() throws Exception {
        // The permission is granted before the activity is built, so it is already in place when
        // the landing flow runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        landing.findViewById(R.id.tv_start_btn).performClick();
        // The step's fragment appears in R.id.content asynchronously after start is pressed, so
        // the test waits for it.
        ServerRule.await(() -> landing.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ChooseWallpaperFragment);
        return landing;
    }
}
