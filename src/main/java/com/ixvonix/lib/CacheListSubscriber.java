/*
 * Hands the cached-list Single's outcome to a Callback2 on the main thread: the list, which may be
 * null, goes to onResult and any error to onFail; both are skipped when no callback was given.
 */
package com.ixvonix.lib;

import rx.SingleSubscriber;

public final class CacheListSubscriber extends SingleSubscriber {

    private final DisplacementWallpaperHelper.Callback2 callback;

    CacheListSubscriber(DisplacementWallpaperHelper.Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o) {
        // The cast holds because CacheListCallable returns either an
        // OnlineDisplacementWallpaperList or null.
        notifyWallpaperList((OnlineDisplacementWallpaperList) o);
    }

    public void notifyWallpaperList(OnlineDisplacementWallpaperList onlineList) {
        if (callback != null) {
            callback.onResult(onlineList);
        }
    }

    @Override
    public void onError(Throwable error) {
        if (null != callback) {
            callback.onFail(error);
        }
    }
}
