package com.obtetix.lib.cw.utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/** Loads AdMob native ads (app-install and content) for the clean-window library. */
public final class CWAdmobNativeAdLoader {
    private CWAdmobNativeAdLoader() {
    }

    /** Loads {@code count} ads of {@code adId}; each goes to the listener of its kind, a failure to {@code adListener}. */
    public static void loadAdmobNativeAd(Context context, String adId,
            NativeAppInstallAd.OnAppInstallAdLoadedListener installListener,
            NativeContentAd.OnContentAdLoadedListener contentListener, AdListener adListener, int count) {
        new AdLoader(adId, installListener, contentListener, adListener).loadAds(count);
    }
}
