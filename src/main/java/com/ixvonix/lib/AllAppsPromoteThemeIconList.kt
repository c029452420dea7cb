/*
 * Collects promotable theme icons into one ordered list, built from one of three sources: a JSON
 * string holding an array under a fixed key, a RecommendList, or a LayoutList. Each parser creates
 * a fresh holder and fills it through add. The two model-based parsers then ask Glide to download
 * the first few GIFs at the promote icon size, so they are cached before display. The holder keeps
 * one mutable list object for its lifetime, and replacing the contents clears and refills that
 * same list. An optional timestamp gives an initialized flag and a one-day staleness check.
 */
package com.ixvonix.lib;

import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;
import com.bumptech.glide.Glide;
import com.launcher.themes.livewallpaper.R;
import com.obtetix.lib.kika.model.LayoutList;
import com.obtetix.lib.kika.model.RecommendList;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.JvmStatic;

class AllAppsPromoteThemeIconList {

    /**
     * Compared against System.currentTimeMillis(), so it is read as epoch milliseconds; the value
     * 0 counts as not initialized.
     */
    var timeStamp: Long = 0

    val isInitialized
        get() = timeStamp > 0

    /**
     * True once more than a day has passed since timeStamp; while timeStamp is still 0 this is
     * always true.
     */
    val isOverdue
        get() = System.currentTimeMillis() - timeStamp > DUE_TIME_INTERVAL

    val appsPromoteThemeIconList: MutableList<AllAppsPromoteThemeIcon> = mutableListOf()

    /**
     * Membership uses the icon type's equality, so duplicate detection in parseListFromLayoutList
     * depends on how that type compares.
     */
    operator fun contains(appsPromoteThemeIcon: AllAppsPromoteThemeIcon) = appsPromoteThemeIcon in appsPromoteThemeIconList

    fun add(appsPromoteThemeIcon: AllAppsPromoteThemeIcon) {
        appsPromoteThemeIconList.add(appsPromoteThemeIcon)
    }

    /**
     * Clears first so the list object itself stays the same and any holder of it sees the new
     * entries; nothing here removes duplicates.
     */
    fun setAppsPromoteThemeIconList(appsPromoteThemeIconList: MutableList<AllAppsPromoteThemeIcon>) {
        this.appsPromoteThemeIconList.clear()
        this.appsPromoteThemeIconList.addAll(appsPromoteThemeIconList)
    }

    companion object {

        private val DUE_TIME_INTERVAL = TimeUnit.DAYS.toMillis(1)

        private const val listKey = "apps_promote_theme_icon_list"

        @JvmStatic
        fun parseAllAppsPromoteThemeIconList(appsPromoteThemeIconListInfo: String): AllAppsPromoteThemeIconList? {
            // Any JSONException, including a missing array key or a non-object element, makes the
            // whole parse return null rather than a partial list; an empty array still gives an
            // empty, non-null list.
            try {
                val json = JSONObject(appsPromoteThemeIconListInfo)
                val appsPromoteThemeIconList = AllAppsPromoteThemeIconList()
                val jsonArray = json.getJSONArray(listKey)
                for (i in 0 until jsonArray.length()) {
                    val appsPromoteThemeIconObj = jsonArray.getJSONObject(i)
                    // Entries the icon parser rejects are skipped without ending the loop.
                    val themeIcon = AllAppsPromoteThemeIcon.parseAppsPromoteThemeIcon(appsPromoteThemeIconObj) ?: continue
                    appsPromoteThemeIconList.add(themeIcon)
                }
                return appsPromoteThemeIconList
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return null
        }

        @JvmStatic
        fun parseListFromRecommendList(recommendList: RecommendList?): AllAppsPromoteThemeIconList? {
            val appsPromoteThemeIconList = AllAppsPromoteThemeIconList()
            val context = LauncherApplication.getInstance()
            val iconSize = context.resources.getDimension(R.dimen.all_apps_promote_theme_icon_size).toInt()

            (recommendList?.recommendList ?: emptyList()).forEach {
                if (!TextUtils.isEmpty(it.imgLauncherGif)) {
                    appsPromoteThemeIconList.add(AllAppsPromoteThemeIcon.parseFromRecommend(it))
                }
            }

            val preloadCount = context.resources.getInteger(R.integer.search_bar_icon_preload_count)
            // Prefetches only the leading GIFs; take handles a count larger than the list, so a
            // count of 5 on 3 icons prefetches all 3.
            appsPromoteThemeIconList.appsPromoteThemeIconList.take(preloadCount).forEach {
                Glide.with(context).load(it.gifUrl).downloadOnly(iconSize, iconSize)
            }

            return appsPromoteThemeIconList
        }

        @JvmStatic
        fun parseListFromLayoutList(layoutList: LayoutList?): AllAppsPromoteThemeIconList? {
            val appsPromoteThemeIconList = AllAppsPromoteThemeIconList()
            val context = LauncherApplication.getInstance()
            val iconSize = context.resources.getDimension(R.dimen.all_apps_promote_theme_icon_size).toInt()

            (layoutList?.layoutList ?: emptyList()).forEach { it?.items?.let { it1 ->
                for (item in it1) {
                    if (!TextUtils.isEmpty(item.launcherGif)) {
                        val tmpThemeIcon = AllAppsPromoteThemeIcon.parseFromItem(item)
                        if (!appsPromoteThemeIconList.contains(tmpThemeIcon)) {
                            appsPromoteThemeIconList.add(tmpThemeIcon)
                        }
                    }
                }
            }}

            val preloadCount = context.resources.getInteger(R.integer.search_bar_icon_preload_count)
            appsPromoteThemeIconList.appsPromoteThemeIconList.take(preloadCount).forEach {
                Glide.with(context).load(it.gifUrl).downloadOnly(iconSize, iconSize)
            }

            return appsPromoteThemeIconList
        }

    }

}
