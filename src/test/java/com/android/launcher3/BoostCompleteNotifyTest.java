/*
 * Robolectric tests of BoostCompleteNotifyActivity. A boost-widget ad is loaded before each test,
 * then the activity is opened through newIntent with the show-ad flag on or off. One test checks
 * the freed-memory message and a NativeAdView in the ad container. The other checks the container
 * stays gone when the flag is false or CallbackHub is disabled.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAdView;
import com.ixvonix.lib.AdManager2;
import com.ixvonix.lib.CallbackHub;
import com.launcher.themes.livewallpaper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The boost popup shows the freed memory, and the boost ad when its intent and the ads switch allow. */
@RunWith(RobolectricTestRunner.class)
public class BoostCompleteNotifyTest {

    @Before
    public void loadTheBoostAd() {
        // Idling the main looper runs the pending load callbacks, so the ad is ready before any
        // activity asks for it.
        AdManager2.loadBoostWidgetDone(new AdManager2.AdCallback());
        ShadowLooper.idleMainLooper();
    }

    private BoostCompleteNotifyActivity open(boolean canShowAd) {
        return Robolectric.buildActivity(BoostCompleteNotifyActivity.class,
                BoostCompleteNotifyActivity.newIntent(LauncherApplication.getInstance(), canShowAd)).setup().get();
    }

    @Test
    public void showsFreedMemoryAndTheAd() {
        BoostCompleteNotifyActivity activity = open(true);
        String message = ((TextView) activity.findViewById(R.id.tv_boost_result_msg)).getText().toString();
        // Only the prefix and suffix are asserted; the number between them is not. The message
        // doubles as the failure text.
        assertTrue(message, message.startsWith("Freed ") && message.endsWith("% of the total"));
        ViewGroup ad = activity.findViewById(R.id.fl_ad_container);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(ad.getChildAt(0) instanceof NativeAdView);
    }

    @Test
    public void noAdWhenTheIntentOrTheSwitchForbidsIt() {
        assertEquals(View.GONE, open(false).findViewById(R.id.fl_ad_container).getVisibility());
        // The switch is turned off after the first open, so the first assertion tests the intent
        // flag alone and the second the switch alone.
        CallbackHub.getInstance().disable();
        assertEquals(View.GONE, open(true).findViewById(R.id.fl_ad_container).getVisibility());
    }
}
