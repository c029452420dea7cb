/*
 * Passes the list from LocalListCallable to the callback's onResult, or any error to onFail, and
 * does nothing when no callback was given.
 */
package com.ixvonix.lib;

import rx.SingleSubscriber;

public final class LocalListSubscriber extends SingleSubscriber {

    private final DisplacementWallpaperHelper.Callback2 callback;

    LocalListSubscriber(DisplacementWallpaperHelper.Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o) {
        // The cast holds because LocalListCallable returns a LocalDisplacementWallpaperList on
        // every path, an empty one when there is no database.
        notifyLocalList((LocalDisplacementWallpaperList) o);
    }

    public void notifyLocalList(LocalDisplacementWallpaperList list) {
        if (callback != null) {
            callback.onResult(list);
        }
    }

    @Override
    public void onError(Throwable error) {
        if (null != callback) {
            callback.onFail(error);
        }
    }
}
