package com.ixvonix.lib;

/** Receives what a loader loaded, or the error that stopped it. */
public interface LoadCallback<T> {
    void onLoaded(T result);

    void onError(Throwable throwable);
}
