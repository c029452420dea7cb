/*
 * Receives AdManager's events for one Facebook banner load and passes them to its loader or to
 * AdManager2's dispatchers under the loader's ad id. Opened and impression events are also sent to
 * analytics as click and show, tagged with the loader's ad name.
 */
package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;
import com.facebook.ads.AdView;

class FacebookBannerCallback extends AdManager.AdLoadCallback {
    final FacebookBannerLoader loader;

    FacebookBannerCallback(FacebookBannerLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdLoaded(Object adObj) {
        // The object passed in is ignored. A preload reports null; otherwise the view is read
        // again from AdManager by id, and that read may also be null.
        AdView adView = null;
        if (loader.preload) {
            adView = null;
        } else {
            adView = AdManager.getInstance().getFbAdView(loader.adId);
        }
        loader.handleLoaded(adView);
    }

    @Override
    public void onAdFailed(String msg) {
        // The message is wrapped in a RuntimeException so that callbacks receive a Throwable.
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
        // Clicks are dispatched but not tracked here; the analytics click event is sent from
        // onAdOpened instead.
        AdManager2.onAdClicked(loader.adId);
    }
}
