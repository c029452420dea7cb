// Stand-in for Facebook Audience Network: AdListener, the callbacks of an ad's life.
package com.facebook.ads;

/** Callbacks of an ad's load and use. */
public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
