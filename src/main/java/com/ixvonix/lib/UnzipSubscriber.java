/*
 * Forwards the unpack result from UnzipCallable to Callback2.onResult and any error to onFail, on
 * the main thread the helper observes on. Both are skipped when the callback is null.
 */
package com.ixvonix.lib;

import rx.SingleSubscriber;

public final class UnzipSubscriber extends SingleSubscriber<Boolean> {

    private final DisplacementWallpaperHelper.Callback2 callback;

    UnzipSubscriber(DisplacementWallpaperHelper.Callback2 callback) {
        this.callback = callback;
    }

    public void notifyResult(boolean result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public void onError(Throwable error) {
        if (null != callback) {
            callback.onFail(error);
        }
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        notifyResult(aBoolean);
    }
}
