// Stand-in for Google Mobile Ads (old API): formats.NativeContentAd, a native ad for content.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

/** A native ad that points at an advertiser's content. */
public class NativeContentAd extends NativeAd {

    /** Hears of each content ad that a load made. */
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public NativeContentAd(String adUnitId, AdListener listener) {
        super(adUnitId, "Open", listener);
    }
}
