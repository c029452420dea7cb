/*
 * Runs on the main looper to serve one native ad request. It either hands over a cached ad,
 * reports preload success when AdManager already has one, or starts a load with count whose
 * results come back through NativeAdCallback. handleLoaded and handleFailure turn each outcome
 * into AdManager2 dispatches for adId.
 */
package com.ixvonix.lib;

import android.support.annotation.Nullable;

import com.android.launcher3.LauncherApplication;
import com.google.android.gms.ads.formats.NativeAd;

final class NativeAdLoader implements Runnable {

    final String adId;
    final String adName;
    final boolean preload;
    /**
     * Passed unchanged as the last argument of AdManager.loadNativeAd; AdManager2 supplies 0, 1 or
     * 3.
     */
    final int count;

    NativeAdLoader(boolean preload, String adId, String adName, int count) {
        this.preload = preload;
        this.adId = adId;
        this.adName = adName;
        this.count = count;
    }

    @Override
    public void run() {
        NativeAd nativeAd = null;
        boolean isAdLoading = false;
        // A preload only asks whether the ad exists, while a normal request fetches it. For
        // example, a preload for an id AdManager already holds calls handleLoaded(null) and makes
        // no new request.
        if (preload) {
            isAdLoading = AdManager.getInstance().hasNativeAd(adId);
        } else {
            nativeAd = AdManager.getInstance().getNativeAd(adId);
        }
        if (nativeAd != null) {
            handleLoaded(nativeAd);
        } else if (isAdLoading) {
            handleLoaded(null);
        } else {
            AdManager2.setAdTimeout();
            AdManager.getInstance().loadNativeAd(LauncherApplication.getInstance(), adId,
                    new NativeAdCallback(this), false, count);
        }
    }

    /**
     * The preload flag decides the dispatch: onAdPreloadSuccess carries no object, while
     * onAdSuccess passes adObj on, even when it is null.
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
