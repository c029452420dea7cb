/*
 * Receives AdManager's events for one publisher banner load and passes them to
 * PublisherBannerLoader or to AdManager2's dispatchers under the loader's ad id. Opened and
 * impression events are also sent to analytics as click and show, tagged with the loader's ad
 * name.
 */
package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;

class PublisherBannerCallback extends AdManager.AdLoadCallback {
    final PublisherBannerLoader loader;

    PublisherBannerCallback(PublisherBannerLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdLoaded(Object adObj) {
        // The incoming object is replaced: null for a preload, otherwise the PublisherAdView that
        // AdManager holds for the id, which may be null.
        if (loader.preload) {
            adObj = null;
        } else {
            adObj = AdManager.getInstance().getPublisherAdView(loader.adId);
        }
        loader.handleLoaded(adObj);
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
