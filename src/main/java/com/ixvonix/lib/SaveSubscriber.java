/*
 * Reports a Boolean outcome to Callback2.onResult and errors to onFail, and does nothing when the
 * callback is null. The helper uses it for save, add and unlock.
 */
package com.ixvonix.lib;

import rx.SingleSubscriber;

public final class SaveSubscriber extends SingleSubscriber<Boolean> {

    private final DisplacementWallpaperHelper.Callback2 callback;

    SaveSubscriber(DisplacementWallpaperHelper.Callback2 callback) {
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
