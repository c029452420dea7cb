/*
 * Stateless task posted with a delay by WeatherManager's handler; running it re-enters
 * retrieveForecast, which posts it again.
 */
package com.ixvonix.lib;

final class RetrieveForecastRunnable implements Runnable {
    public static final RetrieveForecastRunnable INSTANCE = new RetrieveForecastRunnable();

    RetrieveForecastRunnable() {
    }

    @Override
    public final void run() {
        WeatherManager.INSTANCE.retrieveForecast();
    }
}
