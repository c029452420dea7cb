/*
 * Checks AdManager2's per-placement calls against the shared AdManager. A load or preload is
 * issued with a Recorder callback, and the main looper is drained so the callbacks arrive. The
 * outcome is then read both from the Recorder and from AdManager's lookups by ad unit. Because
 * AdManager is a shared instance with a static UNITS map, the failure test edits that map and
 * undoes the edit in finally.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** AdManager2 loads, preloads, reads and destroys each placement's ad through AdManager. */
@RunWith(RobolectricTestRunner.class)
public class AdRegistryTest {

    /** Records what a placement's callback hears. */
    static class Recorder extends AdManager2.AdCallback {
        /**
         * Each ad handed to onAdLoaded, in order of arrival.
         */
        final List<Object> loaded = new ArrayList<>();
        /**
         * Count of onAdPreloaded calls; a preload should add here and never to loaded.
         */
        int preloaded;
        /**
         * Last failure reported, or null if there was none.
         */
        Throwable failed;

        @Override
        public void onAdLoaded(Object adObj) {
            loaded.add(adObj);
        }

        @Override
        public void onAdPreloaded() {
            preloaded++;
        }

        @Override
        public void onAdFailed(Throwable e) {
            failed = e;
        }
    }

    @Test
    public void placementPreloadsThenReadsItsAd() {
        Recorder recorder = new Recorder();
        // Passing true asks for a preload: the ad is cached rather than delivered to the callback.
        AdManager2.loadFolderBottom(recorder, true);
        // Ad callbacks are posted to the main looper, so none arrive until it is drained.
        ShadowLooper.idleMainLooper();

        assertEquals(1, recorder.preloaded);
        assertTrue("a preload hands out no ad", recorder.loaded.isEmpty());
        NativeAd ad = (NativeAd) AdManager2.getFolderBottomNativeAd();
        assertNotNull(ad);
        assertTrue("the cache check asks by ad unit", AdManager.getInstance().isNativeAdCached("YOUR_ADMOB_FOLDER_NATIVE_UNIT_ID"));
    }

    @Test
    public void loadHandsItsOwnKindOfAd() {
        Recorder banner = new Recorder();
        // The folder native placement is expected to deliver a PublisherAdView, not a NativeAd.
        AdManager2.loadFolderNative(banner, false, "test");
        Recorder search = new Recorder();
        AdManager2.loadSearchPageBottom(search);
        ShadowLooper.idleMainLooper();

        assertTrue(banner.loaded.get(0) instanceof PublisherAdView);
        assertTrue(search.loaded.get(0) instanceof NativeAd);
        // The ad handed to the callback is the same object that AdManager keeps for that unit.
        assertEquals(search.loaded.get(0), AdManager.getInstance().getNativeAd("ADMOB_SEARCH_PAGE_BOTTOM_ID"));
    }

    @Test
    public void failedLoadReachesThePlacement() {
        // The test overrides this unit and expects the load to fail. The entry is removed in
        // finally because UNITS is static and shared with other tests.
        AdManager.UNITS.put("ADMOB_APP_LOCK_ID", "");
        try {
            Recorder recorder = new Recorder();
            AdManager2.loadAppLock(recorder);
            ShadowLooper.idleMainLooper();

            assertNotNull(recorder.failed);
            // A failed load leaves nothing for the getter to return.
            assertNull(AdManager2.getAppLockAd());
        } finally {
            AdManager.UNITS.remove("ADMOB_APP_LOCK_ID");
        }
    }

    @Test
    public void folderAdsAreDestroyed() {
        Recorder recorder = new Recorder();
        AdManager2.loadFolderBottomNative(recorder, true);
        AdManager2.loadFolderBanner(recorder, true, "test");
        ShadowLooper.idleMainLooper();
        PublisherAdView banner = AdManager.getInstance().getPublisherAdView("DFP_FOLDER_BANNER_ID");
        // The loaded banner has child views before it is destroyed.
        assertTrue(banner.getChildCount() > 0);

        // destroyFolderAds is expected to tear down the banner held under DFP_FOLDER_BANNER_ID,
        // which then has no children.
        AdManager2.destroyFolderAds();
        assertEquals("a destroyed banner shows nothing", 0, banner.getChildCount());
    }
}
