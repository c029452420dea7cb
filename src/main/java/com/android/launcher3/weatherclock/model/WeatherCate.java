package com.android.launcher3.weatherclock.model;

/**
 * The kind of weather, as the weather service's condition id tells it. NO_INFO stands for an id
 * it doesn't know.
 */
public enum WeatherCate {
    NO_INFO,
    CLEAR_SKY,
    FEW_CLOUD,
    CLOUD,
    THUNDERSTORM,
    RAIN,
    SNOW,
    MIST;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Condition ids come in groups: 2xx thunderstorm, 3xx drizzle and 5xx rain, 6xx snow, 7xx
         * mist, fog and haze, 800 clear sky, 801 few clouds, 802-804 clouds.
         */
        public final WeatherCate transferFromWeatherId(int id) {
            switch (id / 100) {
                case 2:
                    return THUNDERSTORM;
                case 3:
                case 5:
                    return RAIN;
                case 6:
                    return SNOW;
                case 7:
                    return MIST;
                case 8:
                    return id == 800 ? CLEAR_SKY : id == 801 ? FEW_CLOUD : id <= 804 ? CLOUD : NO_INFO;
                default:
                    return NO_INFO;
            }
        }
    }
}
