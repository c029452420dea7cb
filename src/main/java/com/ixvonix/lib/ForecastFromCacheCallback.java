/*
 * Receives the result of the async cache load of the forecast, following the same path as current
 * weather but using the six-hour forecast staleness rule.
 */
package com.ixvonix.lib;

import com.android.launcher3.weatherclock.model.Forecast;

public final class ForecastFromCacheCallback implements WeatherClockHelper.WeatherRequestCallback<Forecast> {
    ForecastFromCacheCallback() {
    }

    @Override
    public void onSuccess(Forecast result) {
        Logger.log(WeatherManager.getLogTag(WeatherManager.INSTANCE), "retrieveForecastFromCache.onSuccess: " + result);
        WeatherManager.setForecast(WeatherManager.INSTANCE, result);
        WeatherManager.INSTANCE.notifyForecastUpdated();
        // A null result is stored and broadcast, then counts as stale, so a server request
        // follows.
        if (WeatherManager.ifNeedToSyncForecastInfo(WeatherManager.INSTANCE, WeatherManager.getForecast(WeatherManager.INSTANCE))) {
            WeatherManager.INSTANCE.retrieveForecastFromServer();
        }
    }

    @Override
    public void onFail(Throwable error) {
        Logger.log(WeatherManager.getLogTag(WeatherManager.INSTANCE), "retrieveForecastFromCache.onFail: " + error);
        // Any cache failure leads straight to a server request.
        WeatherManager.setForecast(WeatherManager.INSTANCE, null);
        WeatherManager.INSTANCE.retrieveForecastFromServer();
    }
}
