/*
 * Runs on the main looper to serve one Facebook banner request. It either hands over a cached
 * view, reports success at once for a preload that AdManager already holds, or starts a rectangle
 * load of height 250 whose results return through FacebookBannerCallback. handleLoaded and
 * handleFailure turn each outcome into AdManager2 dispatches for adId.
 */
package com.ixvonix.lib;

import android.support.annotation.Nullable;

import com.android.launcher3.LauncherApplication;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

final class FacebookBannerLoader implements Runnable {

    final String adId;
    final String adName;
    final boolean preload;

    FacebookBannerLoader(boolean preload, String adId, String adName) {
        this.preload = preload;
        this.adId = adId;
        this.adName = adName;
    }

    @Override
    public void run() {
        AdView adView = null;
        boolean isAdLoading = false;
        // Only one check applies in each mode: a preload asks whether AdManager has a view, and a
        // normal request fetches it. As a result adView stays null for preloads, and isAdLoading
        // stays false for normal requests.
        if (preload) {
            isAdLoading = AdManager.getInstance().hasFbAdView(adId);
        } else {
            adView = AdManager.getInstance().getFbAdView(adId);
        }
        if (adView != null) {
            handleLoaded(adView);
        } else if (isAdLoading) {
            handleLoaded(null);
        } else {
            AdManager2.setAdTimeout();
            AdManager.getInstance().loadFbAdView(LauncherApplication.getInstance(), adId,
                    new FacebookBannerCallback(this), AdSize.RECTANGLE_HEIGHT_250, false);
        }

    }

    /**
     * A preload never hands an object to the callback; adObj is only logged in that case.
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
