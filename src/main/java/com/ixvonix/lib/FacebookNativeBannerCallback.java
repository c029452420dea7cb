/*
 * Receives AdManager's events for one Facebook native banner load and passes them to its loader or
 * to AdManager2's dispatchers under the loader's ad id. Opened and impression events also go to
 * analytics as click and show, tagged with the loader's ad name.
 */
package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;

class FacebookNativeBannerCallback extends AdManager.AdLoadCallback {
    final FacebookNativeBannerLoader loader;

    FacebookNativeBannerCallback(FacebookNativeBannerLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdLoaded(Object adObj) {
        // The incoming argument is replaced: null for a preload, otherwise the NativeBannerAd that
        // AdManager now holds for the id.
        adObj = loader.preload ? null : AdManager.getInstance().getNativeBannerAd(loader.adId);
        loader.handleLoaded(adObj);
    }

    @Override
    public void onAdFailed(String msg) {
        // The failure message is wrapped in a RuntimeException so callbacks receive a Throwable.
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
