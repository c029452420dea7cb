/*
 * Receives the outcome of a server forecast request: it stores and broadcasts the forecast, clears
 * the in-flight flag set by retrieveForecastFromServer, and reports to analytics. The event name
 * and arguments are the same as those used for current weather, with a reason added on failure.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.weatherclock.model.Forecast;

public final class ForecastFromServerCallback implements WeatherClockHelper.WeatherRequestCallback<Forecast> {
    ForecastFromServerCallback() {
    }

    @Override
    public void onSuccess(Forecast result) {
        Logger.log(WeatherManager.getLogTag(WeatherManager.INSTANCE), "retrieveForecastFromServer.onSuccess: " + result);
        WeatherManager.setForecast(WeatherManager.INSTANCE, result);
        WeatherManager.INSTANCE.notifyForecastUpdated();
        // Cleared only after listeners have run; until then further forecast server calls are
        // skipped.
        WeatherManager.setForecastRequesting(WeatherManager.INSTANCE, false);
        Forecast currentForecast = WeatherManager.getForecast(WeatherManager.INSTANCE);
        if (currentForecast != null) {
            // An account-limit response has already been kept and broadcast above, but it is
            // counted as a fail with reason acct_exceed_limit.
            if (currentForecast.getMCod() == currentForecast.getCOD_ACCT_EXCEED_LIMIT()) {
                EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
                builder.put("reason", "acct_exceed_limit");
                AnalyticsHelper.trackEventAndFlush((Context) LauncherApplication.getInstance(), "fetch_weather_data", "", "fail", builder);
            } else {
                AnalyticsHelper.trackEventAndFlush((Context) LauncherApplication.getInstance(), "fetch_weather_data", "", "success", null);
            }
        } else {
            // A null forecast is reported as a fail with reason other.
            EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
            builder.put("reason", "other");
            AnalyticsHelper.trackEventAndFlush((Context) LauncherApplication.getInstance(), "fetch_weather_data", "", "fail", builder);
        }
    }

    @Override
    public void onFail(Throwable error) {
        Logger.log(WeatherManager.getLogTag(WeatherManager.INSTANCE), "retrieveForecastFromServer.onFail: " + error);
        WeatherManager.setForecastRequesting(WeatherManager.INSTANCE, false);
        EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
        // TextUtils.equals accepts nulls, so a null error or a null message falls through to
        // network_error.
        if (TextUtils.equals("No location info!", error != null ? error.getMessage() : null)) {
            builder.put("reason", "no_location_info");
        } else {
            builder.put("reason", "network_error");
        }
        AnalyticsHelper.trackEventAndFlush((Context) LauncherApplication.getInstance(), "fetch_weather_data", "", "fail", builder);
    }
}
