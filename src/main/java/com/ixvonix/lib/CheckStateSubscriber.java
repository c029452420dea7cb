/*
 * Forwards the Unit from CheckStateCallable to the callback's onResult and any error to onFail,
 * and does nothing when the callback is null.
 */
package com.ixvonix.lib;

import kotlin.Unit;

import rx.SingleSubscriber;

public final class CheckStateSubscriber extends SingleSubscriber {

    private final DisplacementWallpaperHelper.Callback2 callback;

    CheckStateSubscriber(DisplacementWallpaperHelper.Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o) {
        // The cast cannot fail, because CheckStateCallable's call() returns only Unit.INSTANCE.
        notifySuccess((Unit) o);
    }

    public void notifySuccess(Unit unit) {
        if (null != callback) {
            callback.onResult(unit);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (null != callback) {
            callback.onFail(throwable);
        }
    }
}
