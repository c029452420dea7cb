/*
 * Plugs a dashboard page into the launcher's custom content screen and keeps it supplied with live
 * data. The launcher drives this class through its lifecycle hooks. onCreate registers the
 * performance and theme listeners, and populateCustomContentContainer inflates the dashboard once
 * and hands it over with a show, hide and scroll callback object. onResume and onPause attach and
 * detach the battery listener. Every listener writes into the single nullable dashboardView, so
 * events that arrive before inflation are dropped. Recommendation panel launches use request codes
 * 16 and 17, which onActivityResult maps back to the theme or live wallpaper center.
 */
package com.ixvonix.lib

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Menu
import android.view.View
import com.android.launcher3.AppInfo
import com.android.launcher3.Launcher
import com.android.launcher3.LauncherApplication
import com.android.launcher3.dashboard.view.DashboardView
import com.android.launcher3.themes.ThemeCenterActivity
import com.launcher.themes.livewallpaper.R
import java.io.FileDescriptor
import java.io.PrintWriter

/**
 * Control dashboard view in launcher
 */
class LauncherPerformanceDashboardCallbacks(
        private val launcher: Launcher
) : LauncherCallbacks {

    companion object {
        /**
         * Gives Java callers a static getter; PerformanceDashboardClickListener also uses this tag
         * for its log lines.
         */
        @JvmStatic
        val LOG_TAG = LauncherPerformanceDashboardCallbacks::class.java.simpleName
    }

    /**
     * Stays null until populateCustomContentContainer inflates the layout, and is created at most
     * once per instance. Every use goes through a safe call, so updates that come in earlier are
     * skipped.
     */
    private var dashboardView: DashboardView? = null

    /**
     * Pushes each performance snapshot from the monitor into the dashboard; registered in
     * onCreate.
     */
    private val performanceInfoListener = object : PerformanceMonitor.Listener {
        override fun onPerformanceInfoChanged(performanceInfo: PerformanceInfo) {
            dashboardView?.let {
                Logger.log(LOG_TAG, "setPerformanceInfo: $it")
                it.setPerformanceInfo(performanceInfo)
            }
        }
    }

    /**
     * The package name is never read, so bulk and single-theme notifications both end in the same
     * blurred-background refresh.
     */
    private val themeUpdateListener = object : LiveWallpaperProvider.Listener {
        override fun onThemesUpdated() {
            refreshDashboard()
        }

        override fun onThemeUpdated(packageName: String?) {
            refreshDashboard()
        }
    }

    /**
     * Only registered between onResume and onPause, so level changes while paused are not shown
     * until onShow reads the level directly. Temperature changes are ignored.
     */
    private val batteryChangeListener = object : ToolNotificationManager.BatteryChangeListener {
        override fun onBatteryLevelChanged(level: Int) {
            dashboardView?.setBatteryLevel(level)
        }

        override fun onTemperatureChanged(temperature: Int) {
        }
    }

    private val customContentCallbacks: Launcher.CustomContentCallbacks = object : Launcher.CustomContentCallbacks {

        private var scrollProgress = 0f
        // Zero means no visible period is being timed; onHide checks this so each visible period
        // is logged at most once.
        private var startTime = 0L

        // Stamps the start time for onHide's duration event and asks the monitor for a fresh
        // reading, which arrives later through performanceInfoListener. It also seeds the battery
        // level directly instead of waiting for the next battery callback.
        override fun onShow(fromResume: Boolean) {
            startTime = System.currentTimeMillis()
            PerformanceMonitor.getInstance().requestUpdate()

            dashboardView?.setBatteryLevel(ToolNotificationManager.getInstance().getBatteryLevel())

            dashboardView?.onShow()
            launcher.onCustomContentShown()
        }

        override fun onHide() {
            // Report how long the dashboard stayed visible
            if (startTime > 0L) {
                // For example, shown at 10000 ms and hidden at 13500 ms gives display_time "3500".
                // Clearing startTime stops a repeated onHide from logging the same period twice.
                val displayTime = System.currentTimeMillis() - startTime
                startTime = 0L
                val params = EventParams.EventParamsBuilder()
                params.put("display_time", displayTime.toString())
                AnalyticsHelper.logEvent(
                        LauncherApplication.getInstance(),
                        "performance_center",
                        "",
                        "pause",
                        params
                )
            }
        }

        override fun isScrollingAllowed(): Boolean {
            return true
        }

        override fun onScrollProgressChanged(progress: Float) {
            this.scrollProgress = progress
            dashboardView?.onScrollProgressChanged(progress)
            // This is an exact float comparison, so onHide fires only when the progress lands on
            // exactly 0, not merely near it.
            if (scrollProgress == 0.0f) {
                dashboardView?.onHide()
            }
        }

        fun updateScrollProgress(progress: Float) {
            this.scrollProgress = progress
        }

        fun currentScrollProgress() = scrollProgress
    }

    fun getLauncher(): Launcher {
        return launcher
    }

    /**
     * Only re-renders the blurred background, and does nothing until the view exists.
     */
    fun refreshDashboard() {
        dashboardView?.updateBlurBg()
    }

    override fun preOnCreate() {
    }

    /**
     * Both listeners are added once per onCreate; only the theme listener is removed, in
     * onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        PerformanceMonitor.getInstance().addListener(performanceInfoListener)
        LiveWallpaperProvider.getInstance().addListener(themeUpdateListener)
    }

    /**
     * Inflates and wires the dashboard only on the first call, and later calls reuse the same
     * view. Either way the view is added to the custom content page together with
     * customContentCallbacks, through which the launcher then reports show, hide and scroll
     * events.
     */
    override fun populateCustomContentContainer() {
        if (dashboardView == null) {
            // The layout root must be a DashboardView, or this cast throws ClassCastException.
            val view = View.inflate(launcher, R.layout.layout_dashboard_view, null)
            dashboardView = view as DashboardView

            // Renders the blurred background immediately rather than waiting for a theme update.
            refreshDashboard()

            dashboardView?.let {
                it.setPerformanceDashboardListener(PerformanceDashboardClickListener())
                it.setRecommendThemeClickListener(object : DashboardRecommendPanelView.PanelClickListener {
                    override fun onClick() {
                        goToThemeCenter()
                        AnalyticsHelper.logEvent(
                                launcher,
                                "performance_dashboard",
                                "featured_theme",
                                "click",
                                null
                        )
                    }
                    override fun onLaunch(intent: Intent) {
                        // Request code 16 is matched in onActivityResult, which opens the theme
                        // center when this activity returns.
                        launcher.startActivityForResult(intent, 16)
                    }
                })
                it.setRecommendLiveWallpaperClickListener(object : DashboardRecommendPanelView.PanelClickListener {
                    override fun onClick() {
                        goToLiveWallpaperCenter()
                        AnalyticsHelper.logEvent(
                                launcher,
                                "performance_dashboard",
                                "live_wallpaper",
                                "click",
                                null
                        )
                    }
                    override fun onLaunch(intent: Intent) {
                        // Request code 17 pairs with the live wallpaper branch in
                        // onActivityResult.
                        launcher.startActivityForResult(intent, 17)
                    }

                })
            }
        }
        launcher.addToCustomContentPage(dashboardView, customContentCallbacks, "")
    }

    override fun onStart() {
    }

    override fun preOnResume() {
    }

    override fun onResume() {
        // onPause removes this same listener instance, so battery updates reach the dashboard only
        // while the launcher is resumed.
        ToolNotificationManager.getInstance().addBatteryListener(batteryChangeListener)
    }

    override fun onPause() {
        ToolNotificationManager.getInstance().removeBatteryListener(batteryChangeListener)
    }

    override fun onStop() {
    }

    override fun onDestroy() {
        LiveWallpaperProvider.getInstance().removeListener(themeUpdateListener)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
    }

    override fun onPrepareOptionsMenu(menu: Menu?) = false

    override fun shouldMoveToDefaultScreenOnHomeIntent() = true

    override fun hasSettings() = true

    override fun startSearch(initialQuery: String?, selectInitialQuery: Boolean, appSearchData: Bundle?, sourceBounds: Rect?) = false

    override fun getAdditionalSearchWidgetOptions() = Bundle()

    override fun setLauncherSearchCallback(callbacks: Any?) {
    }

    override fun getQsbBar(): View? = null

    override fun providesSearch() = false

    override fun getAllAppsSearchBarController(): AllAppsSearchBarController? = null

    override fun getSearchBarHeight() = 0

    override fun getPredictedApps(): MutableList<ComponentKey> {
        return mutableListOf()
    }

    override fun finishBindingItems(upgradePath: Boolean) {
    }

    override fun bindAllApplications(apps: ArrayList<AppInfo>?) {
    }

    override fun onInteractionBegin() {
    }

    override fun onInteractionEnd() {
    }

    override fun onHomeIntent() {
    }

    override fun handleBackPressed() = false

    override fun onTrimMemory(level: Int) {
    }

    override fun dump(prefix: String?, fd: FileDescriptor?, w: PrintWriter?, args: Array<out String>?) {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results of the recommendation launches reopen the matching center
        when (requestCode) {
            // resultCode and data are not checked, so any return, including a cancelled one,
            // reopens the center; other request codes are ignored.
            16 -> {
                goToThemeCenter()
            }
            17 -> {
                goToLiveWallpaperCenter()
            }
        }
    }

    override fun getUserEventDispatcher(): UserEventDispatcher? = null

    override fun getIntroScreen(): View? = null

    override fun hasFirstRunActivity() = false

    override fun getFirstRunActivity(): Intent? = null

    override fun hasDismissableIntroScreen() = false

    override fun onNewIntent(intent: Intent?) {
    }

    override fun onLauncherProviderChange() {
    }

    override fun onAttachedToWindow() {
    }

    override fun onDetachedFromWindow() {
    }

    override fun onWorkspaceLockedChanged() {
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
    }

    /**
     * Reports that custom content sits to the left of the workspace, the page this class fills
     * with the dashboard.
     */
    override fun hasCustomContentToLeft() = true

    /**
     * Opens the store page of the theme center. The intent is tagged with its entry point and with
     * the page statistic built below.
     */
    private fun goToThemeCenter() {
        val intent = ThemeCenterActivity.newStoreIntent(launcher)
                .apply {
                    putExtra("start_from", "performance_dashboard")
                }
        PageStatistic.create()
                .pc()
                .attachTo(intent)

        launcher.startActivity(intent)
    }

    /**
     * Opens the wallpaper section preselected to the live wallpaper tab position. Unlike
     * goToThemeCenter, it attaches no page statistic.
     */
    private fun goToLiveWallpaperCenter() {
        val intent = ThemeCenterActivity.withSubPageIndex(ThemeCenterActivity.newWallpaperIntent(launcher),
                WallpaperTabAdapter.Tab.LIVE_WALLPAPER.getPosition())
                .apply {
                    putExtra("start_from", "performance_dashboard")
                }
        launcher.startActivity(intent)
    }

}
