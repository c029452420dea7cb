package com.android.launcher3.search.models

import org.json.JSONObject

/**
 * One top site from the top-sites service: its title, the page it opens and its icon (an image URL,
 * else a bundled drawable).
 */
data class TopSiteItem(val title: String, val url: String, val iconUrl: String?, val iconResId: Int = 0) {

    companion object {
        /** The site of one service entry, or null when the entry lacks a title or a url. */
        @JvmStatic
        fun fromJson(json: JSONObject): TopSiteItem? {
            val title = json.optString("title")
            val url = json.optString("url")
            if (title.isEmpty() || url.isEmpty()) return null
            return TopSiteItem(title, url, if (json.isNull("icon_url")) null else json.optString("icon_url"))
        }
    }
}
