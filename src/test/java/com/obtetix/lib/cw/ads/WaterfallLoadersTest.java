/*
 * Runs under Robolectric to check a native ad loader and the clean-window switch. An anonymous
 * callback records each delivered ad id and each failure code in two lists. Each loader test
 * builds a loader, attaches the callback, calls loadAd and drains the main looper before checking
 * the lists.
 */
package com.obtetix.lib.cw.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.formats.NativeAd;
import com.obtetix.lib.cw.CWConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Clean-window library: the best of three native tiers that loads is delivered, once. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallLoadersTest {
    /**
     * Ids passed to onSuccess, in call order; comparing the whole list means a second delivery
     * fails the test.
     */
    private final List<String> delivered = new ArrayList<>();
    /**
     * Error codes passed to onFail; only their count is checked.
     */
    private final List<Integer> failures = new ArrayList<>();

    private final NativeAdParallelLoader.LauncherAdLoaderCallback callback = new NativeAdParallelLoader.LauncherAdLoaderCallback() {
        @Override
        public void onSuccess(NativeAd adObject, String id) {
            delivered.add(id);
        }

        @Override
        public void onFail(int errorCode) {
            failures.add(errorCode);
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdLeftApplication() {
        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onAdImpression() {
        }
    };

    @Test
    public void mediumTierIsDeliveredWhenTheHighOneFails() {
        NativeAdParallelLoader loader = new NativeAdParallelLoader(1, Arrays.asList("", "cw_medium", "cw_low"));
        loader.setLauncherAdLoaderCallback(callback);
        loader.loadAd(1);
        // Runs the tasks posted to the main looper, where ad answers arrive; asserting before this
        // would see both lists empty.
        ShadowLooper.idleMainLooper();

        // Only the medium id counts: the empty first id delivers nothing, and the low tier is not
        // reported as well.
        assertEquals(Arrays.asList("cw_medium"), delivered);
        assertTrue(failures.isEmpty());
    }

    @Test
    public void allTiersFailingIsReportedOnce() {
        NativeAdParallelLoader loader = new NativeAdParallelLoader(2, null);
        loader.setLauncherAdLoaderCallback(callback);
        loader.loadAd(1);
        ShadowLooper.idleMainLooper();

        assertTrue(delivered.isEmpty());
        // A single failure for the whole load, not one per tier.
        assertEquals(1, failures.size());
    }

    @Test
    public void cleanWindowShowsUnlessSwitchedOffRemotely() {
        CWConfig.setShowCleanWindow(true);
        try {
            assertTrue(CWConfig.getShowCleanWindow(RuntimeEnvironment.getApplication(), true));
        } finally {
            // The switch is static state, so the finally block resets it even when the assert
            // fails, keeping it out of other tests.
            CWConfig.setShowCleanWindow(false);
        }
    }
}
