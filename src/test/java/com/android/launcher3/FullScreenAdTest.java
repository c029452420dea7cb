/*
 * Robolectric tests of FullScreenAdActivity and the lucky-box interstitial screen. open loads a
 * spare wallpaper-preview ad and idles the main looper before building the activity, so the ad is
 * in place when the screen asks for it. The tests check that back finishes the screen, starts the
 * next screen given as an intent or a class, and puts the show duration in the result. They also
 * check that an unloaded unit finishes at once with a duration of 0, that skip opens
 * RemoveAdsActivity carrying the next intent, and that the lucky-box screen opens its interstitial
 * once and uses it up.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher3.luckybox.LuckyBoxAdxAdActivity;
import com.android.launcher3.settings.RemoveAdsActivity;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AdManager2;
import com.launcher.themes.livewallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The full-screen ad screens show their ad and go on to the next screen on back or skip. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenAdTest {
    /**
     * Ad unit passed to createIntent by the tests that expect the screen to find the ad loaded in
     * open.
     */
    private static final String SPARE_UNIT = "YOUR_SPARE_AD_UNIT_ID";

    private FullScreenAdActivity open(Intent intent) {
        AdManager2.loadWallpaperPreviewSpare(new AdManager2.AdCallback(), true);
        ShadowLooper.idleMainLooper();
        return Robolectric.buildActivity(FullScreenAdActivity.class, intent).setup().get();
    }

    @Test
    public void backShowsTheNextScreenWithTheShowDuration() {
        Intent next = new Intent(LauncherApplication.getInstance(), Launcher.class);
        FullScreenAdActivity activity = open(FullScreenAdActivity.createIntent(
                LauncherApplication.getInstance(), SPARE_UNIT, "greeting_ad", next));
        ViewGroup container = activity.findViewById(R.id.fl_ad_container);
        TextView headline = container.getChildAt(0).findViewById(R.id.ad_headline);
        assertTrue(headline.getText().toString().startsWith("Ad: "));

        // Back is sent as a key-up straight to onKeyUp, which is where the screen handles it.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertTrue(activity.isFinishing());
        // The next screen is started from the activity, so it is read from the activity's shadow.
        // Both the next screen and the duration extra must be set by the time the screen finishes.
        assertEquals(next.getComponent(), shadowOf(activity).getNextStartedActivity().getComponent());
        assertTrue(shadowOf(activity).getResultIntent().hasExtra(FullScreenAdActivity.showDurationKey));
    }

    @Test
    public void withNoAdTheScreenClosesAtOnceWithANilShowDuration() {
        // Only create runs, not setup, since the screen is expected to finish during onCreate when
        // this unit has no ad loaded.
        FullScreenAdActivity activity = Robolectric.buildActivity(FullScreenAdActivity.class,
                FullScreenAdActivity.createIntent(LauncherApplication.getInstance(), "NO_AD_UNIT")).create().get();

        assertTrue(activity.isFinishing());
        // A default of -1 tells a missing extra apart from the expected duration of 0.
        assertEquals(0L, shadowOf(activity).getResultIntent().getLongExtra(FullScreenAdActivity.showDurationKey, -1L));
    }

    @Test
    public void nextScreenGivenAsAClassStartsToo() {
        FullScreenAdActivity activity = open(FullScreenAdActivity.createIntent(
                LauncherApplication.getInstance(), SPARE_UNIT, "all_apps_back_ad", Launcher.class));
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertEquals(Launcher.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipOffersRemovingAdsThenTheNextScreen() {
        Intent next = new Intent(LauncherApplication.getInstance(), Launcher.class);
        FullScreenAdActivity activity = open(FullScreenAdActivity.createIntent(
                LauncherApplication.getInstance(), SPARE_UNIT, "greeting_ad", next));
        activity.findViewById(R.id.btn_skip).performClick();

        assertTrue(activity.isFinishing());
        // The paywall is read from the application's shadow, not the activity's, so this assertion
        // relies on it being started from the application.
        Intent paywall = shadowOf(LauncherApplication.getInstance()).getNextStartedActivity();
        assertEquals(RemoveAdsActivity.class.getName(), paywall.getComponent().getClassName());
        Intent carried = paywall.getParcelableExtra(RemoveAdsActivity.NEXT_INTENT_EXTRA);
        assertEquals(next.getComponent(), carried.getComponent());
    }

    @Test
    public void luckyBoxInterstitialPlaysAndSkips() {
        // A one-element array lets the anonymous callback count opens, since a local it captures
        // must be effectively final.
        final int[] opened = new int[1];
        AdManager2.loadLuckyBoxCp(new AdManager2.AdCallback() {
            @Override
            public void onAdOpened() {
                opened[0]++;
            }
        });
        ShadowLooper.idleMainLooper();
        Activity activity = Robolectric.buildActivity(LuckyBoxAdxAdActivity.class, LuckyBoxAdxAdActivity.Companion
                .getNewIntent(LauncherApplication.getInstance(), "YOUR_ADX_INTERSTITIAL_AD_UNIT_ID")).setup().get();
        // The second idle lets the interstitial show and its onAdOpened callback run before the
        // count is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, opened[0]);
        // Once shown, the interstitial is no longer handed out under DFP_LUCKYBOX_CP_ID.
        assertNull("a shown interstitial is used up", AdManager.getInstance().getPublisherInterstitialAd("DFP_LUCKYBOX_CP_ID"));

        activity.findViewById(R.id.btn_skip).performClick();
        assertTrue(activity.isFinishing());
        assertNotNull(shadowOf(LauncherApplication.getInstance()).getNextStartedActivity());
    }
}
