/*
 * Stateless task posted with a delay by WeatherManager's handler; running it re-enters
 * retrieveCurrentWeather, which posts it again.
 */
package com.ixvonix.lib;

final class RetrieveWeatherRunnable implements Runnable {
    public static final RetrieveWeatherRunnable INSTANCE = new RetrieveWeatherRunnable();

    RetrieveWeatherRunnable() {
    }

    @Override
    public final void run() {
        WeatherManager.INSTANCE.retrieveCurrentWeather();
    }
}
