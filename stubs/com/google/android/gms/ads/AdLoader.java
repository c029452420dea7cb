// Stand-in for Google Mobile Ads (old API): AdLoader, the load of native app-install and content ads.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Loads native ads of one ad unit. Each ad is made from the unit id and handed to the listener of its
 * format on the main looper: an app-install ad first, then content and app-install ads in turn, as far
 * as listeners are given. A load without an ad unit id fails with {@link AdRequest#ERROR_CODE_INVALID_REQUEST}.
 */
public final class AdLoader {
    private final String adUnitId;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener installListener;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final AdListener adListener;

    public AdLoader(String adUnitId, NativeAppInstallAd.OnAppInstallAdLoadedListener installListener,
            NativeContentAd.OnContentAdLoadedListener contentListener, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.installListener = installListener;
        this.contentListener = contentListener;
        this.adListener = adListener;
    }

    /** Loads {@code count} ads (at least one). */
    public void loadAds(int count) {
        Handler main = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(adUnitId) || (installListener == null && contentListener == null)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    }
                }
            });
            return;
        }
        for (int i = 0; i < Math.max(1, count); i++) {
            final boolean install = contentListener == null || (installListener != null && i % 2 == 0);
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (install) {
                        installListener.onAppInstallAdLoaded(new NativeAppInstallAd(adUnitId, adListener));
                    } else {
                        contentListener.onContentAdLoaded(new NativeContentAd(adUnitId, adListener));
                    }
                }
            });
        }
    }
}
