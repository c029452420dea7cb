/*
 * Runs on the main looper to serve one interstitial request, with no non-preload mode. If
 * AdManager already has the ad, success is reported at once; otherwise a load is started and
 * InterstitialAdCallback reports back.
 */
package com.ixvonix.lib;

import android.support.annotation.Nullable;

import com.android.launcher3.LauncherApplication;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

final class InterstitialAdLoader implements Runnable {

    final String adId;
    final String adName;

    InterstitialAdLoader(String adId, String adName) {
        this.adId = adId;
        this.adName = adName;
    }

    @Override
    public void run() {
        // When hasInterstitialAd is true, no request is made and success is reported immediately.
        boolean isAdLoading = AdManager.getInstance().hasInterstitialAd(adId);
        if (isAdLoading) {
            handleLoaded(null);
        } else {
            AdManager2.setAdTimeout();
            AdManager.getInstance().loadInterstitialAd(LauncherApplication.getInstance(), adId,
                    new InterstitialAdCallback(this));
        }

    }

    /**
     * Success always goes to onAdPreloadSuccess and the argument is only logged; getLuckyBoxAd
     * reads the interstitial from AdManager later.
     */
    void handleLoaded(@Nullable PublisherInterstitialAd interstitialAd) {
            AdManager2.onAdPreloadSuccess(adId);
            Logger.log(AdManager2.TAG, "[Debug] preload Ad(" + adName + ") loaded, " + interstitialAd);
    }

    void handleFailure(Throwable e) {
        AdManager2.onAdFail(adId, e);
        Logger.log(AdManager2.TAG, "[Debug] Ad(" + adName + ") load fail");
    }
}
