/*
 * Runs on the main looper to serve one Facebook native banner request. It either hands over a
 * cached ad, reports preload success when AdManager already has one, or starts a load whose
 * results return through FacebookNativeBannerCallback. handleLoaded and handleFailure map each
 * outcome onto AdManager2's dispatchers for adId.
 */
package com.ixvonix.lib;

import android.support.annotation.Nullable;

import com.android.launcher3.LauncherApplication;
import com.facebook.ads.NativeBannerAd;

final class FacebookNativeBannerLoader implements Runnable {

    final String adId;
    final String adName;
    final boolean preload;

    FacebookNativeBannerLoader(boolean preload, String adId, String adName) {
        this.preload = preload;
        this.adId = adId;
        this.adName = adName;
    }

    @Override
    public void run() {
        NativeBannerAd bannerAd = null;
        boolean isAdLoading = false;
        // A preload only checks for presence, while a normal request fetches the ad. A
        // loaded-but-uncached result therefore falls through to a new load only when the lookup
        // for the current mode finds nothing.
        if (preload) {
            isAdLoading = AdManager.getInstance().hasNativeBannerAd(adId);
        } else {
            bannerAd = AdManager.getInstance().getNativeBannerAd(adId);
        }
        if (bannerAd != null) {
            handleLoaded(bannerAd);
        } else if (isAdLoading) {
            handleLoaded(null);
        } else {
            AdManager2.setAdTimeout();
            AdManager.getInstance().loadNativeBannerAd(LauncherApplication.getInstance(), adId,
                    new FacebookNativeBannerCallback(this), false);
        }
    }

    /**
     * The preload flag, not the argument, chooses between onAdPreloadSuccess and onAdSuccess; in
     * preload mode adObj only reaches the log.
     */
    void handleLoaded(@Nullable Object adObj) {
        if (preload) {
            AdManager2.onAdPreloadSuccess(adId);
            Logger.log(AdManager2.TAG, "[Debug] preload Fb Native Banner Ad(" + adName + ") loaded, " + adObj);
        } else {
            AdManager2.onAdSuccess(adId, adObj);
            Logger.log(AdManager2.TAG, "[Debug] Fb Native Banner Ad(" + adName + ") loaded, " + adObj);
        }
    }

    void handleFailure(Throwable e) {
        AdManager2.onAdFail(adId, e);
        Logger.log(AdManager2.TAG, "[Debug] Fb Native Banner Ad(" + adName + ") load fail");
    }
}
