/*
 * Receives the outcome of a server request for current weather, stores and broadcasts any returned
 * value, and clears the in-flight flag that retrieveCurrentWeatherFromServer set. It then reports
 * to analytics under the event fetch_weather_data. Success is reported only for a non-null weather
 * whose code differs from the account-limit code, and every other path is reported as a fail with
 * a reason.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.weatherclock.model.Weather;

public final class CurrentWeatherFromServerCallback implements WeatherClockHelper.WeatherRequestCallback<Weather> {
    CurrentWeatherFromServerCallback() {
    }

    @Override
    public void onSuccess(Weather result) {
        Logger.log(WeatherManager.getLogTag(WeatherManager.INSTANCE), "requestWeatherAsync.onSuccess: " + result);
        // The result is stored and sent to listeners even when it is null or carries the
        // account-limit code.
        WeatherManager.setWeather(WeatherManager.INSTANCE, result);
        WeatherManager.INSTANCE.notifyCurrentWeatherUpdated();
        // Until this flag is cleared, further retrieveCurrentWeatherFromServer calls return
        // without starting a request.
        WeatherManager.setCurrentWeatherRequesting(WeatherManager.INSTANCE, false);
        Weather currentWeather = WeatherManager.getWeather(WeatherManager.INSTANCE);
        if (currentWeather != null) {
            if (currentWeather.getMCod() == currentWeather.getCOD_ACCT_EXCEED_LIMIT()) {
                EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
                builder.put("reason", "acct_exceed_limit");
                AnalyticsHelper.trackEventAndFlush((Context) LauncherApplication.getInstance(), "fetch_weather_data", "", "fail", builder);
            } else {
                AnalyticsHelper.trackEventAndFlush((Context) LauncherApplication.getInstance(), "fetch_weather_data", "", "success", null);
            }
        } else {
            EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
            builder.put("reason", "other");
            AnalyticsHelper.trackEventAndFlush((Context) LauncherApplication.getInstance(), "fetch_weather_data", "", "fail", builder);
        }
    }

    @Override
    public void onFail(Throwable error) {
        Logger.log(WeatherManager.getLogTag(WeatherManager.INSTANCE), "retrieveCurrentWeatherFromServer.onFail: " + error);
        WeatherManager.setCurrentWeatherRequesting(WeatherManager.INSTANCE, false);
        EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
        // Only an exact message match counts as missing location; a null error, a null message or
        // any other text is recorded as network_error.
        if (TextUtils.equals("No location info!", error != null ? error.getMessage() : null)) {
            builder.put("reason", "no_location_info");
        } else {
            builder.put("reason", "network_error");
        }
        AnalyticsHelper.trackEventAndFlush((Context) LauncherApplication.getInstance(), "fetch_weather_data", "", "fail", builder);
    }
}
