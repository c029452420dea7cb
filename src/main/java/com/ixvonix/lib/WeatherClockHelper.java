/*
 * The four public calls pair a cache key with a parser and, for requests, a service URL, and route
 * into two generic paths. loadFromCacheAsync reads the stored reply text and parses it.
 * requestAsync queries the service for the current location and stores the raw reply when it is
 * good. Both post their work to the launcher's worker handler and report through succeed or fail,
 * which post the callback to the main handler. The cache holds reply text, not parsed objects, so
 * a parser change applies to cached data too.
 */
package com.ixvonix.lib;

import android.location.Location;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.weatherclock.model.Forecast;
import com.android.launcher3.weatherclock.model.Weather;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Gets the current weather and the forecast for the device's location ({@link LocationHelper}): from
 * the cache, which holds the last good reply, or from the weather service, in metric units. The work
 * runs on the worker thread; callbacks come on the main thread. Every reply is parsed and handed on,
 * so an error reply (such as cod 429) reaches onSuccess; onFail means no location or no reply.
 */
public final class WeatherClockHelper {
    private static final String TAG = "WeatherClockHelper";
    private static final String WEATHER_URL = "https://weather.example/data/2.5/weather";
    private static final String FORECAST_URL = "https://weather.example/data/2.5/forecast";
    /**
     * Each key holds the raw text of the last good reply of its kind, weather or forecast.
     */
    private static final String KEY_WEATHER_CACHE = "weather_clock_weather_cache";
    private static final String KEY_FORECAST_CACHE = "weather_clock_forecast_cache";
    /**
     * Thirty-second connect and read timeouts bound how long a request holds the worker thread; a
     * timeout is an IOException and so ends in onFail.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public interface WeatherRequestCallback<T> {
        void onSuccess(T result);

        void onFail(Throwable error);
    }

    /**
     * Turns reply text into a model; a null result stops requestAsync from caching that reply.
     */
    private interface Parser<T> {
        T parse(String response);
    }

    private WeatherClockHelper() {
    }

    public static void loadCurrentWeatherFromCacheAsync(WeatherRequestCallback<Weather> callback) {
        loadFromCacheAsync(KEY_WEATHER_CACHE, Weather.Companion::parseWeatherInfo, callback);
    }

    public static void loadForecastFromCacheAsync(WeatherRequestCallback<Forecast> callback) {
        loadFromCacheAsync(KEY_FORECAST_CACHE, Forecast.Companion::parseForecastInfo, callback);
    }

    public static void requestWeatherAsync(WeatherRequestCallback<Weather> callback) {
        requestAsync(WEATHER_URL, KEY_WEATHER_CACHE, Weather.Companion::parseWeatherInfo, callback);
    }

    public static void requestForecastAsync(WeatherRequestCallback<Forecast> callback) {
        requestAsync(FORECAST_URL, KEY_FORECAST_CACHE, Forecast.Companion::parseForecastInfo, callback);
    }

    private static <T> void loadFromCacheAsync(String key, Parser<T> parser, WeatherRequestCallback<T> callback) {
        LauncherApplication.getWorkerHandler().post(() -> {
            String cached = LauncherFeatureFlags.getPrefs(LauncherApplication.getGlobalContext()).getString(key, null);
            if (cached == null) {
                // A missing entry is reported as FileNotFoundException naming the key, apart from
                // the other failures.
                fail(callback, new FileNotFoundException("No cache: " + key));
            } else {
                // The parse runs on the worker thread; a parser that gives null passes null to
                // onSuccess.
                succeed(callback, parser.parse(cached));
            }
        });
    }

    /** Asks the service for the location's weather; a good reply is also written to the cache. */
    private static <T> void requestAsync(String url, String key, Parser<T> parser, WeatherRequestCallback<T> callback) {
        LauncherApplication.getWorkerHandler().post(() -> {
            // With no location, nothing is sent and onFail gets a plain Exception.
            Location location = LocationHelper.INSTANCE.getLocation();
            if (location == null) {
                fail(callback, new Exception("No location info!"));
                return;
            }
            // For latitude 48.85 and longitude 2.35 the query is ?lat=48.85&lon=2.35&units=metric
            // on the service URL, and ServerSettings.url maps the whole string before the request
            // is built.
            Request request = new Request.Builder().url(ServerSettings.url(url + "?lat=" + location.getLatitude()
                    + "&lon=" + location.getLongitude() + "&units=metric")).build();
            // The try-with-resources closes the response, and with it its body, on every path.
            try (Response response = CLIENT.newCall(request).execute()) {
                ResponseBody body = response.body();
                String reply = body == null ? "" : body.string();
                T result = parser.parse(reply);
                // Only a successful status with a non-null parse is cached, so an error reply
                // never replaces the last good one, even though it is still passed to onSuccess.
                if (response.isSuccessful() && result != null) {
                    LauncherFeatureFlags.getPrefs(LauncherApplication.getGlobalContext()).edit().putString(key, reply).apply();
                }
                succeed(callback, result);
            } catch (IOException e) {
                Logger.log(TAG, "Weather request failed: " + e);
                fail(callback, e);
            }
        });
    }

    private static <T> void succeed(WeatherRequestCallback<T> callback, T result) {
        // Posting to the main handler delivers the callback on the main thread, after the worker
        // task has returned.
        LauncherApplication.getHandler().post(() -> callback.onSuccess(result));
    }

    private static <T> void fail(WeatherRequestCallback<T> callback, Throwable error) {
        LauncherApplication.getHandler().post(() -> callback.onFail(error));
    }
}
