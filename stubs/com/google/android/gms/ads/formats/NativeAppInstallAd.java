// Stand-in for Google Mobile Ads (old API): formats.NativeAppInstallAd, a native ad for an app.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

/** A native ad that asks to install an app. */
public class NativeAppInstallAd extends NativeAd {

    /** Hears of each app-install ad that a load made. */
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    public NativeAppInstallAd(String adUnitId, AdListener listener) {
        super(adUnitId, "Install", listener);
    }
}
