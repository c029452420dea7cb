/*
 * Decides whether a greeting dialog may appear, builds and shows it, and routes its buttons
 * through an optional full-screen ad. canShowGreetingView checks the launch type, the remote and
 * settings switches, the time since install, a daily count in MiscPrefs and a minimum gap between
 * launches. scheduleFetchDataIfNeeded refreshes the item list held by GreetingItemSaver.
 * showGreetingView shows the saver's current item in a dialog: showing it starts the ad load and
 * raises the daily count, and dismissing it moves the saver to the next item. If the ad is still
 * loading when the user taps, a progress bar ticking every 16 ms waits for the helper's loaded or
 * failed runnable, and reaching the end of the bar forces the failure path.
 */
package com.ixvonix.lib

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.android.launcher3.FullScreenAdActivity
import com.android.launcher3.Launcher
import com.android.launcher3.LauncherApplication
import com.android.launcher3.settings.OtherSettingsActivity
import com.android.launcher3.themes.ThemeCenterActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.launcher.themes.livewallpaper.R
import com.obtetix.lib.kika.model.GreetingViewItem
import com.obtetix.lib.kika.model.GreetingViewItemList
import com.obtetix.lib.kika.model.ResultData
import com.obtetix.lib.kika.request.RequestManager
import retrofit2.Response
import rx.Observable
import rx.Subscriber
import rx.Subscription
import java.io.File
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.concurrent.TimeUnit

class GreetingViewController private constructor() {

    /**
     * Holds the launcher weakly, so the singleton does not keep the activity from being collected.
     */
    private var launcherRef: WeakReference<Launcher>? = null
    /**
     * Owns the item list and the current item; showGreetingView reads it and the dismiss listener
     * and list fetch advance it.
     */
    private val itemSaver = GreetingItemSaver()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The running progress-bar tick subscription, or null; clearProgressBarScheduler unsubscribes
     * it and resets it.
     */
    private var autoProgressSubscriber: Subscription? = null
    /**
     * Shared by every dialog this singleton shows, so its loaded and failed runnables must be
     * reset before each new load.
     */
    private val greetingAdHelper = GreetingViewAdHelper()
    private var particleHelper: GreetingParticleHelper? = null
    private val TAG: String = "GreetingViewController"
    /**
     * Starts at 0, so the first call to scheduleFetchDataIfNeeded after process start always
     * fetches.
     */
    private var listLastFetchTime: Long = 0
    /**
     * -1 means not yet read; getInstalledTime fills it lazily.
     */
    private var installedTime: Long = -1

    /**
     * decide whether greeting can show.
     *
     * @param launchTypeData the data
     * @return true if can show
     */
    fun canShowGreetingView(launchTypeData: GreetingLaunchModeData,
                            isLauncherDefault: Boolean): Boolean {
        // A default launcher expects user-present launches and any other launcher expects icon
        // clicks; a mismatch with the recorded launch type rejects the show at once.
        val launchType =
            if (isLauncherDefault) GreetingLaunchType.USER_PRESENT else GreetingLaunchType.CLICK_ICON
        // Users installed less than 24 hours ago count as NEW_USER and are always refused here.
        if (launchType != launchTypeData.launchType || !isGreetingViewEnabled() || GreetingUserType.ACTIVE_USER != userType) {
            return false
        }

        // Runs before the count check so that a stale count from an earlier day is reset first.
        clearCountIfNecessary()
        // A show is allowed while the stored count is below greetingMaxCountOneDay. The time
        // since the last launch must also be strictly greater than the type's minimum interval; a
        // gap exactly equal to it is rejected.
        return if (!isShowCountValid
            || launchTypeData.currentTime - launchTypeData.lastLaunchTime <= launchTypeData.launchType.minIntervalMs
        ) {
            // Example: with greetingMaxCountOneDay set to 3, stored counts 0, 1 and 2 pass and a
            // count of 3 is rejected until clearCountIfNecessary sees a new day.
            false
        } else true
    }

    fun scheduleFetchDataIfNeeded() {
        val curTimeMs = System.currentTimeMillis()
        // With the 12-hour minimum, a fetch at 08:00 blocks further fetches until 20:00.
        if (curTimeMs - listLastFetchTime >= LIST_FETCH_MIN_INTERVAL) {
            RequestManager.getInstance().service.fetchGreetingViewList().enqueue(
                object : RequestManager.Callback<ResultData<GreetingViewItemList>>() {

                    override fun onSuccess(
                        response: Response<ResultData<GreetingViewItemList>>?,
                        result: ResultData<GreetingViewItemList>?
                    ) {
                        Logger.d(TAG, "scheduleFetchDataIfNeeded result = $result")
                        // A null result, null data or empty item list leaves listLastFetchTime
                        // unchanged, so the next call tries the fetch again instead of waiting 12
                        // hours.
                        result ?: return
                        result.data ?: return
                        val viewItems = result.data!!.items
                        if (viewItems != null && viewItems.size > 0) {
                            val updated = itemSaver.updateItemList(viewItems)
                            // The next item is saved only when updateItemList reports that the
                            // list changed.
                            if (updated) {
                                itemSaver.saveNextItem()
                            }
                            listLastFetchTime = System.currentTimeMillis()
                        }
                    }
                })
        } else {
            Logger.d(TAG, "schedule fetch data fail,"
                    + "\n\t-- listLastFetchTime: " + listLastFetchTime
                    + ",\n\t-- curTimeMs: " + curTimeMs
                    + "\n\t-- diff: " + (curTimeMs - listLastFetchTime)
                    + "\n\t-- min interval: " + LIST_FETCH_MIN_INTERVAL
            )
        }
    }

    private fun loadDownloadedImage(launcher: Launcher, view: ImageView) {
        // Activity.isDestroyed exists only from API 17, so older devices check only isFinishing
        // before Glide is given the activity.
        if (launcher.isFinishing || if (LauncherFeatureFlags.ATLEAST_JB_MR1) launcher.isDestroyed else false) return

        // The bundled default background is used unless the saver has a file path that exists on
        // disk.
        var res: Any? = R.drawable.ic_greeting_view_default_bg
        val bitmapPath = itemSaver.curItemFilePath
        if (!TextUtils.isEmpty(bitmapPath)) {
            val file = bitmapPath?.let { File(it) }
            if (file!!.exists()) {
                res = file
            }
        }

        // Both memory and disk caching are off, so each show decodes the file again.
        Glide.with(launcher)
            .load(res)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.NONE)//清除Glide默认的硬盘和内存缓存格式化后的图片,
            .skipMemoryCache(true)
            .dontAnimate()
            .into(view)
    }

    fun releaseAdLoader() {
        greetingAdHelper.release()
        // Clears both runnables that the go button installs in genContentView, so a later ad
        // result no longer runs them.
        greetingAdHelper.adLoadedRunnable = null
        greetingAdHelper.adLoadFailRunnable = null
    }

    private fun getClickListener(item: GreetingViewItem, dialog: CleanWindowDialog): View.OnClickListener {

        // Shared by the skip, settings and go buttons; it dismisses the dialog and logs a click
        // event, and views with any other id do nothing.
        return View.OnClickListener { v ->
            var action: String? = null
            var tap: String? = null
            var did = false
            if (v.id == R.id.skip) {
                action = "skip"
                did = true
            } else if (v.id == R.id.settings) {
                action = "settings"
                did = true
            } else if (v.id == R.id.go || v.id == R.id.btn_txt) {
                action = "tap"
                tap = getKoalaBtnTapDetailByItem(item)
                did = true
            }

            if (did) {
                // Dismisses only when this dialog is still the controller's active one; the
                // dismiss listener then advances the item and clears the progress bar.
                if (LauncherDialogController.COMPANION.instance.isSameDialog(dialog)) {
                    LauncherDialogController.COMPANION.instance.dismissActiveDialog()
                }

                val params = EventParams.EventParamsBuilder()
                if (action != null) {
                    params.put("action", action)
                }
                if (tap != null) {
                    params.put("tap", tap)
                }

                AnalyticsHelper.trackEventAndFlush(
                    LauncherApplication.getInstance(), "greeting_view",
                    "", "click", params)
            }
        }
    }

    /**
     * Shows the current greeting item in a full screen dialog.
     *
     * @param launcher the launcher
     */
    fun showGreetingView(launcher: Launcher) {

        val item = itemSaver.curItem
        // With no stored item nothing is built and no dialog is scheduled.
        if (item == null) {
            return
        }

        launcherRef = WeakReference(launcher)

        // The dialog is created first so that the click listener can compare it with the active
        // dialog later.
        val dialog = CleanWindowDialogFactory.create(launcher)
        val view = genContentView(item, launcher, getClickListener(item, dialog))

        dialog.guideType = GuideType.GreetingView
        // Work that must happen once the dialog is actually on screen: load the image, start the
        // ad, raise the daily count and stamp the show time in view.tag.
        dialog.setOnShowListener {
            val iv = view.findViewById<ImageView>(R.id.content)
            loadDownloadedImage(launcher, iv)
            loadGreetingAd(item)
            saveShowCount()
            // The dismiss listener reads this timestamp to report how long the dialog was shown.
            view.tag = System.currentTimeMillis()

            val tap = getKoalaBtnTapDetailByItem(item)
            val params = EventParams.EventParamsBuilder()
            if (tap != null) {
                params.put("tap", tap)
            }
            item.key?.let { params.put("key", it) }
            AnalyticsHelper.trackEventAndFlush(
                LauncherApplication.getInstance(), "greeting_view",
                "", "show", params
            )
        }
        dialog.setOnDismissListener {
            clearProgressBar()
            // Advancing here makes the next show use the following item, whichever button closed
            // the dialog.
            itemSaver.saveNextItem()

            val delta = System.currentTimeMillis() - view.tag as Long
            val params = EventParams.EventParamsBuilder()
            params.put("greeting_view_display_time", delta.toString())
            AnalyticsHelper.trackEventAndFlush(
                LauncherApplication.getInstance(), "greeting_view",
                "", "dismiss", params
            )
        }

        dialog.setContentView(view)
        // The dialog controller decides when the dialog is actually shown.
        LauncherDialogController.COMPANION.instance.scheduleDialogToShow(dialog)
    }

    private fun clearProgressBarScheduler() {
        autoProgressSubscriber?.unsubscribe()
        autoProgressSubscriber = null
    }

    private fun clearProgressBarParticle() {
        particleHelper?.stop()
        particleHelper = null
    }

    private fun getKoalaBtnTapDetailByItem(item: GreetingViewItem): String? {
        // Maps redirectType to the analytics tap label; types outside 1 to 5 give null, and the
        // "tap" parameter is then left out.
        return when(item.redirectType) {
            1 -> "home"
            2, 3, 4 -> "theme_center"
            5 -> "game"
            else -> null
        }
    }

    private fun genGreetingViewUIData(item: GreetingViewItem, launcher: Launcher): GreetingViewUIData {

        val type = item.redirectType
        // The theme-store text is the default; types 1 and 5 replace it, and unknown types get -1
        // so that the layout text is kept.
        var res: Int = R.string.greeting_btn_txt_tap_to_theme_store
        var intent: Intent? = null

        when (type) {
            // Type 1 sets only the text; the intent stays null, so tapping just closes the dialog.
            1 -> res = R.string.greeting_btn_txt_tap_to_home
            2 -> {
                val storeIntent = ThemeCenterActivity.newStoreIntent(launcher)
                // Type 2 opens the store at sub-page 0 and type 3 at sub-page 1; type 4 opens the
                // wallpaper screen at sub-page 1.
                intent = ThemeCenterActivity.withSubPageIndex(storeIntent, 0)
                PageStatistic.create().greetingView().attachTo(storeIntent)

            }
            3 -> {
                val storeIntent = ThemeCenterActivity.newStoreIntent(launcher)
                intent = ThemeCenterActivity.withSubPageIndex(storeIntent, 1)
                PageStatistic.create().greetingView().attachTo(storeIntent)
            }
            4 -> {
                val wallpaperIntent = ThemeCenterActivity.newWallpaperIntent(launcher)
                intent = ThemeCenterActivity.withSubPageIndex(wallpaperIntent, 1)
                PageStatistic.create().greetingView().attachTo(wallpaperIntent)
            }
            5 -> {
                res = R.string.greeting_btn_txt_tap_to_game
                intent = GameCenterHelper.createGameCenterIntent(launcher)
                intent.putExtra("start_from", "greeting_view")
            }
            else -> res = -1
        }

        return GreetingViewUIData(intent, res)
    }

    private fun genContentView(item: GreetingViewItem, launcher: Launcher, listener: View.OnClickListener): View {
        val view = LayoutInflater.from(launcher).inflate(R.layout.view_greeting_view, null)
        val goView = view.findViewById<View>(R.id.go)
        val btnTxt = view.findViewById<TextView>(R.id.btn_txt)
        val skipView = view.findViewById<View>(R.id.skip)
        val settingView = view.findViewById<View>(R.id.settings)

        val uiData = genGreetingViewUIData(item, launcher)
        // The go and text buttons share this listener, which has three outcomes: wait for an ad
        // still loading, show an ad already loaded, or open the redirect intent directly.
        val goListener = View.OnClickListener { v ->
            val poolAdId = greetingAdHelper.getLoadedAdUnitId(item)
            // With an ad still loading, both buttons are hidden and unhooked so repeated taps
            // cannot start anything twice. The outcome waits for adLoadedRunnable or
            // adLoadFailRunnable while the progress bar runs.
            if (greetingAdHelper.isAdLoading(item)) {
                // Both buttons are hidden and lose their listeners, so taps while the ad loads
                // cannot start the flow twice.
                hideView(goView)
                hideView(btnTxt)
                clearViewClickListener(goView)
                clearViewClickListener(btnTxt)

                // process runnables.
                greetingAdHelper.adLoadedRunnable = Runnable {
                    clearProgressBar()
                    val poolAdIdInternal = greetingAdHelper.getLoadedAdUnitId(item)
                    if (poolAdIdInternal != null) {
                        // The ad activity gets the redirect intent, so the user can still reach
                        // the target after the ad.
                        val intent = FullScreenAdActivity.createIntent(launcher, poolAdIdInternal, "greeting_ad", uiData.intent)
                        launcher.startActivity(intent)
                    }
                    greetingAdHelper.release()
                    // Forwarding to the shared listener dismisses the dialog and logs the tap.
                    listener.onClick(v)
                }

                greetingAdHelper.adLoadFailRunnable = Runnable {
                    clearProgressBar()
                    val intent = uiData.intent
                    if (intent != null) {
                        launcher.startActivity(intent)
                    }
                    greetingAdHelper.release()
                    listener.onClick(v)
                }

                // The progress bar fills over greetingViewMaxLoadAdTimeMs; if it fills first,
                // triggerAdFail runs adLoadFailRunnable.
                startProgressBar(view)
                startProgressBarParticle(view)
            } else if (poolAdId != null && greetingAdHelper.isAdLoaded(item)) {
                val intent = FullScreenAdActivity.createIntent(launcher, poolAdId, "greeting_ad", uiData.intent)
                launcher.startActivity(intent)
                greetingAdHelper.release()
                listener.onClick(v)
            } else {
                val intent = uiData.intent
                if (intent != null) {
                    launcher.startActivity(intent)
                }
                greetingAdHelper.release()
                listener.onClick(v)
            }
        }
        goView?.setOnClickListener(goListener)
        btnTxt?.apply {
            setOnClickListener(goListener)
            // A textRes of -1 from unknown redirect types fails this check, so the layout's own
            // text stays.
            if (uiData.textRes > 0) {
                setText(uiData.textRes)
            }
        }

        // Skip still opens the redirect intent when there is one, before the dialog closes.
        skipView?.setOnClickListener { v ->
            val intent = uiData.intent
            if (intent != null) {
                launcher.startActivity(intent)
            }
            listener.onClick(v)
        }

        settingView?.setOnClickListener { v ->
            launcher.startActivity(OtherSettingsActivity.createIntent(launcher))
            listener.onClick(v)
        }
        return view
    }

    private fun startProgressBar(view: View) {
        val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)
        if (progressBar != null) {
            // One step per 16 ms tick gives about 60 steps a second; for example, 3000 ms gives
            // max 180, reached after about 2.9 s.
            val maxProgress = (RemoteConfigManager.getInstance().greetingViewMaxLoadAdTimeMs * 60 / 1000).toInt()
            progressBar.max = maxProgress
            showView(progressBar)

            val subscriber = object : Subscriber<Int>() {
                override fun onCompleted() {
                    clear()
                }

                override fun onError(e: Throwable) {
                    clear()
                }

                override fun onNext(progress: Int) {
                    progressBar.progress = progress
                    // Reaching max ends the wait through clear(), which triggers the ad failure
                    // path.
                    if (progress >= progressBar.max) {
                        clear()
                    } else {
                        updateIndicatorIcon(progress)
                    }
                }

                /**
                 * update particle item offset
                 * @param progress current progress
                 */
                private fun updateIndicatorIcon(progress: Int) {
                    val iv = view.findViewById<View>(R.id.progress_bar_icon) as ImageView?
                    if (iv != null) {
                        showView(iv)
                        if (progress > 0) {
                            // Moves the icon along the bar in proportion to progress; for example,
                            // a 600 px bar at 90 of 180 gives a 300 px shift.
                            val offset = progressBar.measuredWidth.toFloat() * progress / progressBar.max
                            iv.translationX = offset

                            particleHelper?.updateParticle(iv)
                        }
                    }
                }

                // Clears the subscription and particles, hides the bar and icon, then reports an
                // ad failure so the waiting go tap still runs.
                private fun clear() {
                    clearProgressBar()
                    hideView(progressBar)
                    hideView(view.findViewById<View>(R.id.progress_bar_icon))
                    greetingAdHelper.triggerAdFail()
                }
            }

            // interval emits on an RxJava scheduler thread, which is why showView and hideView go
            // through runOnUiThread.
            autoProgressSubscriber = Observable
                .interval(0, 16, TimeUnit.MILLISECONDS)
                .map { calculateAutoProgress(progressBar) }
                .subscribe(subscriber)
        }
    }

    private fun clearProgressBar() {
        clearProgressBarScheduler()
        clearProgressBarParticle()
    }

    private fun startProgressBarParticle(view: View) {
        val container = view.findViewById<ViewGroup>(R.id.root)
        if (container != null) {
            particleHelper = GreetingParticleHelper(container)
        }
    }

    private fun runOnUiThread(run: Runnable) {
        // Runs inline on the main thread and otherwise posts to the main looper, so callers may
        // come from any thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run()
        } else {
            mainHandler.post(run)
        }
    }

    private fun showView(view: View?) {
        runOnUiThread(Runnable {
            view?.visibility = View.VISIBLE
        })
    }

    private fun hideView(view: View?) {
        runOnUiThread(Runnable {
            view?.visibility = View.INVISIBLE
        })
    }

    private fun clearViewClickListener(view: View?) {
        view?.setOnClickListener(null)
    }

    private fun calculateAutoProgress(progressBar: ProgressBar): Int {
        // Each tick adds 1 to the bar's current value, so the elapsed time depends on the tick
        // rate and not on wall time.
        return progressBar.progress + 1
    }

    private fun loadGreetingAd(item: GreetingViewItem) {
        // Clears runnables left by a previous dialog, so an ad result for this item does not run
        // old callbacks.
        greetingAdHelper.adLoadFailRunnable = null
        greetingAdHelper.adLoadedRunnable = null
        greetingAdHelper.loadAd(item)
    }

    private val userType: GreetingUserType
        get() {
            // Exactly 24 hours after install still counts as NEW_USER; only a longer gap makes an
            // ACTIVE_USER.
            return if (System.currentTimeMillis() - getInstalledTime() <= NEW_USER_DEFINITION) {
                GreetingUserType.NEW_USER
            } else {
                GreetingUserType.ACTIVE_USER
            }
        }

    private fun getInstalledTime(): Long {

        // A cached value of 0 or less is read again from DeviceIdentifiers on the next call.
        if (installedTime <= 0) {
            installedTime = DeviceIdentifiers.getInstallTime()
        }

        return installedTime
    }

    private fun clearCountIfNecessary() {
        val prefs = MiscPrefs.getInstance().prefs
        val cal = Calendar.getInstance()
        DeviceIdentifiers.alignCalendar(cal)
        val curTimeMs = cal.timeInMillis
        // With no stored update time the default 0 is used, so the first check sees a gap of many
        // days and resets the count.
        cal.timeInMillis = prefs.getLong("prefGreetingCountInfoUpdateTime", 0)
        DeviceIdentifiers.alignCalendar(cal)
        val lastTimeMs = cal.timeInMillis

        // day count
        val day = TimeUnit.DAYS.convert(curTimeMs - lastTimeMs, TimeUnit.MILLISECONDS)

        val editor = prefs.edit()
        if (day > 0) {
            editor.putInt("prefGreetingCountInfo", 0)
        }

        // The update time is rewritten on every check, so it records the last check and not the
        // last reset.
        editor.putLong("prefGreetingCountInfoUpdateTime", curTimeMs)
        editor.apply()
    }

    private fun saveShowCount() {
        val prefs = MiscPrefs.getInstance().prefs
        var count: Int = prefs.getInt("prefGreetingCountInfo", 0)
        // Called from the show listener, so only dialogs that actually appeared are counted.
        count++
        prefs.edit().putInt("prefGreetingCountInfo", count).apply()
    }

    private val isShowCountValid: Boolean
        get() {
            val count: Int = MiscPrefs.getInstance().prefs.getInt("prefGreetingCountInfo", 0)
            val remote = RemoteConfigManager.getInstance()
            // Compared with the remote limit on every check, so a change to the limit applies at
            // once.
            return count < remote.greetingMaxCountOneDay
        }

    // is show greeting view based on remote config and settings switch
    fun isGreetingViewEnabled(): Boolean {
        val remote = RemoteConfigManager.getInstance()
        // Both the remote flag and the user's setting must be on.
        val isOnViaNetworks = remote.isShowGreeting()
        val isOnViaUserSettings = isGreetingViewTurnOnInSettings()
        return isOnViaNetworks && isOnViaUserSettings
    }

    private fun isGreetingViewTurnOnInSettings(): Boolean {
        val context = LauncherApplication.getInstance()
        val sharedPref = if (context != null) LauncherFeatureFlags.getPrefs(context) else null
        val resources = context?.resources
        // With no application context or preferences, the setting counts as on.
        return if (sharedPref == null || resources == null) true else {
            // When the user has never changed the setting, the default comes from the
            // settings_enable_greeting_view boolean resource.
            sharedPref.getBoolean(resources.getString(R.string.pref_key_enable_greeting_view),
                resources.getBoolean(R.bool.settings_enable_greeting_view))
        }
    }

    fun setUserModifiedGreetingViewValue(isOn: Boolean) {
        val context = LauncherApplication.getInstance()
        val sharedPref = if (context != null) LauncherFeatureFlags.getPrefs(context) else null
        val resources = context?.resources
        // Without a context or preferences the choice is dropped without any error.
        if (sharedPref == null || resources == null) return
        sharedPref.edit().putBoolean(
            resources.getString(R.string.pref_key_enable_greeting_view),
            isOn
        ).apply()
    }

    companion object {
        private val NEW_USER_DEFINITION = TimeUnit.HOURS.toMillis(24)
        // fetch list twice per day
        private val LIST_FETCH_MIN_INTERVAL = TimeUnit.HOURS.toMillis(12)
        /**
         * Created once with the private constructor, so all callers share one controller, one item
         * saver and one ad helper.
         */
        val instance = GreetingViewController()
    }
}
