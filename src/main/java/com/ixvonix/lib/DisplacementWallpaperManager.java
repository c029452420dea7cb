package com.ixvonix.lib;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The displacement-wallpaper repository as the theme center sees it: the pacing of the center's
 * full-screen ad (at most one in {@link #AD_INTERVAL}), and the local wallpapers of its "mine" tab.
 * The repository itself (DisplacementWallpaperManager.kt, wallpapers area) is not in the build yet:
 * until it is, this holds no wallpapers, and its list calls answer for an empty store.
 */
public final class DisplacementWallpaperManager {
    public static final DisplacementWallpaperManager INSTANCE = new DisplacementWallpaperManager();
    static final long AD_INTERVAL = TimeUnit.MINUTES.toMillis(30);

    private final List<WallpaperListener> listeners = new CopyOnWriteArrayList<>();
    private long lastAdShown;

    /** Hears of the wallpaper list and of a wallpaper's resource changing. */
    public abstract static class WallpaperListener {
        public abstract void onWallpapersChanged();

        public void onResourceStateChanged(String id, DisplacementResourceType type) {
        }
    }

    private DisplacementWallpaperManager() {
    }

    public boolean canShowAd() {
        return lastAdShown == 0 || SystemClock.elapsedRealtime() - lastAdShown >= AD_INTERVAL;
    }

    public void onAdShown() {
        lastAdShown = SystemClock.elapsedRealtime();
    }

    public void addListener(WallpaperListener listener) {
        listeners.add(listener);
    }

    public void removeListener(WallpaperListener listener) {
        listeners.remove(listener);
    }

    public List<DisplacementWallpaperBase> getWallpapers() {
        return new ArrayList<>();
    }

    public DisplacementWallpaperResourceState getState(String id) {
        return DisplacementWallpaperResourceState.None;
    }

    public void download(String id) {
    }

    public void delete(String id) {
    }
}
