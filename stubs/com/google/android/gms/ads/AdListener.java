// Stand-in for Google Mobile Ads (old API): AdListener, the callbacks of an ad's life.
package com.google.android.gms.ads;

/** Callbacks of an ad's load and use; every method does nothing unless overridden. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
