/*
 * Fetches the search screen's top-site list from a remote JSON endpoint and passes it to a
 * caller-supplied callback. retrieveTopSitesAsync builds the request URL from the package name, an
 * icon size chosen by IconSize.findClosestSize, the Wi-Fi IP, the locale country, a configured
 * count and a device identifier. It runs the blocking call on an I/O thread, parses the text with
 * parseTopSiteList, and delivers the result or error on the main thread.
 */
package com.ixvonix.lib

import android.content.Context
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.text.format.Formatter
import com.android.launcher3.LauncherApplication
import com.android.launcher3.search.models.TopSiteItem
import com.android.launcher3.search.utils.SitePlugException
import com.launcher.themes.livewallpaper.R
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.TimeUnit

class TopSitesHelper {

    /**
     * Icon sizes the request can ask for, declared in ascending order; findClosestSize depends on
     * that order.
     */
    enum class IconSize(val size: Int) {
        SIZE_16(16),
        SIZE_18(18),
        SIZE_24(24),
        SIZE_36(36),
        SIZE_48(48),
        SIZE_72(72),
        SIZE_96(96),
        SIZE_128(128),
        SIZE_144(144),
        SIZE_192(192);

        /**
         * Builds the square size string sent as the is parameter, e.g. SIZE_36 gives "36x36".
         */
        fun getDisplay(): String {
            return "${size}x${size}"
        }

        companion object {
            // Largest size not exceeding the given one, falling back to the smallest size.
            fun findClosestSize(size: Int): IconSize? {
                // Worked example: for 40 the loop accepts 16, 18, 24 and 36, then returns SIZE_36
                // on reaching 48. For 10 it returns SIZE_16 at 18. For 500 it finishes the loop
                // and returns SIZE_192.
                var last: IconSize? = null
                var lastInt = 0
                for (i in IconSize.values()) {
                    if (lastInt == 0) {
                        lastInt = i.size
                    } else if (size < i.size) {
                        return last
                    } else {
                        lastInt = i.size
                    }
                    last = i
                }
                return last
            }
        }
    }


    companion object {

        /**
         * Receives either the parsed list, which is null when the response had no body, or the
         * error thrown while fetching or parsing. Both arrive on the main thread.
         */
        interface Callback2 {
            fun onResult(result: List<TopSiteItem>?)
            fun onError(error: Throwable)
        }

        private val TAG = "xs"

        private val CONNECT_TIMEOUT: Long = 30
        private val READ_TIMEOUT: Long = 30

        private val KEY_ERROR = "error"

        private val KEY_ERRORMSG = "errormsg"
        private val KEY_DATA = "data"

        /**
         * One client is shared by every request, with 30-second connect and read timeouts.
         */
        private val CLIENT: OkHttpClient = OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .build()

        @JvmStatic
        fun retrieveTopSitesAsync(context: Context,
                callback: Callback2?) {
            // The callable blocks on the network, so it is subscribed on the I/O scheduler.
            // Anything it throws, including SitePlugException from parsing, reaches onError.
            rx.Single.fromCallable {
                val application: LauncherApplication = LauncherApplication.getInstance()

                val pkg = application.packageName
                val iconSize = IconSize.findClosestSize(context.resources.getDimensionPixelSize(R.dimen.search_fragment_top_sites_item_icon_width))
                val iconSizeStr = iconSize?.getDisplay() ?: IconSize.SIZE_36.getDisplay()
                val ip = getIpAddress(context)
                val locale = context.resources.configuration.locale

                val url = ServerSettings.url("https://partner-id.siteplug.com/qlapi?o=PARTNER_ID&s=SITE_ID&u=" + pkg +
                        "&itype=ss&f=json&i=1" +
                        "&is=" + iconSizeStr + "&ip=" + ip +
                        "&cc=" + locale.country +
                        "&ua=Sample Home&n=" + context.resources.getInteger(R.integer.search_top_size_count) + "&di=" + getDeviceIdentifier())

                Logger.d(TAG, "TopSites url: $url")


                val request = Request.Builder()
                        .url(url).build()

                var response: Response? = null
                response = CLIENT.newCall(request).execute()

                Logger.d(TAG, "response: $response")

                if (response != null) {
                    val body = response.body()
                    if (body != null) {
                        val buddiesListInfo = body.string()

                        return@fromCallable parseTopSiteList(buddiesListInfo)
                    }
                }
                // Reached only when there is no body; the null result is passed on to onResult.
                null
            }.subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ list -> callback?.onResult(list)
                    }, { error ->
                        callback?.onError(error)
                    })
        }


        /**
         * Prefers the identifier stored in MiscPrefs, then DeviceIdentifiers, then a random UUID.
         * It stores the chosen value so later requests send the same one.
         */
        fun getDeviceIdentifier(): String {
            val imeiManager: MiscPrefs = MiscPrefs.getInstance()
            val identifier = imeiManager.deviceIdentifier
            if (!TextUtils.isEmpty(identifier)) {
                return identifier as String
            }
            var di: String? = DeviceIdentifiers.getDeviceIdentifier()
            if (TextUtils.isEmpty(di)) {
                di = UUID.randomUUID().toString()
            }
            MiscPrefs.getInstance().setDeviceIdentifier(di)
            return di as String
        }

        /**
         * Expects a JSON object whose error field is 0 and whose data field is an array of site
         * objects. A missing key makes the JSONObject getters throw.
         */
        @Throws(Exception::class)
        fun parseTopSiteList(topSiteListInfo: String): List<TopSiteItem> {
            if (TextUtils.isEmpty(topSiteListInfo)) {
                throw SitePlugException("No result")
            }

            val listResult = JSONObject(topSiteListInfo)
            val result = listResult.getInt(KEY_ERROR)

            if (result != 0) {

                val description = listResult.getString(KEY_ERRORMSG)

                throw SitePlugException(description)
            }

            val buddiesList: MutableList<TopSiteItem> = ArrayList()
            val buddiesArray = listResult.getJSONArray(KEY_DATA)
            for (i in 0 until buddiesArray.length()) {
                val buddy = TopSiteItem.fromJson(buddiesArray.getJSONObject(i))
                // Entries that TopSiteItem.fromJson maps to null are skipped instead of failing
                // the whole list.
                buddy?.let {
                    buddiesList.add(it)
                }
            }

            return buddiesList
        }

        fun getIpAddress(context: Context): String {
            val wm = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wi = wm.connectionInfo
            // WifiManager holds the address as an int; Formatter turns it into dotted-decimal text
            // for the ip parameter.
            return Formatter.formatIpAddress(wi.ipAddress)
        }
    }
}
