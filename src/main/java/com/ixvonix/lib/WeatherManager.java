/*
 * Keeps the single in-memory copy of current weather and forecast, passes it to registered
 * listeners, and decides when to refresh it from a local cache or from the server. A retrieve call
 * serves memory first, falls back to the cache when memory is empty, and goes to the server when
 * data is missing or stale. The request callbacks write results back through the static accessors
 * and call the notify methods. Each retrieve call also posts its runnable again, so once started,
 * weather retrieval repeats every two hours and forecast retrieval every six. All state is static
 * and shared by INSTANCE and the callbacks.
 */
package com.ixvonix.lib;

import android.os.Handler;

import com.android.launcher3.weatherclock.model.Forecast;
import com.android.launcher3.weatherclock.model.Weather;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class WeatherManager {
    private static final String LOG_TAG = "aep";
    private static Weather mWeather;
    private static Forecast mForecast;
    /**
     * Set before a server request starts and cleared by that request's callback; while it is true,
     * server requests of that kind are skipped.
     */
    private static boolean mIsWeatherRequesting;
    private static boolean mIsForecastRequesting;
    /**
     * Two hours is 7,200,000 ms. This value is both the repost delay and the age beyond which
     * weather counts as stale; the forecast uses six hours, or 21,600,000 ms.
     */
    private static final long UPDATE_WEATHER_INTERVAL = TimeUnit.HOURS.toMillis(2);
    private static final long UPDATE_FORECAST_INTERVAL = TimeUnit.HOURS.toMillis(6);
    /**
     * A no-argument Handler binds to the Looper of the thread that first loads this class, so
     * every delayed retrieval runs on that thread.
     */
    private static final Handler mHandler = new Handler();
    /**
     * Subscribed only while at least one current-weather listener is registered; each location
     * change triggers both retrievals.
     */
    private static final LocationHelper.LocationUpdateListener mLocationUpdateListener = new LocationHelper.LocationUpdateListener() {
        @Override
        public void onAdminLocationUpdated(String adminLocation) {
            // Nothing to do when only the admin location changes.
        }

        @Override
        public void onLocationUpdated() {
            WeatherManager.INSTANCE.retrieveCurrentWeather();
            WeatherManager.INSTANCE.retrieveForecast();
        }
    };
    /**
     * These are fixed instances so that removeCallbacks can find and cancel the pending post by
     * identity.
     */
    private static final Runnable mRetrieveWeatherRunnable = RetrieveWeatherRunnable.INSTANCE;
    private static final Runnable mRetrieveForecastRunnable = RetrieveForecastRunnable.INSTANCE;
    private static final List<CurrentWeatherListener> mCurrentWeatherListenerList = new ArrayList();
    private static final List<ForecastListener> mForecastListenerList = new ArrayList();
    public static final WeatherManager INSTANCE = new WeatherManager();

    public interface CurrentWeatherListener {
        void onWeatherUpdated(Weather current);
    }

    public interface ForecastListener {
        void onForecastUpdated(Forecast current);
    }

    // Accessors used by the request callbacks.
    public static final String getLogTag(WeatherManager manager) {
        // Like the plain getters and setters below, this ignores its manager argument and works on
        // static state.
        return LOG_TAG;
    }

    public static final void setForecast(WeatherManager manager, Forecast forecast) {
        mForecast = forecast;
    }

    public static final void setWeather(WeatherManager manager, Weather weather) {
        mWeather = weather;
    }

    public static final void setCurrentWeatherRequesting(WeatherManager manager, boolean requesting) {
        mIsWeatherRequesting = requesting;
    }

    public static final Weather getWeather(WeatherManager manager) {
        return mWeather;
    }

    public static final void setForecastRequesting(WeatherManager manager, boolean requesting) {
        mIsForecastRequesting = requesting;
    }

    /**
     * Unlike the plain accessors, these two call the private staleness rules on the given manager,
     * which lets the callbacks use them.
     */
    public static final boolean ifNeedToSyncForecastInfo(WeatherManager manager, Forecast forecast) {
        return manager.shouldRefreshForecast(forecast);
    }

    public static final boolean ifNeedToSyncWeatherInfo(WeatherManager manager, Weather weather) {
        return manager.shouldRefreshWeather(weather);
    }

    public static final Forecast getForecast(WeatherManager manager) {
        return mForecast;
    }

    public static final boolean isCurrentWeatherRequesting(WeatherManager manager) {
        return mIsWeatherRequesting;
    }

    public static final boolean isForecastRequesting(WeatherManager manager) {
        return mIsForecastRequesting;
    }

    private WeatherManager() {
    }

    /**
     * Duplicates are ignored. The first listener added subscribes the shared location listener, so
     * location changes start retrievals only while someone listens for current weather.
     */
    public final void registerCurrentWeatherListener(CurrentWeatherListener listener) {
        if (!mCurrentWeatherListenerList.contains(listener)) {
            mCurrentWeatherListenerList.add(listener);
            if (mCurrentWeatherListenerList.size() == 1) {
                LocationHelper.INSTANCE.addLocationUpdateListener(mLocationUpdateListener);
            }
        }
    }

    /**
     * Forecast listeners do not affect the location subscription.
     */
    public final void registerForecastListener(ForecastListener listener) {
        if (!mForecastListenerList.contains(listener)) {
            mForecastListenerList.add(listener);
        }
    }

    /**
     * The empty check runs even when the listener was absent, so the location listener is removed
     * whenever the list ends up empty.
     */
    public final void unregisterCurrentWeatherListener(CurrentWeatherListener listener) {
        mCurrentWeatherListenerList.remove(listener);
        if (mCurrentWeatherListenerList.isEmpty()) {
            LocationHelper.INSTANCE.removeLocationUpdateListener(mLocationUpdateListener);
        }
    }

    public final void unregisterForecastListener(ForecastListener listener) {
        mForecastListenerList.remove(listener);
    }

    /**
     * Passes the stored value, which may be null, to listeners in registration order.
     */
    public final void notifyCurrentWeatherUpdated() {
        for (CurrentWeatherListener listener : mCurrentWeatherListenerList) {
            listener.onWeatherUpdated(mWeather);
        }
    }

    public final void notifyForecastUpdated() {
        for (ForecastListener listener : mForecastListenerList) {
            listener.onForecastUpdated(mForecast);
        }
    }

    /**
     * On a memory hit, listeners get the value at once and the server is asked only if the value
     * is stale. On a miss, the cache callback notifies listeners and decides about the server.
     * Either way the next timed run is scheduled.
     */
    public final void retrieveCurrentWeather() {
        Logger.log(LOG_TAG, "retrieveCurrentWeather");
        if (mWeather == null) {
            retrieveCurrentWeatherFromCache();
        } else {
            Logger.log(LOG_TAG, "retrieveCurrentWeatherFromMemory");
            notifyCurrentWeatherUpdated();
            if (shouldRefreshWeather(mWeather)) {
                retrieveCurrentWeatherFromServer();
            }
        }
        scheduleRetrieveWeather();
    }

    public final void retrieveForecast() {
        Logger.log(LOG_TAG, "retrieveForecast");
        if (mForecast == null) {
            retrieveForecastFromCache();
        } else {
            Logger.log(LOG_TAG, "retrieveForecastFromMemory");
            notifyForecastUpdated();
            if (shouldRefreshForecast(mForecast)) {
                retrieveForecastFromServer();
            }
        }
        scheduleRetrieveForecast();
    }

    private final void scheduleRetrieveWeather() {
        // Removing first means a manual retrieve pushes the next timed run a full interval out
        // instead of adding a second pending run.
        mHandler.removeCallbacks(mRetrieveWeatherRunnable);
        mHandler.postDelayed(mRetrieveWeatherRunnable, UPDATE_WEATHER_INTERVAL);
    }

    private final void scheduleRetrieveForecast() {
        mHandler.removeCallbacks(mRetrieveForecastRunnable);
        mHandler.postDelayed(mRetrieveForecastRunnable, UPDATE_FORECAST_INTERVAL);
    }

    private final void retrieveCurrentWeatherFromCache() {
        WeatherClockHelper.loadCurrentWeatherFromCacheAsync(new CurrentWeatherFromCacheCallback());
    }

    private final void retrieveForecastFromCache() {
        WeatherClockHelper.loadForecastFromCacheAsync(new ForecastFromCacheCallback());
    }

    public final void retrieveCurrentWeatherFromServer() {
        // The flag is set before the async call, so any second call before a callback arrives
        // returns without a request.
        if (!mIsWeatherRequesting) {
            mIsWeatherRequesting = true;
            WeatherClockHelper.requestWeatherAsync(new CurrentWeatherFromServerCallback());
        }
    }

    public final void retrieveForecastFromServer() {
        if (!mIsForecastRequesting) {
            mIsForecastRequesting = true;
            WeatherClockHelper.requestForecastAsync(new ForecastFromServerCallback());
        }
    }

    /**
     * For example, at 14:00 local time with weather fetched 3 hours ago, the age of 10,800,000 ms
     * exceeds 7,200,000, so the result is true. At 03:00 local time the result is false whatever
     * the age, but a null weather returns true at any hour.
     */
    private final boolean shouldRefreshWeather(Weather weather) {
        if (weather == null) {
            return true;
        }
        Calendar calendar = Calendar.getInstance();
        // 0-23 in local time.
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        // No refresh between midnight and 6 am local time.
        if (0 <= hourOfDay && hourOfDay < 6) {
            return false;
        }
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        // getMCalTime is compared directly with epoch milliseconds, and because the test is
        // strict, an age of exactly two hours is not yet stale.
        if (calendar.getTimeInMillis() - weather.getMCalTime() > UPDATE_WEATHER_INTERVAL) {
            return true;
        }
        return false;
    }

    /**
     * Same rule as shouldRefreshWeather but without the night window: a forecast 5 hours old
     * (18,000,000 ms) is kept, and one 7 hours old (25,200,000 ms) is refreshed.
     */
    private final boolean shouldRefreshForecast(Forecast forecast) {
        if (forecast == null) {
            return true;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        if (calendar.getTimeInMillis() - forecast.getMCalTime() > UPDATE_FORECAST_INTERVAL) {
            return true;
        }
        return false;
    }
}
