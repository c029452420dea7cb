package com.android.launcher3.weatherclock.model

import android.util.SparseArray

import com.crashlytics.android.Crashlytics
import com.ixvonix.lib.Logger

import java.util.ArrayList
import java.util.Calendar

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Forecast {

    companion object {
        private val TAG = "forecast"

        // Base object
        private val KEY_COD = "cod"
        private val KEY_LIST = "list"

        /**
         * Never throws on bad JSON: the error is logged and the partly filled result is returned,
         * e.g. a cod with an empty list.
         */
        fun parseForecastInfo(response: String): Forecast {
            val forecast = Forecast()
            try {
                val rootObj = JSONObject(response)

                // Obtains cod
                if (rootObj.has(KEY_COD)) forecast.mCod = rootObj.getInt(KEY_COD)

                // Obtain forecast info list
                if (!rootObj.has(KEY_LIST)) return forecast
                val forecastInfoArr = rootObj.getJSONArray(KEY_LIST)
                if (forecastInfoArr != null) forecast.mForecastList = parseWeatherForFiveDay(forecastInfoArr)
                // The time comes from the first merged day entry, which keeps the first item of
                // that day.
                if (!forecast.mForecastList.isEmpty()) forecast.mCalTime = forecast.mForecastList[0].mCalTime
            } catch (ex: JSONException) {
                val err = "Fail to parse forecast response: " + ex
                Logger.log(TAG, err)
                Crashlytics.logException(ex)
            }
            return forecast
        }

        /**
         * Parses the items and merges them into one entry per day, keeping the day's
         * highest and lowest temperature.
         */
        private fun parseWeatherForFiveDay(infoListArr: JSONArray): List<Weather> {
            val forecastInfoList = ArrayList<Weather>()
            val len = infoListArr.length()
            for (i in 0..len - 1) {
                // Weather.Companion is a Java static field, not a companion object: the cast reads it as a value.
                val weather = (Weather.Companion as Weather.Companion).parseWeatherInfo(infoListArr.get(i).toString())
                if (weather != null) forecastInfoList.add(weather)
            }

            /*
             * Filter day data, select 1 day item
             */
            if (infoListArr.length() < 1) return ArrayList<Weather>()

            val dayCompare = Calendar.getInstance()
            val forecastSpace = SparseArray<Weather>()
            for (weather in forecastInfoList) {
                dayCompare.timeInMillis = weather.mCalTime
                // Items are grouped by calendar date in the default time zone, e.g. 06:00 and 21:00
                // on the same date share one key.
                val d = dayCompare.get(Calendar.YEAR) * 1000 + dayCompare.get(Calendar.DAY_OF_YEAR)

                var ws = forecastSpace.get(d) as Weather?
                if (ws == null) {
                    // The day's first item becomes the stored entry and is changed in place, so
                    // its other fields stay those of that item.
                    ws = weather
                    forecastSpace.put(d, ws)
                }

                // Example: maxima 20 and 24 with minima 12 and 15 leave the entry at max 24, min
                // 12.
                ws.mMaxTemp = Math.max(ws.mMaxTemp, weather.mMaxTemp)
                ws.mMinTemp = Math.min(ws.mMinTemp, weather.mMinTemp)
            }

            val forecastDaySpace = ArrayList<Weather>()
            val lenSpace = forecastSpace.size()
            if (lenSpace > 0) {
                for (i in 0..lenSpace - 1) {
                    // SparseArray yields values in ascending key order, so days come out sorted by
                    // date.
                    val w = forecastSpace.valueAt(i)
                    forecastDaySpace.add(w)
                }
            }
            return forecastDaySpace
        }
    }

    // "cod": "200"
    var mCod = 0

    // calculation time in milliseconds, taken from the first forecast item
    var mCalTime: Long = 0

    // "list": []
    var mForecastList: List<Weather> = ArrayList()

    override fun toString(): String {
        var listWeather = "["
        for (weather in mForecastList) {
            listWeather += "{" + weather.toString() + "}, "
        }
        // Drops the trailing ", " before closing the bracket.
        if (listWeather.length > 1) listWeather = listWeather.substring(0, listWeather.length - 2) + "]"
        else listWeather = "[]"

        return "Forecast, cod: $mCod, time: $mCalTime, list: $listWeather"
    }

    /**
     * Cod returned when the account exceeded its request limit.
     */
    val COD_ACCT_EXCEED_LIMIT: Int = 429
}
