/*
 * Receives the result of the async cache load of current weather and decides whether a server
 * request has to follow.
 */
package com.ixvonix.lib;

import com.android.launcher3.weatherclock.model.Weather;

public final class CurrentWeatherFromCacheCallback implements WeatherClockHelper.WeatherRequestCallback<Weather> {
    CurrentWeatherFromCacheCallback() {
    }

    @Override
    public void onSuccess(Weather result) {
        Logger.log(WeatherManager.getLogTag(WeatherManager.INSTANCE), "loadCurrentWeatherFromCacheAsync.onSuccess: " + result);
        WeatherManager.setWeather(WeatherManager.INSTANCE, result);
        WeatherManager.INSTANCE.notifyCurrentWeatherUpdated();
        // A null result is still stored and broadcast, and shouldRefreshWeather treats null as
        // stale, so a server request follows.
        if (WeatherManager.ifNeedToSyncWeatherInfo(WeatherManager.INSTANCE, WeatherManager.getWeather(WeatherManager.INSTANCE))) {
            WeatherManager.INSTANCE.retrieveCurrentWeatherFromServer();
        }
    }

    @Override
    public void onFail(Throwable error) {
        Logger.log(WeatherManager.getLogTag(WeatherManager.INSTANCE), "loadCurrentWeatherFromCacheAsync.onFail: " + error);
        // Clearing memory makes a later retrieveCurrentWeather try the cache again instead of
        // serving memory, and any cache failure goes straight to the server.
        WeatherManager.setWeather(WeatherManager.INSTANCE, null);
        WeatherManager.INSTANCE.retrieveCurrentWeatherFromServer();
    }
}
