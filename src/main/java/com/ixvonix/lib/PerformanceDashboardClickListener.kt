/*
 * Handles the four tool buttons on the performance dashboard. Each handler logs the click, picks
 * an activity, starts it from the application context and records an analytics event under
 * performance_center. For boost, CPU cooler and battery, ToolUtil.shouldSkipScan decides whether
 * to jump straight to a result screen instead of the scan activity, while junk cleaning always
 * starts its scan. If the application instance is null, a handler returns before launching or
 * logging anything.
 */
package com.ixvonix.lib

import android.content.Intent
import com.android.launcher3.LauncherApplication
import com.android.launcher3.dashboard.view.PerformanceDashboardView
import com.obtetix.lib.mc.activities.MCBatteryActivity
import com.obtetix.lib.mc.activities.MCBatteryResultActivity
import com.obtetix.lib.mc.activities.MCBoostActivity
import com.obtetix.lib.mc.activities.MCBoostResultActivity
import com.obtetix.lib.mc.activities.MCCleanerActivity
import com.obtetix.lib.mc.activities.MCCoolerActivity
import com.obtetix.lib.mc.activities.MCCoolerResultActivity

/**
 * Click listener of performance dashboard
 */
class PerformanceDashboardClickListener : PerformanceDashboardView.PerformanceDashboardListener {

    override fun onBoostClick() {
        Logger.log(LauncherPerformanceDashboardCallbacks.LOG_TAG, "onBoostClicked")
        val appContext = LauncherApplication.getInstance() ?: return
        // There are three outcomes: the result screen with the flag set to true when skipping, the
        // result screen without the flag when memory is clean, and otherwise the boost scan. The
        // skip check comes first, so it wins even when memory is also clean.
        if (ToolUtil.shouldSkipScan(appContext)) {
            appContext.startActivity(Intent(MCBoostResultActivity.newIntent(appContext, true)))
        } else if (MemoryUtil.isMemoryClean(appContext)) {
            appContext.startActivity(Intent(MCBoostResultActivity.newIntent(appContext)))
        } else {
            appContext.startActivity(Intent(MCBoostActivity.newIntent(appContext)))
        }
        AnalyticsHelper.logEvent(
                appContext,
                "performance_center",
                "btn_boost",
                "click",
                null
        )
    }

    override fun onJunkCleanerClick() {
        Logger.log(LauncherPerformanceDashboardCallbacks.LOG_TAG, "onJunkCleanerClicked")
        val appContext = LauncherApplication.getInstance() ?: return
        // No skip or memory check applies here, so every click opens the cleaner activity.
        appContext.startActivity(Intent(MCCleanerActivity.newIntent(appContext)))
        AnalyticsHelper.logEvent(
                appContext,
                "performance_center",
                "btn_junk",
                "click",
                null
        )
    }

    override fun onCpuCoolerClick() {
        Logger.log(LauncherPerformanceDashboardCallbacks.LOG_TAG, "onCpuCoolerClicked")
        val appContext = LauncherApplication.getInstance() ?: return
        // When skipping, the result screen is built through the interstitial builder with the
        // show-result flag and null as the second build argument; otherwise the cooler scan opens.
        appContext.startActivity(if (ToolUtil.shouldSkipScan(appContext)) {
            InterstitialIntentFactory.InterstitialIntentBuilder(MCCoolerResultActivity::class.java)
                    .setShowResult(true)
                    .build(appContext, null)
        } else {
            Intent(MCCoolerActivity.newIntent(appContext))
        })
        AnalyticsHelper.logEvent(
                appContext,
                "performance_center",
                "btn_cpu_cooler",
                "click",
                null
        )
    }

    override fun onBatteryClick() {
        Logger.log(LauncherPerformanceDashboardCallbacks.LOG_TAG, "onBatteryClicked")
        val appContext = LauncherApplication.getInstance() ?: return
        // Makes the same choice as the cooler: the result screen through the interstitial builder
        // when the scan is skipped, or else the battery scan activity.
        appContext.startActivity(if (ToolUtil.shouldSkipScan(appContext)) {
            InterstitialIntentFactory.InterstitialIntentBuilder(MCBatteryResultActivity::class.java)
                    .setShowResult(true)
                    .build(appContext, null)
        } else {
            Intent(MCBatteryActivity.newIntent(appContext))
        })
        AnalyticsHelper.logEvent(
                appContext,
                "performance_center",
                "btn_battery",
                "click",
                null
        )
    }
}
