/*
 * Checks the lucky-box recommended-theme screen. Once the helper's recommended theme is ready, the
 * install button opens the store listing for that theme with a referrer. The play-again button
 * finishes the screen with RESULT_OK and an extra that asks the caller to spin the wheel again.
 */
package com.android.launcher3.luckybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixvonix.lib.LuckyBoxHelper;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screen waits for the recommended theme, installs it from the store, or plays again. */
@RunWith(RobolectricTestRunner.class)
public class LuckyBoxRecommendThemeActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void theRecommendedThemeIsInstalledFromTheStoreOrTheWheelTurnsAgain() throws Exception {
        LuckyBoxRecommendThemeActivity activity = Robolectric.buildActivity(LuckyBoxRecommendThemeActivity.class,
                LuckyBoxRecommendThemeActivity.Companion.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The theme is prepared after the screen is up, and await polls the helper's ready flag
        // before any button is pressed.
        LuckyBoxHelper.INSTANCE.prepareRecommendTheme();
        ServerRule.await(() -> LuckyBoxHelper.INSTANCE.getMRecommendThemeReady());

        activity.findViewById(R.id.tv_btn_install).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The referrer is URL-encoded, with %3D for '=' and %26 for '&', so it decodes to
        // utm_source=launcher&utm_medium=LuckyBox.
        assertEquals("market://details?id=com.stylish.theme.hd.wallpaper.launcher.neon.city"
                + "&referrer=utm_source%3Dlauncher%26utm_medium%3DLuckyBox", store.getDataString());

        activity.findViewById(R.id.tv_btn_play_again).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The default of false means only an explicit true passes.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("extra_auto_rotate_spinner", false));
    }
}
