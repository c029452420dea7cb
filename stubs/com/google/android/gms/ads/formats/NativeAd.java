// Stand-in for Google Mobile Ads (old API): formats.NativeAd, the base of the native ad formats.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

/**
 * A native ad: the texts that an ad view shows, made from the ad unit id, and the listener that hears
 * of its impression and clicks until the ad is destroyed.
 */
public abstract class NativeAd {
    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;
    private AdListener listener;
    private boolean impressed;

    NativeAd(String adUnitId, CharSequence callToAction, AdListener listener) {
        String name = adUnitId.substring(adUnitId.lastIndexOf('/') + 1);
        this.headline = "Ad: " + name;
        this.body = "A sponsored message of unit " + adUnitId;
        this.callToAction = callToAction;
        this.listener = listener;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    /** Releases the ad: its listener hears nothing more. */
    public void destroy() {
        listener = null;
    }

    /** The ad was shown in a view: reported once. */
    void recordImpression() {
        if (!impressed && listener != null) {
            impressed = true;
            listener.onAdImpression();
        }
    }

    /** The ad was clicked: the click leaves the app for the advertiser. */
    void recordClick() {
        if (listener != null) {
            listener.onAdClicked();
            listener.onAdLeftApplication();
        }
    }
}
