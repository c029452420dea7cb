package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.launcher3.Launcher;
import com.android.launcher3.widget.BadgeImageView;
import com.launcher.themes.livewallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** W5: the first run's wallpaper step sets the chosen wallpaper and tells its host. */
@RunWith(RobolectricTestRunner.class)
public class ChooseWallpaperTest {

    /** The first run's host, as far as this step needs it. */
    public static class Host extends AppCompatActivity implements LandingListener {
        Launcher.LaunchSource chosen;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChooseWallpaperFragment()).commitNow();
        }

        @Override
        public void onStartRequested() {
        }

        @Override
        public void onRedirectRequested() {
        }

        @Override
        public void onLandingModeChosen(Launcher.LaunchSource source) {
            chosen = source;
        }
    }

    @Test
    public void applyingKeepsTheCurrentWallpaperOrSetsTheRecommendedOne() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        WallpaperManager wallpapers = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        BadgeImageView current = host.findViewById(R.id.iv_current_wallpaper);
        current.performClick();
        host.findViewById(R.id.tv_apply_btn_txt).performClick();
        assertFalse(wallpapers.hasResourceWallpaper(R.drawable.recommend_wallpaper));
        assertEquals(Launcher.LaunchSource.LANDING_CHOOSE_WALLPAPER, host.chosen);
        assertTrue(MiscPrefs.getInstance().isLandingComplete());

        // the recommended wallpaper is chosen at first
        host = Robolectric.buildActivity(Host.class).setup().get();
        assertTrue(((BadgeImageView) host.findViewById(R.id.iv_recommend_wallpaper)).isChosen());
        host.findViewById(R.id.tv_apply_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(wallpapers.hasResourceWallpaper(R.drawable.recommend_wallpaper));
        assertEquals(Launcher.LaunchSource.LANDING_CHOOSE_WALLPAPER, host.chosen);
    }
}
