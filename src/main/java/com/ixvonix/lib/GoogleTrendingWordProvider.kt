/*
 * Supplies trending search terms and search links for a TrendingWordTask. getTrendingUri picks a
 * country code from the network, then the locale, then "US", and passes the daily-trends URL
 * through ServerSettings.url. parseTrendingWordList reads the query strings of the first day's
 * trending searches from the response body, and getSearchUri turns one query into an encoded
 * search link.
 */
package com.ixvonix.lib

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.android.launcher3.LauncherApplication
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder
import java.util.Locale

/**
 * 获取Google Trending Word的信息
 */
class GoogleTrendingWordProvider : TrendingWordTask {

    companion object {
        private const val trendsUrl = "https://trends.google.com/trends/api/dailytrends?geo="
        private const val searchUrl = "https://www.google.com/m?q="

        private const val defaultKey = "default"
        private const val trendingSearchesDaysKey = "trendingSearchesDays"
        private const val trendingSearchesKey = "trendingSearches"
        private const val titleKey = "title"
        private const val queryKey = "query"
        private const val firstDayIndex = 0
    }

    override fun getTrendingUri(): String {
        val appContext = LauncherApplication.getInstance()
        val mccCountryIso = getTelephonyCountryIso(appContext)
        // TextUtils.isEmpty treats null and "" alike, so a failed or blank network lookup falls
        // back to the locale country.
        val countryIso = if (TextUtils.isEmpty(mccCountryIso)) {
            getLocaleCountryIso(appContext)
        } else {
            mccCountryIso
        }
        // For example, a network ISO of "de" becomes "DE", so the URL ends in "geo=DE" before
        // ServerSettings.url is applied.
        return ServerSettings.url(trendsUrl + (if (TextUtils.isEmpty(countryIso)) {
            "US"
        } else {
            countryIso
        }))
    }

    private fun getTelephonyCountryIso(context: Context): String? {
        // Any exception, including a failed cast of the system service, gives null so the caller
        // tries the locale next.
        return try {
            return (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
                .networkCountryIso.uppercase(Locale.getDefault())
        } catch (e: Exception) {
            null
        }
    }

    private fun getLocaleCountryIso(context: Context): String? {
        return try {
            return context.resources.configuration.locale.country.uppercase(Locale.getDefault())
        } catch (e: Exception) {
            null
        }
    }

    override fun parseTrendingWordList(data: String): ArrayList<String> {
        val list = ArrayList<String>()
        // Null or empty input returns an empty list without parsing.
        if (TextUtils.isEmpty(data)) return list;
        val firstNewLineIndex = data.indexOf('\n')

        // The response's first line precedes the JSON, so parsing starts after the first newline;
        // a body without one is parsed whole.
        val jsonString = data.substring(firstNewLineIndex + 1)
        //解析json
        try {
            val jsonObject = JSONObject(jsonString)
            val defaultObject = jsonObject.getJSONObject(defaultKey)
            val trendingSearchesDaysArray = defaultObject.getJSONArray(trendingSearchesDaysKey)
            // Only index 0 of trendingSearchesDays is read; an empty or missing array throws and
            // ends in the catch.
            val firstDay = trendingSearchesDaysArray.getJSONObject(firstDayIndex)
            val trendingSearchesArray = firstDay.getJSONArray(trendingSearchesKey)
            val length = trendingSearchesArray.length()
            // If an entry partway through throws, the titles added before it stay in the returned
            // list.
            for (i in 0 until length) {
                list.add(
                    trendingSearchesArray.getJSONObject(i).getJSONObject(titleKey)
                        .getString(queryKey)
                )
            }
        } catch (e: JSONException) {
            // JSON errors are printed, not rethrown, so callers get a list that may be partial or
            // empty.
            e.printStackTrace()
        }
        return list
    }

    override fun getSearchUri(query: String): String {
        // URLEncoder encodes spaces as "+", so "new year" gives "q=new+year".
        return searchUrl + URLEncoder.encode(query, "UTF-8")
    }

    override fun getFallbackUri(): String {
        return super.getFallbackUri()
    }

}
