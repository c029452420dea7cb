/*
 * Checks that the ad loaders deliver to their owners: the all-apps banner falls back to a native
 * ad, the wallpaper loader preloads its unit, and the ad-rule cache stores a banner when the user
 * leaves the folder screen. The callbacks record into two shared fields, which start as zero and
 * null for each test because JUnit builds a new test instance for each. Setup empties the ad
 * manager's private slot map, so that ads loaded earlier in the run can't answer a load.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.launcher3.LauncherApplication;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.NativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;

/** Each screen's loader tries its task, then its backup, and tells its owner. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallLoadersTest {
    private int successes;
    private Throwable failure;

    /** Ads that other screens loaded earlier in the run (the dashboard shares the Facebook unit) are gone. */
    @Before
    public void noAdsHeldFromEarlierTests() throws Exception {
        // The map is private, so it is reached by reflection and cleared in place on the shared ad
        // manager.
        Field slots = AdManager.class.getDeclaredField("slots");
        slots.setAccessible(true);
        ((Map<?, ?>) slots.get(AdManager.getInstance())).clear();
    }

    @Test
    public void allAppsBannerFallsBackFromFacebookToNative() {
        AllAppsBannerAdLoader.AllAppsBannerAdCallback owner = new AllAppsBannerAdLoader.AllAppsBannerAdCallback() {
            @Override
            public void onFail(Throwable th) {
                failure = th;
            }

            @Override
            public void onPreloadSuccess() {
                successes++;
            }
        };
        // put returns the unit's previous id, which the finally block restores even if the load
        // throws, so later tests see the original unit.
        String fbUnit = AdManager.UNITS.put("FB_ALLAPPS_BANNER_ID", "");
        try {
            AllAppsBannerAdLoader.INSTANCE.registerAdCallback(owner);
            AllAppsBannerAdLoader.INSTANCE.loadAd();
            // Runs the loader's main-looper callbacks, so that success or failure is recorded
            // before the asserts.
            ShadowLooper.idleMainLooper();
        } finally {
            AdManager.UNITS.put("FB_ALLAPPS_BANNER_ID", fbUnit);
        }

        assertEquals(1, successes);
        assertEquals(null, failure);
        assertTrue(AllAppsBannerAdLoader.INSTANCE.getCachedAd() instanceof NativeAd);
        int status = AllAppsBannerAdLoader.INSTANCE.getCachedAdStatus();
        // The status is a set of flags; masking keeps only the native bit, so other set bits don't
        // affect the check.
        assertEquals(AdCacheInfo.ADMOB_NATIVE.getFlag(), status & AdCacheInfo.ADMOB_NATIVE.getFlag());
    }

    @Test
    public void displacementWallpaperPreloadReachesItsOwner() {
        DisplacementWallpaperAdLoader loader = new DisplacementWallpaperAdLoader(
                new DisplacementWallpaperAdLoader.DisplacementWallpaperAdCallback() {
                    @Override
                    public void onPreloadSuccess() {
                        successes++;
                    }

                    @Override
                    public void onFail(Throwable error) {
                        failure = error;
                    }
                });
        loader.loadAd();
        ShadowLooper.idleMainLooper();

        assertEquals(1, successes);
        // The preload also shows in the shared ad manager, looked up by its unit id.
        assertTrue(AdManager.getInstance().isAdLoaded("ca-app-pub-0000000000000000/0000000000"));
    }

    @Test
    public void adRulesCacheTheBidderBannerWhenTheUserLeaves() {
        AdUnitCache.INSTANCE.setAdRules(RemoteConfigManager.getInstance().getLauncherAdRules());
        // reload applies the rules set on the line before it, ahead of the exit action.
        AdUnitCache.INSTANCE.reload();
        // Under these rules, leaving the ad-holding screen is the action that fills the folder's
        // bottom slot in the cache.
        AdUnitCache.INSTANCE.onAdAction(LauncherApplication.folderBottomBanner, AdActionType.EXIT_AD);
        ShadowLooper.idleMainLooper();

        assertEquals("bidder", AdUnitCache.INSTANCE.getCacheInfo(LauncherApplication.folderBottomBanner));
        Object banner = OXAdManager.INSTANCE.getCachedAd(new OXAdType("banner", "1000033", "folder_bottom_banner"));
        assertTrue(banner instanceof PublisherAdView);
    }
}
