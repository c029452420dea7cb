package com.ixvonix.lib;

/** The answer of a download: a {@link android.app.DownloadManager} status, or the failure. */
public final class LauncherDownloadManager {
    private LauncherDownloadManager() {
    }

    public interface Callback<T> {
        void onResult(T result);

        void onFail(Throwable error);
    }
}
