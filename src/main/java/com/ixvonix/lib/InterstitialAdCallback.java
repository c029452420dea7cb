/*
 * Receives AdManager's events for one interstitial load and passes them to InterstitialAdLoader or
 * to AdManager2's dispatchers under the loader's ad id. Opened and impression events are also
 * tracked as click and show, tagged with the ad name.
 */
package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;

class InterstitialAdCallback extends AdManager.AdLoadCallback {
    final InterstitialAdLoader loader;

    InterstitialAdCallback(InterstitialAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdLoaded(Object adObj) {
        // Always reports null, because InterstitialAdLoader treats every interstitial request as a
        // preload and never passes an ad to the caller.
        loader.handleLoaded(null);
    }

    @Override
    public void onAdFailed(String msg) {
        loader.handleFailure(new RuntimeException(msg));
    }

    @Override
    public void onAdClosed() {
        AdManager2.onAdClosed(loader.adId);
    }

    @Override
    public void onAdOpened() {
        AdManager2.onAdOpened(loader.adId);
        AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), "ad", loader.adName, "click", null);
    }

    @Override
    public void onAdImpression() {
        AdManager2.onAdImpression(loader.adId);
        AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), "ad", loader.adName, "show", null);
    }

    @Override
    public void onAdClicked() {
        AdManager2.onAdClicked(loader.adId);
    }
}
