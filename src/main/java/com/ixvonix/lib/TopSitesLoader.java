package com.ixvonix.lib;

import android.support.annotation.NonNull;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.search.models.TopSiteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the top sites once through {@link TopSitesHelper} and hands them to every registered
 * {@link TopSitesCallback}; a callback registered later gets the sites at once. A failed fetch is
 * tried again at the next registration.
 */
public final class TopSitesLoader {
    private static final String TAG = "TopSitesLoader";

    private static final List<TopSitesCallback> callbacks = new ArrayList<>();
    private static List<TopSiteItem> topSites;
    private static boolean loading;

    private TopSitesLoader() {
    }

    private static void load() {
        loading = true;
        TopSitesHelper.retrieveTopSitesAsync(LauncherApplication.getInstance(), new TopSitesHelper.Companion.Callback2() {
            @Override
            public void onResult(List<TopSiteItem> result) {
                loading = false;
                topSites = result == null ? new ArrayList<TopSiteItem>() : result;
                for (TopSitesCallback callback : new ArrayList<>(callbacks)) {
                    callback.onTopSitesLoaded(topSites);
                }
            }

            @Override
            public void onError(@NonNull Throwable error) {
                loading = false;
                Logger.error(TAG, "top sites not loaded", error);
            }
        });
    }

    /** Receives the top sites on the main thread. */
    public interface TopSitesCallback {
        void onTopSitesLoaded(@NonNull List<TopSiteItem> result);

        /** Registers the callback and starts the fetch, or answers at once when the sites are here. */
        static void register(@NonNull TopSitesCallback callback) {
            callbacks.add(callback);
            if (topSites != null) {
                callback.onTopSitesLoaded(topSites);
            } else if (!loading) {
                load();
            }
        }
    }
}
