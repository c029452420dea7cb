package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;
/**
 * This adapts OX request events to AdHelper.LoadAdCallback so that OX loads share the loader's
 * failure and backup handling.
 */
public final class OXAdTaskCallback implements OXAdManager.OXRequestCallback {

    final AdHelper.LoadAdCallback adCallback;


    OXAdTaskCallback(AdHelper.LoadAdCallback adCallback) {
        this.adCallback = adCallback;
    }

    /**
     * Clicks and impressions keep the interface default behaviour. Only success and failure are
     * forwarded.
     */
    @Override
    public void onAdClicked() {
        OXAdManager.OXRequestCallback.DefaultImpls.onAdClicked(this);
    }

    @Override
    public void onAdShown() {
        OXAdManager.OXRequestCallback.DefaultImpls.onAdShown(this);
    }

    @Override
    public void onSuccess() {
        adCallback.onAdPreloaded();
    }

    @Override
    public void onFail(@NotNull Throwable error) {
        adCallback.onAdFailed(error);
    }
}
