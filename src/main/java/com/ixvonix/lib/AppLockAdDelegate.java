package com.ixvonix.lib;

/** The ad of the app-lock screen: loads it, hands out the loaded ad, and lets it go. */
public interface AppLockAdDelegate {

    /** Hears whether the app-lock ad loaded. */
    interface AppLockAdCallback {
        void onAdLoaded();

        void onAdFailed(Throwable error);
    }

    void setAdCallback(AppLockAdCallback callback);

    void loadAd();

    Object getCachedAd();

    void release();
}
