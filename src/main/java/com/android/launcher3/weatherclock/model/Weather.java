/*
 * Holds one weather reading and builds it from a JSON response string. The companion's
 * parseWeatherInfo fills a fresh instance field by field and keeps the defaults for any key that
 * is absent. The instance getters then format values for display through the global application
 * context: the temperature in the unit chosen in app preferences, and the location with a fallback
 * text. Wind direction is turned into a localized compass label at parse time, so only the label
 * is stored, not the degrees.
 */
package com.android.launcher3.weatherclock.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;
import com.launcher.themes.livewallpaper.R;
import com.ixvonix.lib.AppPreferences;
import com.ixvonix.lib.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Weather {

    private static final String LOG_TAG = "Weather";

    private static final String KEY_WEATHER = "weather";
    private static final String KEY_WEATHER_ID = "id";
    private static final String KEY_MAIN = "main";
    private static final String KEY_MAIN_TEMP = "temp";
    private static final String KEY_MAIN_MAX_TEMP = "temp_max";
    private static final String KEY_MAIN_MIN_TEMP = "temp_min";
    private static final String KEY_MAIN_HUMIDITY = "humidity";
    private static final String KEY_COD = "cod";
    private static final String KEY_NAME = "name";
    private static final String KEY_WIND = "wind";
    private static final String KEY_WIND_SPEED = "speed";
    private static final String KEY_WIND_DIR = "deg";
    private static final String KEY_DT = "dt";

    /**
     * Single shared instance; the private constructor keeps it the only one, and parsing is
     * reached as Weather.Companion.parseWeatherInfo.
     */
    public static final Companion Companion = new Companion();

    private final int COD_ACCT_EXCEED_LIMIT = 429;

    /**
     * Milliseconds. It stays 0 when the response has no dt key; for example, dt 1000 gives
     * 1000000.
     */
    private long mCalTime;

    /**
     * Starts as NO_INFO, so a response without a usable weather array still maps to the no-info
     * icon.
     */
    private WeatherCate mWeatherCate = WeatherCate.NO_INFO;

    private double mTemperature;

    private double mMaxTemp;

    private double mMinTemp;

    private int mHumidity;

    private int mCod;

    /**
     * Empty until a name is parsed; getLocation treats empty as missing and substitutes a
     * placeholder.
     */
    private String mLocation = "";

    /**
     * Holds an already localized compass label, not degrees.
     */
    private String mWindDir = "";

    private int mWindSpeed;

    public final int getCOD_ACCT_EXCEED_LIMIT() {
        return this.COD_ACCT_EXCEED_LIMIT;
    }

    public final long getMCalTime() {
        return this.mCalTime;
    }

    public final void setMCalTime(long mCalTime) {
        this.mCalTime = mCalTime;
    }

    public final WeatherCate getMWeatherCate() {
        return this.mWeatherCate;
    }

    public final void setMWeatherCate(WeatherCate mWeatherCate) {
        this.mWeatherCate = mWeatherCate;
    }

    public final double getMTemperature() {
        return this.mTemperature;
    }

    public final void setMTemperature(double mTemperature) {
        this.mTemperature = mTemperature;
    }

    public final double getMMaxTemp() {
        return this.mMaxTemp;
    }

    public final void setMMaxTemp(double mMaxTemp) {
        this.mMaxTemp = mMaxTemp;
    }

    public final double getMMinTemp() {
        return this.mMinTemp;
    }

    public final void setMMinTemp(double mMinTemp) {
        this.mMinTemp = mMinTemp;
    }

    public final int getMHumidity() {
        return this.mHumidity;
    }

    public final void setMHumidity(int mHumidity) {
        this.mHumidity = mHumidity;
    }

    public final int getMCod() {
        return this.mCod;
    }

    public final void setMCod(int mCod) {
        this.mCod = mCod;
    }

    public final String getMLocation() {
        return this.mLocation;
    }

    public final void setMLocation(String mLocation) {
        this.mLocation = mLocation;
    }

    public final int getMWindSpeed() {
        return this.mWindSpeed;
    }

    public final void setMWindSpeed(int mWindSpeed) {
        this.mWindSpeed = mWindSpeed;
    }

    public final String getMWindDir() {
        return this.mWindDir;
    }

    public final void setMWindDir(String mWindDir) {
        this.mWindDir = mWindDir;
    }

    @Override
    public String toString() {
        return "Weather, cate: " + this.mWeatherCate + ", cod: " + this.mCod + ", location: " + this.mLocation + ", temp: " + this.mTemperature + ", max: " + this.mMaxTemp + ", min: " + this.mMinTemp + ", speed: " + this.mWindSpeed + ", dir: " + this.mWindDir + ", humidity: " + this.mHumidity;
    }

    /**
     * Formats with the shared temperature format string, passing the value and then the unit
     * label. The multiplication runs before the division on a double, so nothing is truncated:
     * 20.0 gives 20.0*9 = 180.0, then /5 = 36.0, then +32 = 68.0.
     */
    public final String getTemperature() {
        Resources res = LauncherApplication.getGlobalContext().getResources();
        if (AppPreferences.getInstance().isFahrenheit()) {
            // Stored temperature is in Celsius; convert for Fahrenheit display
            return String.format(res.getString(R.string.weather_clock_widget_temperature_format), this.mTemperature * 9 / 5 + 32, res.getString(R.string.weather_degree_f));
        } else {
            return String.format(res.getString(R.string.weather_clock_widget_temperature_format), this.mTemperature, res.getString(R.string.weather_degree_c));
        }
    }

    public final int getCod() {
        return this.mCod;
    }

    public final String getLocation() {
        // Loads the fallback first and overwrites it only when mLocation is neither null nor
        // empty, so a null set through setMLocation still yields the fallback.
        String location = LauncherApplication.getGlobalContext().getString(R.string.weather_clock_widget_no_location);
        if (!TextUtils.isEmpty(this.mLocation)) {
            location = this.mLocation;
        }

        return location;
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getLOG_TAG() {
            return Weather.LOG_TAG;
        }

        /**
         * Returns null instead of a partial object when the text is not valid JSON or a present
         * key holds a value of the wrong type, because any JSONException aborts the whole parse;
         * callers must check for null. Absent keys are not errors and leave the field defaults in
         * place.
         */
        public final Weather parseWeatherInfo(String response) {
            Weather weatherInfo = new Weather();

            try {
                JSONObject weatherResponseObj = new JSONObject(response);

                if (weatherResponseObj.has(Weather.KEY_DT)) {
                    // Response time is in seconds
                    weatherInfo.setMCalTime(weatherResponseObj.getLong(Weather.KEY_DT) * 1000);
                }

                if (weatherResponseObj.has(Weather.KEY_WEATHER)) {
                    JSONArray weatherArray = weatherResponseObj.getJSONArray(Weather.KEY_WEATHER);

                    // Only the first entry of the weather array decides the category; an empty
                    // array keeps NO_INFO.
                    if (weatherArray.length() > 0) {
                        JSONObject weatherObj = weatherArray.getJSONObject(0);

                        if (weatherObj.has(Weather.KEY_WEATHER_ID)) {
                            int id = weatherObj.getInt(Weather.KEY_WEATHER_ID);
                            // Decoding the numeric condition id into a category is left to
                            // WeatherCate.
                            weatherInfo.setMWeatherCate(WeatherCate.Companion.transferFromWeatherId(id));
                        }
                    }
                }

                if (weatherResponseObj.has(Weather.KEY_MAIN)) {
                    JSONObject mainInfoObj = weatherResponseObj.getJSONObject(Weather.KEY_MAIN);

                    if (mainInfoObj.has(Weather.KEY_MAIN_TEMP)) {
                        weatherInfo.setMTemperature(mainInfoObj.getDouble(Weather.KEY_MAIN_TEMP));
                    }

                    if (mainInfoObj.has(Weather.KEY_MAIN_MAX_TEMP)) {
                        weatherInfo.setMMaxTemp(mainInfoObj.getDouble(Weather.KEY_MAIN_MAX_TEMP));
                    }

                    if (mainInfoObj.has(Weather.KEY_MAIN_MIN_TEMP)) {
                        weatherInfo.setMMinTemp(mainInfoObj.getDouble(Weather.KEY_MAIN_MIN_TEMP));
                    }

                    if (mainInfoObj.has(Weather.KEY_MAIN_HUMIDITY)) {
                        weatherInfo.setMHumidity(mainInfoObj.getInt(Weather.KEY_MAIN_HUMIDITY));
                    }
                }

                // The status code is stored as is and nothing here rejects a response because of
                // it, so an error response can still yield an object with default fields.
                if (weatherResponseObj.has(Weather.KEY_COD)) {
                    weatherInfo.setMCod(weatherResponseObj.getInt(Weather.KEY_COD));
                }

                if (weatherResponseObj.has(Weather.KEY_NAME)) {
                    weatherInfo.setMLocation(weatherResponseObj.getString(Weather.KEY_NAME));
                }

                if (weatherResponseObj.has(Weather.KEY_WIND)) {
                    JSONObject windInfoObj = weatherResponseObj.getJSONObject(Weather.KEY_WIND);

                    if (windInfoObj.has(Weather.KEY_WIND_SPEED)) {
                        // getInt on a fractional speed drops the fraction; for example, 4.7
                        // becomes 4.
                        weatherInfo.setMWindSpeed(windInfoObj.getInt(Weather.KEY_WIND_SPEED));
                    }

                    if (windInfoObj.has(Weather.KEY_WIND_DIR)) {
                        weatherInfo.setMWindDir(transferWindDir(windInfoObj
                            .getDouble(Weather.KEY_WIND_DIR)));
                    }
                }
            } catch (JSONException je) {
                // Logs the exception and signals failure with null; any fields already set on
                // weatherInfo are discarded.
                Logger.log(getLOG_TAG(), "Fail to parse weather response: " + je);
                return null;
            }

            return weatherInfo;
        }

        // Maps a wind direction in degrees to its compass point name; anything outside the listed sectors is north
        private String transferWindDir(double degree) {
            int resId;

            // Each sector spans 45 degrees centered on its compass point, and both ends are
            // inclusive, so a boundary value goes to the earlier branch: 67.5 gives north-east,
            // not east. Values above 337.5, below 22.5, negative, or 360 and beyond all reach the
            // final else; for example, 350 and 10 both give north.
            if (degree >= 22.5 && degree <= 67.5) {
                resId = R.string.weather_wind_ne;
            } else if (degree >= 67.5 && degree <= 112.5) {
                resId = R.string.weather_wind_east;
            } else if (degree >= 112.5 && degree <= 157.5) {
                resId = R.string.weather_wind_se;
            } else if (degree >= 157.5 && degree <= 202.5) {
                resId = R.string.weather_wind_south;
            } else if (degree >= 202.5 && degree <= 247.5) {
                resId = R.string.weather_wind_sw;
            } else if (degree >= 247.5 && degree <= 292.5) {
                resId = R.string.weather_wind_west;
            } else if (degree >= 292.5 && degree <= 337.5) {
                resId = R.string.weather_wind_nw;
            } else {
                resId = R.string.weather_wind_north;
            }

            // Resolves through the global application context, so the label is fixed in the locale
            // current at parse time and does not change if the locale changes later.
            return LauncherApplication.getGlobalContext().getString(resId);
        }
    }
}
