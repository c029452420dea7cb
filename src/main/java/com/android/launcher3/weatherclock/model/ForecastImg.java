/*
 * Pairs each weather category with the drawable shown for it. Each constant carries a drawable
 * resource id, read through getMMetaphor. The companion's transferFromWeatherCate turns a
 * WeatherCate into the constant of the same name, so callers go from a parsed category to an icon
 * in two steps.
 */
package com.android.launcher3.weatherclock.model;

import android.support.annotation.DrawableRes;

import com.launcher.themes.livewallpaper.R;

import kotlin.NoWhenBranchMatchedException;

public enum ForecastImg {
    CLEAR_SKY(R.drawable.icon_weather_sun),
    FEW_CLOUD(R.drawable.icon_weather_few_clouds),
    CLOUD(R.drawable.icon_weather_clouds),
    RAIN(R.drawable.icon_weather_rain),
    THUNDERSTORM(R.drawable.icon_weather_storm),
    SNOW(R.drawable.icon_weather_snow),
    MIST(R.drawable.icon_weather_mist),
    NO_INFO(R.drawable.weather_widget_noinfo);

    public static final Companion Companion = new Companion();

    private final int mMetaphor;

    ForecastImg(@DrawableRes int mMetaphor) {
        this.mMetaphor = mMetaphor;
    }

    public final int getMMetaphor() {
        return this.mMetaphor;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Switching on a null category throws NullPointerException. A WeatherCate constant with no
         * case here falls to default and throws, so adding a category needs a matching constant
         * and case.
         */
        public final ForecastImg transferFromWeatherCate(WeatherCate wc) {
            switch (wc) {
                case NO_INFO:
                    return ForecastImg.NO_INFO;
                case CLEAR_SKY:
                    return ForecastImg.CLEAR_SKY;
                case FEW_CLOUD:
                    return ForecastImg.FEW_CLOUD;
                case CLOUD:
                    return ForecastImg.CLOUD;
                case THUNDERSTORM:
                    return ForecastImg.THUNDERSTORM;
                case RAIN:
                    return ForecastImg.RAIN;
                case SNOW:
                    return ForecastImg.SNOW;
                case MIST:
                    return ForecastImg.MIST;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
    }
}
