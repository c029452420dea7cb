package com.ixvonix.lib;

import kotlin.jvm.internal.Intrinsics;
/**
 * Passes the result of an OX ad request on to a loader's load callback, so OX loads share
 * its failure and backup handling.
 */
public final class OXAdTaskCallback implements OXAdManager.OXRequestCallback {

    final AdManager2.AdCallback adCallback;


    OXAdTaskCallback(AdManager2.AdCallback adCallback) {
        this.adCallback = adCallback;
    }

    /**
     * Shown and clicked events are not forwarded; they use the interface defaults.
     */
    @Override
    public void onAdShown() {
        OXAdManager.OXRequestCallback.DefaultImpls.onAdShown(this);
    }

    @Override
    public void onAdClicked() {
        OXAdManager.OXRequestCallback.DefaultImpls.onAdClicked(this);
    }

    @Override
    public void onSuccess() {
        adCallback.onAdPreloaded();
    }

    @Override
    public void onFail(Throwable error) {
        Intrinsics.checkParameterIsNotNull(error, "error");
        adCallback.onAdFailed(error);
    }
}
