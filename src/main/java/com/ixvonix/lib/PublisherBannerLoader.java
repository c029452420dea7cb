/*
 * Runs on the main looper to serve one publisher banner request. It either returns a cached view,
 * reports preload success when AdManager already holds one, or starts a load using the request key
 * and sizes; results come back through PublisherBannerCallback. handleLoaded and handleFailure map
 * each outcome onto AdManager2's dispatchers for adId.
 */
package com.ixvonix.lib;

import android.support.annotation.Nullable;

import com.android.launcher3.LauncherApplication;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

final class PublisherBannerLoader implements Runnable {

    final String adId;
    final String adName;
    final boolean preload;
    /**
     * The caller's adRequestId, forwarded unchanged to loadPublisherAdView.
     */
    final String requestKey;
    /**
     * Comes from the varargs of postPublisherLoad; every AdManager2 caller supplies exactly one
     * size, such as BANNER, SMART_BANNER, MEDIUM_RECTANGLE or FLUID.
     */
    final AdSize[] adSizes;

    PublisherBannerLoader(boolean preload, String adId, String adName, String requestKey,
                          AdSize[] adSizes) {
        this.preload = preload;
        this.adId = adId;
        this.adName = adName;
        this.requestKey = requestKey;
        this.adSizes = adSizes;
    }

    @Override
    public void run() {
        PublisherAdView adView = null;
        boolean isAdLoading = false;
        // A preload only tests for presence, while a normal request fetches the view. A new load
        // starts only when the check for the current mode finds nothing, and setAdTimeout runs
        // just before that load.
        if (preload) {
            isAdLoading = AdManager.getInstance().hasPublisherAdView(adId);
        } else {
            adView = AdManager.getInstance().getPublisherAdView(adId);
        }
        if (adView != null) {
            handleLoaded(adView);
        } else if (isAdLoading) {
            handleLoaded(null);
        } else {
            AdManager2.setAdTimeout();
            AdManager.getInstance().loadPublisherAdView(LauncherApplication.getInstance(), adId,
                    new PublisherBannerCallback(this), requestKey, adSizes);
        }

    }

    /**
     * With preload set, the callback gets onAdPreloaded and adObj is only logged; otherwise adObj,
     * possibly null, goes to onAdLoaded.
     */
    void handleLoaded(@Nullable Object adObj) {
        if (preload) {
            AdManager2.onAdPreloadSuccess(adId);
            Logger.log(AdManager2.TAG, "[Debug] preload Ad(" + adName + ") loaded, " + adObj);
        } else {
            AdManager2.onAdSuccess(adId, adObj);
            Logger.log(AdManager2.TAG, "[Debug] Ad(" + adName + ") loaded, " + adObj);
        }
    }

    void handleFailure(Throwable e) {
        AdManager2.onAdFail(adId, e);
        Logger.log(AdManager2.TAG, "[Debug] Ad(" + adName + ") load fail");
    }
}
