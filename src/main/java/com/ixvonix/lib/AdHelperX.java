package com.ixvonix.lib;

import android.support.annotation.Nullable;

import com.android.launcher3.LauncherApplication;

/**
 * Loads ads by ad unit id for the AbsAdLoader family and the dashboard: AdMob native ads and
 * Facebook native banners through AdManager. Impressions and clicks are also tracked under the
 * placement name as "show" and "click".
 */
public final class AdHelperX {

    /** Hears one load: loaded or failed, then shown, clicked and closed. */
    public interface AdCallback {
        void onLoaded();

        void onFailed(@Nullable String error);

        void onShown();

        void onClicked();

        void onClosed();
    }

    /** An AdCallback that hears only whether the ad loaded. */
    public abstract static class SimpleAdCallback implements AdCallback {
        public void onAdLoaded() {
        }

        public void onAdLoadFailed(@Nullable String error) {
        }

        @Override
        public void onLoaded() {
            onAdLoaded();
        }

        @Override
        public void onFailed(@Nullable String error) {
            onAdLoadFailed(error);
        }

        @Override
        public void onShown() {
        }

        @Override
        public void onClicked() {
        }

        @Override
        public void onClosed() {
        }
    }

    private AdHelperX() {
    }

    /** The loads and the loaded ads, by ad unit id. */
    public static final class Loader {
        private Loader() {
        }

        public static void loadAdmobAd(String adUnitId, String name, int count, AdCallback callback) {
            loadAdmobAd(adUnitId, name, count, callback, false);
        }

        /** With {@code reload}, a fresh ad is loaded even when the unit already holds one. */
        public static void loadAdmobAd(String adUnitId, String name, int count, AdCallback callback,
                boolean reload) {
            AdManager.getInstance().loadNativeAd(LauncherApplication.getInstance(), adUnitId,
                    new Callback(name, callback), reload, count);
        }

        public static void loadFbAd(String adUnitId, String name, AdCallback callback) {
            AdManager.getInstance().loadNativeBannerAd(LauncherApplication.getInstance(), adUnitId,
                    new Callback(name, callback), false);
        }

        @Nullable
        public static Object getAdmobAd(String adUnitId) {
            return AdManager.getInstance().getNativeAd(adUnitId);
        }

        @Nullable
        public static Object getNativeBannerAd(String adUnitId) {
            return AdManager.getInstance().getNativeBannerAd(adUnitId);
        }
    }

    private static final class Callback extends AdManager.AdLoadCallback {
        private final String name;
        private final AdCallback callback;

        Callback(String name, AdCallback callback) {
            this.name = name;
            this.callback = callback;
        }

        @Override
        public void onAdLoaded(Object adObj) {
            callback.onLoaded();
        }

        @Override
        public void onAdFailed(String msg) {
            callback.onFailed(msg);
        }

        @Override
        public void onAdImpression() {
            callback.onShown();
            AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), "ad", name, "show", null);
        }

        @Override
        public void onAdClicked() {
            callback.onClicked();
            AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), "ad", name, "click", null);
        }

        @Override
        public void onAdClosed() {
            callback.onClosed();
        }
    }
}
