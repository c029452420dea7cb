/*
 * Holds the shared promote-icon list, starts a refresh through PromoteThemeIconSync on every read,
 * and hands out one icon at a time, either in rotation or by fewest clicks. Both pickers drop
 * icons whose theme package is already installed. Their state lives in one private
 * SharedPreferences file: a rotation index under a fixed key, and a click count under each theme
 * package name. A successful sync replaces the list contents in place and notifies registered
 * listeners with that same object, while a failed sync is only logged and the previous contents
 * stay in use.
 */
package com.ixvonix.lib;

import android.content.Context;

import com.android.launcher3.LauncherApplication;
import com.bumptech.glide.Glide;
import com.launcher.themes.livewallpaper.R;

import java.util.Random;

object AllAppsPromoteThemeIconManager {

    private val LOG_TAG = "kw"

    private const val SHARED_PREFERENCES_NAME = "com.android.launcher3.apps_promote_theme.prefs"

    /**
     * Updates replace this holder's contents rather than the reference, so listeners and callers
     * keep sharing one instance.
     */
    private var appsPromoteThemeIconList: AllAppsPromoteThemeIconList = AllAppsPromoteThemeIconList()

    private val updateListeners: MutableList<AppsPromoteThemeIconListUpdateListener> = mutableListOf()

    fun getAppsPromoteThemeIconList(): List<AllAppsPromoteThemeIcon> {
        // Every read starts a sync. The returned list is whatever it holds when sync returns, and
        // any later result fills this same list.
        checkToSyncAppsPromoteThemeIconList()
        return appsPromoteThemeIconList.appsPromoteThemeIconList
    }

    fun checkToSyncAppsPromoteThemeIconList() {
        syncFromServer()
    }

    private fun syncFromServer() {
        PromoteThemeIconSync.sync(object: PromoteThemeIconSync.Callback2<AllAppsPromoteThemeIconList> {
            override fun onSuccess(result: AllAppsPromoteThemeIconList?) {
                // A null result is ignored, so neither the list nor the listeners change.
                result?.let {
                    appsPromoteThemeIconList.setAppsPromoteThemeIconList(result.appsPromoteThemeIconList)
                    notifyAppsPromoteThemeIconListUpdated()
                }
            }

            override fun onError(error: Throwable) {
                Logger.d(LOG_TAG, "Fail to load emoji list: $error")
            }
        })
    }

    val appsPromoteSequentially: AllAppsPromoteThemeIcon?
        get() {
            val context = LauncherApplication.getInstance()
            val tmpList = getAppsPromoteThemeIconList()
                .filter { !InstalledPackageChecker.isInstalled(context, it.themePackage) }
            if (tmpList.isEmpty()) return null

            // The stored index is advanced before use and wraps to 0. With no stored value the
            // first pick is index 1, or 0 for a one-item list; a stored 2 with 3 candidates gives
            // 3, which wraps to 0. The index is a position in the filtered list, so installing a
            // theme shifts which icon comes next.
            var index = getPrefs(context).getInt("pref_search_bar_current_promote_index", 0) + 1
            if (index >= tmpList.size) index = 0

            getPrefs(context).edit().putInt("pref_search_bar_current_promote_index", index).apply()

            val iconSize = context.resources.getDimension(R.dimen.all_apps_promote_theme_icon_size).toInt()
            // Prefetches the icon preload-count places ahead; for example, index 1 with a count of
            // 3 fetches index 4, but only if the list has at least 5 entries.
            val prefetchIndex = index + context.resources.getInteger(R.integer.search_bar_icon_preload_count)
            if (prefetchIndex < tmpList.size) {
                Glide.with(context).load(tmpList[prefetchIndex].gifUrl).downloadOnly(iconSize, iconSize)
            }

            return tmpList[index]
        }

    val appsPromoteThemeIconRandomly: AllAppsPromoteThemeIcon?
        get() {
            // Returns null at once when remote config turns promotion off.
            if (!RemoteConfigManager.getInstance().isAppsPromoteThemeIconEnabled) return null

            val context = LauncherApplication.getInstance()
            val tmpList = getAppsPromoteThemeIconList()
                    .filter { !InstalledPackageChecker.isInstalled(context, it.themePackage) }

            // Finds the lowest click count among the candidates, and every icon at that count
            // stays eligible, so less-clicked themes come first. An empty candidate list leaves
            // minClick at Int.MAX_VALUE and ends in null.
            var minClick = Int.MAX_VALUE
            tmpList.forEach {
                val clickCount = getPromoteThemeClickCount(context, it.themePackage)
                if (clickCount < minClick) {
                    minClick = clickCount
                }
            }
            val matchList = tmpList.filter { getPromoteThemeClickCount(context, it.themePackage) <= minClick }

            // Seeded from the clock, so picks among equally clicked icons vary between calls.
            val random = Random(System.currentTimeMillis())
            return if (!matchList.isEmpty()) matchList[random.nextInt(matchList.size)] else null
        }

    private fun getPrefs(context: Context) = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Click counts share the prefs file with the rotation index key, keyed by package name and
     * defaulting to 0.
     */
    private fun getPromoteThemeClickCount(context: Context, packageName: String) = getPrefs(context).getInt(packageName, 0)

    /**
     * Raises the stored count by one, which lowers this theme's chance of being picked by
     * appsPromoteThemeIconRandomly.
     */
    fun addPromoteThemeClickCount(context: Context, packageName: String) {
        val clickCount = getPromoteThemeClickCount(context, packageName)
        getPrefs(context).edit().putInt(packageName, clickCount + 1).apply()
    }

    fun registerAppsPromoteThemeIconListUpdateListener(listener: AppsPromoteThemeIconListUpdateListener) {
        // Duplicate registrations are ignored, so each listener is called once per update.
        if (listener in updateListeners) return

        updateListeners.add(listener)
    }

    fun unregisterAppsPromoteThemeIconListUpdateListener(listener: AppsPromoteThemeIconListUpdateListener) {
        updateListeners.remove(listener)
    }

    fun notifyAppsPromoteThemeIconListUpdated() {
        // Passes the shared holder, not a copy, so listeners also see later in-place updates.
        updateListeners.forEach { it.onAppsPromoteThemeIconListUpdated(appsPromoteThemeIconList) }
    }

    interface AppsPromoteThemeIconListUpdateListener {
        fun onAppsPromoteThemeIconListUpdated(appsPromoteThemeIconList: AllAppsPromoteThemeIconList)
    }

}
