/*
 * Tests the lucky-box wheel. The tools target activity starts LuckyBoxActivity, and each spin
 * opens the gift screen that getLuckyBoxResult gives for the wheel's final rotation: the theme
 * screen or the full-screen ad. Once the ad is released, the wheel stops on the theme. Returning
 * from the theme screen with the auto-rotate extra turns the wheel again. The second test pins the
 * angle-to-gift mapping and checks that special stop angles always land on the theme.
 */
package com.android.launcher3.luckybox;

import static com.ixvonix.lib.LuckyBoxHelper.LuckyBoxResult.AD;
import static com.ixvonix.lib.LuckyBoxHelper.LuckyBoxResult.RECOMMEND_THEME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.launcher3.FullScreenAdActivity;
import com.android.launcher3.tools.ToolTargetLuckyBoxActivity;
import com.ixvonix.lib.LuckyBoxAdLoader;
import com.ixvonix.lib.LuckyBoxHelper;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The lucky box's wheel from the tools notification gives the gift under its stop angle. */
@RunWith(RobolectricTestRunner.class)
public class LuckyBoxTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Clicks spin, advances the main looper four seconds so that the spin finishes, and returns
     * the gift screen it started.
     */
    private static Intent spin(LuckyBoxActivity activity) {
        activity.findViewById(R.id.lucky_box_spin).performClick();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void toolButtonOpensTheWheelWhoseStopGivesTheThemeOrTheAd() throws Exception {
        Activity tool = Robolectric.buildActivity(ToolTargetLuckyBoxActivity.class).setup().get();
        Intent intent = shadowOf(tool).getNextStartedActivity();
        LuckyBoxActivity activity = Robolectric.buildActivity(LuckyBoxActivity.class, intent).setup().get();
        // The spin waits until both the theme and the ad are ready, so either gift can be given.
        ServerRule.await(() -> LuckyBoxHelper.INSTANCE.getMRecommendThemeReady() && LuckyBoxAdLoader.INSTANCE.isLoaded());
        View wheel = activity.findViewById(R.id.lucky_box_wheel);

        Intent gift = spin(activity);
        // The expected screen is worked out from the wheel's actual rotation, so the check holds
        // whichever gift the stop lands on.
        boolean theme = LuckyBoxHelper.INSTANCE.getLuckyBoxResult(wheel.getRotation()) == RECOMMEND_THEME;
        assertEquals((theme ? LuckyBoxRecommendThemeActivity.class : FullScreenAdActivity.class).getName(),
                gift.getComponent().getClassName());

        // Releasing the ad leaves the theme as the only gift the next spin can give.
        LuckyBoxAdLoader.INSTANCE.release();
        Intent themeScreen = spin(activity);
        assertEquals("no ad: the wheel stops at the theme", LuckyBoxRecommendThemeActivity.class.getName(),
                themeScreen.getComponent().getClassName());
        assertEquals(RECOMMEND_THEME, LuckyBoxHelper.INSTANCE.getLuckyBoxResult(wheel.getRotation()));

        // The rotation is saved so that the spin after the returned result can be shown to have
        // turned the wheel further.
        float stopped = wheel.getRotation();
        shadowOf(activity).receiveResult(themeScreen, Activity.RESULT_OK,
                new Intent().putExtra("extra_auto_rotate_spinner", true));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue("play again turns the wheel", wheel.getRotation() > stopped);
    }

    @Test
    public void stopAngleGivesTheGiftAndTheSpecialStopLandsOnASpecialGift() {
        LuckyBoxHelper helper = LuckyBoxHelper.INSTANCE;
        // Eight gifts of 45 degrees; the special ones at 0 and 4.
        assertEquals(RECOMMEND_THEME, helper.getLuckyBoxResult(10));
        assertEquals(RECOMMEND_THEME, helper.getLuckyBoxResult(350));
        assertEquals(RECOMMEND_THEME, helper.getLuckyBoxResult(180 + 360 * 4));
        assertEquals(AD, helper.getLuckyBoxResult(90));
        assertEquals(AD, helper.getLuckyBoxResult(225));
        // Tries 10 starting angles: 0, 37, 74 and so on up to 333.
        for (int start = 0; start < 360; start += 37) {
            float stop = helper.getRandomSpecialGiftDegree(start, 1440);
            // With 1440 passed, every stop is at least 1080 degrees, three full turns, past the
            // start.
            assertTrue(stop >= start + 1080);
            assertEquals(RECOMMEND_THEME, helper.getLuckyBoxResult(stop));
        }
    }
}
