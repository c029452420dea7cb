/*
 * Keeps one LocationManager registration alive while at least one LocationUpdateListener is added.
 * The first listener added starts passive updates on the main looper, and removing the last one
 * stops them. In between, each update goes to a copy of the listener list. getLocation does not
 * depend on the listeners and reads the last fix of every enabled provider.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.android.launcher3.LauncherApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The device's location as the system reports it: the newest last-known location of its providers.
 * While someone listens, it takes the locations that other apps ask for (the passive provider) and
 * tells each listener of a change. Without the location permission there is no location.
 */
public final class LocationHelper {
    private static final String TAG = "LocationHelper";
    /**
     * Passive updates are asked for no more often than every 30 minutes and no closer than 5,000
     * metres apart.
     */
    private static final long MIN_UPDATE_TIME = TimeUnit.MINUTES.toMillis(30);
    private static final float MIN_UPDATE_DISTANCE = 5000f;
    public static final LocationHelper INSTANCE = new LocationHelper();

    /**
     * Updates arrive on the main looper, and this list is not synchronized.
     */
    private final List<LocationUpdateListener> mListeners = new ArrayList<>();
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Loops over a copy, so a listener can remove itself during its callback. Only
            // onLocationUpdated is called, and the location itself is not passed on.
            for (LocationUpdateListener listener : new ArrayList<>(mListeners)) {
                listener.onLocationUpdated();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public interface LocationUpdateListener {
        void onAdminLocationUpdated(String adminLocation);

        void onLocationUpdated();
    }

    private LocationHelper() {
    }

    public void addLocationUpdateListener(LocationUpdateListener listener) {
        // A duplicate add is ignored, so the size check below sees the first listener only once.
        if (mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
        // Only the first listener registers the system listener, and later ones share it.
        if (mListeners.size() == 1) {
            try {
                getLocationManager().requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, MIN_UPDATE_TIME,
                        MIN_UPDATE_DISTANCE, mLocationListener, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // Without the permission or a passive provider, the listener stays in the list but
                // never hears of an update.
                Logger.log(TAG, "No location updates: " + e);
            }
        }
    }

    public void removeLocationUpdateListener(LocationUpdateListener listener) {
        // Updates stop only when a listener that was present is removed and none is left.
        if (mListeners.remove(listener) && mListeners.isEmpty()) {
            getLocationManager().removeUpdates(mLocationListener);
        }
    }

    /** The newest location that an enabled provider last knew, or null. */
    public Location getLocation() {
        LocationManager manager = getLocationManager();
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // Keeps the fix with the largest timestamp, so a fix timed at 1,000 ms wins over
                // one timed at 900 ms.
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            // A permission failure partway through the loop keeps the newest fix found before it.
            Logger.log(TAG, "No location permission: " + e);
        }
        return newest;
    }

    private static LocationManager getLocationManager() {
        return (LocationManager) LauncherApplication.getGlobalContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
