/*
 * Keeps an online and a local list of displacement wallpapers in memory and runs every load,
 * download, unpack, unlock and delete through DisplacementWallpaperHelper's async calls. Each call
 * gets a callback object that clears the loading flag, updates one or both lists or a wallpaper's
 * resource state, and posts an event to every SessionObserver on the main looper. The
 * listenerBridge observer, registered at init, turns those events into WallpaperListener calls and
 * chains a finished download into its unpack step, so a download goes Downloading, then
 * Downloaded, then Ready. Lookups by id try the online list before the local one. The flags
 * loading and listLoading, with the two list fields, are the shared state that decides whether a
 * new read starts.
 */
package com.ixvonix.lib

import android.app.DownloadManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.android.launcher3.LauncherApplication
import com.android.launcher3.dwmanager.DWException
import com.ixvonix.lib.DisplacementResourceType.CONTENT
import com.ixvonix.lib.DisplacementResourceType.PREVIEW
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * Keeps the local and online displacement wallpaper lists and reports their changes to [SessionObserver]s.
 */
object DisplacementWallpaperManager {
    private val logTag = DisplacementWallpaperManager::class.java.simpleName
    /**
     * Every notify method walks this set inside a posted block, so observers run on the main
     * thread. The set starts with listenerBridge, added in init.
     */
    val observers = HashSet<SessionObserver>()
    /**
     * Set by setLoading when an operation starts and cleared by that operation's callback. Only
     * retrieveLocalWallpaperList checks it; while it is true, a local read is skipped.
     */
    private var loading = false
    private var localDatabase: LocalDisplacementWallpaperList? = null
    private var serverList: OnlineDisplacementWallpaperList? = null
    /**
     * All events go through this main-looper handler, so observers and listeners hear them on the
     * main thread, in the order they were posted.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Copy-on-write, so a listener can be added or removed while an event is being delivered
     * without disturbing the loop. Adding the same listener twice makes it hear each event twice.
     */
    private val listeners = CopyOnWriteArrayList<WallpaperListener>()
    /** Set while the online list is being read from the cache or the server. */
    private var listLoading = false
    /**
     * Elapsed-realtime time of the last ad, in milliseconds; 0 means none has been shown since the
     * process started.
     */
    private var lastAdShown = 0L
    /**
     * 30 minutes, that is 1,800,000 ms.
     */
    private val adInterval = TimeUnit.MINUTES.toMillis(30)

    /**
     * Hands the sessions' events on to the [WallpaperListener]s, and unpacks a zip once it has
     * downloaded, so that a download ends with its resource Ready.
     */
    private val listenerBridge = object : SessionObserver {
        // Forwards a single wallpaper's state change to every listener, with the id and which
        // resource changed.
        override fun onUpdate(value: String, source: DisplacementResourceType) {
            for (listener in listeners) {
                listener.onResourceStateChanged(value, source)
            }
        }

        // The list argument is not passed on; listeners read the current list again through
        // getWallpapers.
        override fun onWallpaperInfoUpdate(list: LocalDisplacementWallpaperList?) {
            for (listener in listeners) {
                listener.onWallpapersChanged()
            }
        }

        // A null id, or an id that neither list holds, ends here and listeners hear nothing. If
        // the named resource is Downloaded, its zip is unpacked. UnzipContentCallback sets content
        // to Ready, so the success it reports does not start a second content unpack.
        override fun onSuccess(wallpaperId: String?, category: DisplacementResourceType) {
            val wallpaper = wallpaperId?.let { detail(it) } ?: return
            val application = LauncherApplication.getInstance()
            if (category == PREVIEW && wallpaper.previewState == DisplacementWallpaperResourceState.Downloaded) {
                unzipPreview(application, wallpaper.getPreviewZipPath(application), wallpaper)
            } else if (category == CONTENT && wallpaper.contentState == DisplacementWallpaperResourceState.Downloaded) {
                unzipContent(application, wallpaper, wallpaper.getContentZipPath(application), wallpaperId)
            }
            // Listeners are told on every success for a known wallpaper, whether or not an unpack
            // was started.
            onUpdate(wallpaperId, category)
        }

        // The exception is dropped; listeners only learn that the resource's state may have
        // changed.
        override fun onError(wallpaperId: String, category: DisplacementResourceType, exception: Throwable) {
            onUpdate(wallpaperId, category)
        }

        // Puts the resource back to None so it can be downloaded again. Callers post
        // refreshWallpaper right after resetStatus, and that tells listeners to redraw.
        override fun onStatusReset(wallpaperId: String?, category: DisplacementResourceType) {
            val wallpaper = wallpaperId?.let { detail(it) } ?: return
            if (category == PREVIEW) {
                wallpaper.previewState = DisplacementWallpaperResourceState.None
            } else {
                wallpaper.contentState = DisplacementWallpaperResourceState.None
            }
        }
    }

    init {
        observers.add(listenerBridge)
    }

    /**
     * The flag changes at once on the caller's thread, but observers hear of it later, from the
     * posted block.
     */
    private fun setLoading(status: Boolean) {
        loading = status
        handler.post {
            for (observer in observers) {
                observer.onLoading(LoadingStatus(status))
            }
        }
    }

    /**
     * The posted block reads localDatabase when it runs, not when it is posted, so observers get
     * the list as it is at delivery time.
     */
    private fun notifyChanged() {
        handler.post {
            for (observer in observers) {
                observer.onWallpaperInfoUpdate(localDatabase)
            }
        }
    }

    /**
     * Asks observers to redraw one wallpaper's resource of the given category.
     */
    private fun refreshWallpaper(wallpaper: DisplacementWallpaperDetail, category: DisplacementResourceType) {
        handler.post {
            for (observer in observers) {
                observer.onUpdate(wallpaper.id, category)
            }
        }
    }

    private fun setLocalDatabase(database: LocalDisplacementWallpaperList) {
        localDatabase = database
    }

    private fun setServerList(database: OnlineDisplacementWallpaperList?) {
        serverList = database
    }

    private fun onLoadFinished() {
        handler.post {
            for (observer in observers) {
                observer.onLoadFinished()
            }
        }
    }

    private fun notifyError(id: String, category: DisplacementResourceType, t: Throwable) {
        handler.post {
            for (observer in observers) {
                observer.onError(id, category, t)
            }
        }
    }

    /**
     * This overload goes to onFailure, with no category. The overload below, which takes a
     * category, goes to onError.
     */
    private fun notifyFailure(id: String?, t: Throwable) {
        handler.post {
            for (observer in observers) {
                observer.onFailure(id, t)
            }
        }
    }

    private fun notifyFailure(id: String, category: DisplacementResourceType, t: Throwable) {
        handler.post {
            for (observer in observers) {
                observer.onError(id, category, t)
            }
        }
    }

    private fun notifyListError(t: Throwable) {
        handler.post {
            for (observer in observers) {
                observer.onWallpaperListError(t)
            }
        }
    }

    /**
     * Through listenerBridge, a success for a Downloaded resource starts its unpack.
     */
    private fun notifySuccess(id: String?, category: DisplacementResourceType) {
        handler.post {
            for (observer in observers) {
                observer.onSuccess(id, category)
            }
        }
    }

    private fun resetStatus(wallpaperId: String?, category: DisplacementResourceType) {
        handler.post {
            for (observer in observers) {
                observer.onStatusReset(wallpaperId, category)
            }
        }
    }

    /**
     * The server is asked when no online list is held or the held one reports itself expired.
     */
    private fun shouldRetrieveFromServer(list: OnlineDisplacementWallpaperList?): Boolean {
        return list == null || list.isExpired()
    }

    /**
     * The local list is read only once. While any operation holds the loading flag the call does
     * nothing; once the list is held, observers are only told the load is finished.
     */
    fun retrieveLocalWallpaperList(application: LauncherApplication) {
        if (loading)
            return
        if (localDatabase == null) {
            setLoading(true)
            DisplacementWallpaperHelper.INSTANCE.retrieveLocalWallpaperListAsync(
                application,
                RetrieveLocalListCallback()
            )
        } else {
            onLoadFinished()
        }
    }

    @JvmStatic
    fun deleteWallpaper(application: LauncherApplication, wallpaper: DisplacementWallpaperDetail) {
        // Whatever result the helper reports, DeleteWallpaperCallback removes the wallpaper from
        // the in-memory lists.
        setLoading(true)
        DisplacementWallpaperHelper.INSTANCE.deleteDisplacementWallpaperAsync(
            application, wallpaper,
            DeleteWallpaperCallback(wallpaper, wallpaper.id)
        )
    }

    @JvmStatic
    fun addWallpaper(application: LauncherApplication, wallpaper: LocalDisplacementWallpaper) {
        // An invalid wallpaper fails at once through onFailure, without setting the loading flag
        // or calling the helper.
        if (LauncherApplication.DEBUG) {
            Logger.log(logTag, "addWallpaper: ${wallpaper.id}")
        }
        if (!wallpaper.isValid()) {
            val error = WallpaperInvalidException()
            notifyFailure(wallpaper.id, error)
        } else {
            setLoading(true)
            DisplacementWallpaperHelper.INSTANCE.addDisplacementWallpaperAsync(
                application, wallpaper, wallpaper.previewZip, wallpaper.contentZip,
                AddWallpaperCallback(wallpaper, wallpaper.id)
            )
        }
    }

    @JvmStatic
    fun unlockContent(
        application: LauncherApplication, wallpaper: DisplacementWallpaperDetail
    ) {
        setLoading(true)
        DisplacementWallpaperHelper.INSTANCE.retrieveUnlock(
            application, wallpaper,
            UnlockContentCallback(wallpaper)
        )
    }

    /**
     * The unpack version is one more than the local row's version; with no local row it is 1. For
     * example, a local version of 3 unpacks as version 4.
     */
    fun unzipContent(
        application: LauncherApplication,
        wallpaper: DisplacementWallpaperDetail,
        zipFile: String,
        wallpaperId: String
    ) {
        setLoading(true)
        val contentVersion = localDatabase?.getWallpaper(wallpaperId)?.version ?: 0
        DisplacementWallpaperHelper.unzipWallpaper(
            application,
            zipFile,
            wallpaper,
            contentVersion + 1,
            UnzipContentCallback(wallpaper, wallpaperId, application)
        )
    }

    /**
     * Hands the request to the helper's download. DownloadStatusCallback receives the final
     * DownloadManager status or an error.
     */
    fun downloadComplete(
        application: LauncherApplication,
        request: WallpaperLoadRequest,
        wallpaper: DisplacementWallpaperDetail
    ) {
        DisplacementWallpaperHelper.INSTANCE.downloadDisplacementWallpaperAsync(
            application, request,
            DownloadStatusCallback(request, application, wallpaper)
        )
    }

    /**
     * Unlike unzipContent, the version comes from the detail itself: a wallpaper with version 2
     * unpacks as 3.
     */
    fun unzipPreview(
        application: LauncherApplication,
        previewFile: String,
        wallpaper: DisplacementWallpaperDetail
    ) {
        setLoading(true)
        DisplacementWallpaperHelper.unzipWallpaper(
            application,
            previewFile,
            wallpaper,
            wallpaper.version + 1,
            UnzipPreviewCallback(application, wallpaper, wallpaper.id)
        )
    }

    /**
     * A null cache result is ignored by RetrieveCacheListCallback. getWallpapers(refresh) wraps
     * this read so that a null result goes to the server instead.
     */
    fun retrieveWallpaperListFromCache(application: LauncherApplication) {
        DisplacementWallpaperHelper.INSTANCE.retrieveWallpaperListFromCacheAsync(
            application,
            RetrieveCacheListCallback(application)
        )
    }

    private fun retrieveWallpaperListFromServer() {
        DisplacementWallpaperHelper.INSTANCE.retrieveWallpaperListFromServerAsync(
            LauncherApplication.getInstance(), RetrieveServerListCallback(LauncherApplication.getInstance())
        )
    }

    /**
     * Writes the held online list back as JSON; with no list held nothing is written.
     */
    private fun saveWallpaperListCache() {
        val list = serverList ?: return
        DisplacementWallpaperHelper.saveWallpaperListInfo(DisplacementWallpaperHelper.INSTANCE, list.toJson().toString())
    }

    /**
     * Only onUpdate and onWallpaperInfoUpdate must be implemented; the other events default to
     * doing nothing.
     */
    interface SessionObserver {
        fun onError(wallpaperId: String, category: DisplacementResourceType, exception: Throwable) {}
        fun onFailure(wallpaperId: String?, error: Throwable) {}
        fun onLoadFinished() {}
        fun onLoading(status: LoadingStatus) {}
        fun onSuccess(wallpaperId: String?, category: DisplacementResourceType) {}
        fun onUpdate(value: String, source: DisplacementResourceType)
        fun onWallpaperInfoUpdate(list: LocalDisplacementWallpaperList?)
        fun onWallpaperListError(e: Throwable) {}
        fun onStatusReset(wallpaperId: String?, category: DisplacementResourceType) {}
    }

    /**
     * Ends addWallpaper: clears the loading flag, then records the new wallpaper or reports a
     * failure.
     */
    private class AddWallpaperCallback(
        private val wallpaper: LocalDisplacementWallpaper,
        private val wallpaperId: String
    ) : DisplacementWallpaperHelper.Callback2<Boolean> {
        override fun onResult(result: Boolean) {
            setLoading(false)
            onAddResult(result)
        }

        /**
         * A true result adds the wallpaper to the in-memory local list, if one is held, and
         * announces the change. A false result is reported as a DWException failure.
         */
        fun onAddResult(success: Boolean) {
            if (success) {
                localDatabase?.addWallpaper(
                    wallpaper
                )
                notifyChanged()
            } else {
                notifyFailure(wallpaperId, DWException())
            }
        }

        override fun onFail(error: Throwable) {
            setLoading(false)
            notifyFailure(wallpaperId, error)
        }
    }

    /**
     * Ends deleteWallpaper. The wallpaper passed to it is the local list's own detail, as delete
     * looks it up there.
     */
    private class DeleteWallpaperCallback(
        private val wallpaper: DisplacementWallpaperDetail,
        private val wallpaperId: String
    ) : DisplacementWallpaperHelper.Callback2<Boolean> {
        override fun onResult(result: Boolean) {
            setLoading(false)
            onDeleteResult(result)
        }

        /**
         * The success flag is only logged. The wallpaper leaves the local list, its online entry's
         * content goes back to None, and a CONTENT success plus a list change are announced.
         */
        fun onDeleteResult(success: Boolean) {
            Logger.log(
                logTag,
                "deleteWallpaper.onResult: $success"
            )
            localDatabase?.removeWallpaper(wallpaper)
            serverList?.getWallpaperDetail(wallpaperId)?.contentState = DisplacementWallpaperResourceState.None
            notifySuccess(wallpaper.id, CONTENT)
            notifyChanged()
        }

        override fun onFail(error: Throwable) {
            setLoading(false)
            // Reported through onError with category CONTENT, by the notifyFailure overload that
            // takes a category.
            notifyFailure(wallpaper.id, CONTENT, error)
        }
    }

    /**
     * Receives the outcome of a download started by startDownload and moves the wallpaper's state
     * on.
     */
    private class DownloadStatusCallback constructor(
        private val request: WallpaperLoadRequest,
        private val application: LauncherApplication,
        private val wallpaper: DisplacementWallpaperDetail
    ) : LauncherDownloadManager.Callback<Int> {
        override fun onResult(result: Int) {
            onDownloadStatus(result)
        }

        /**
         * On success, content is first saved to the local list and only then marked Downloaded and
         * announced. The bridge's onSuccess then starts the unpack. A preview is first checked by
         * the helper and then announced, and the bridge unpacks it if its state reads Downloaded.
         */
        fun onDownloadStatus(status: Int) {
            Logger.log(logTag, "downloadStatus.onResult: $status")
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                if (request.category == CONTENT) {
                    DisplacementWallpaperHelper.INSTANCE.saveLocalWallpaperListAsync(application, wallpaper,
                        object : DisplacementWallpaperHelper.Callback2<Boolean> {
                            override fun onResult(result: Boolean) {
                                // A false result resets the status and asks observers to redraw
                                // the item.
                                if (result) {
                                    wallpaper.contentState = DisplacementWallpaperResourceState.Downloaded
                                    localDatabase?.addWallpaper(wallpaper)
                                    notifyChanged()
                                    notifySuccess(
                                        wallpaper.id,
                                        request.category
                                    )
                                } else {
                                    resetStatus(wallpaper.id, request.category)
                                    refreshWallpaper(wallpaper, request.category)
                                }
                            }

                            override fun onFail(error: Throwable) {
                                resetStatus(
                                    wallpaper.id,
                                    request.category
                                )
                                refreshWallpaper(
                                    wallpaper,
                                    request.category
                                )
                            }
                        })
                } else {
                    DisplacementWallpaperHelper.INSTANCE.checkDisplacementWallpaperStateAsync(application, wallpaper,
                        request.category, object : DisplacementWallpaperHelper.Callback2<Unit> {
                            override fun onResult(result: Unit) {
                                notifySuccess(wallpaper.id, request.category)
                            }

                            override fun onFail(error: Throwable) {
                                resetStatus(
                                    wallpaper.id,
                                    request.category
                                )
                                refreshWallpaper(
                                    wallpaper,
                                    request.category
                                )
                            }
                        })
                }
            } else {
                // Any other DownloadManager status puts the resource back to None and redraws the
                // item.
                resetStatus(wallpaper.id, request.category)
                refreshWallpaper(
                    wallpaper,
                    request.category
                )
            }
            // Only content downloads are tracked. The result comes from the download status alone,
            // so a content download whose local save then fails is still tracked as success.
            if (request.category == CONTENT) {
                val params = EventParams.EventParamsBuilder()
                params.put("name", wallpaper.id)
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    params.put("result", "success")
                } else {
                    params.put("result", "fail")
                }
                AnalyticsHelper.trackEventAndFlush(
                    LauncherApplication.getInstance(),
                    "wallpaper_detail", "",
                    "download", params
                )
            }
        }

        /**
         * An error from the download manager is handled like an unsuccessful status, without
         * analytics.
         */
        override fun onFail(error: Throwable) {
            Logger.log(
                logTag,
                "downloadStatus.onFail",
                error
            )
            resetStatus(wallpaper.id, request.category)
            refreshWallpaper(
                wallpaper,
                request.category
            )
        }
    }

    /**
     * On failure localDatabase stays null, so the next retrieveLocalWallpaperList call reads the
     * table again.
     */
    private class RetrieveLocalListCallback :
        DisplacementWallpaperHelper.Callback2<LocalDisplacementWallpaperList> {
        override fun onResult(result: LocalDisplacementWallpaperList) {
            setLoading(false)
            setLocalDatabase(
                result
            )
            notifyChanged()
            onLoadFinished()
        }

        override fun onFail(error: Throwable) {
            Logger.log(
                logTag, "retrieveLocalWallpaperList.onFail",
                error
            )
            setLoading(false)
            onLoadFinished()
        }
    }

    /**
     * Takes the online list read from the cache, merges it into the local list, and decides
     * whether the server must be asked.
     */
    private class RetrieveCacheListCallback constructor(private val application: LauncherApplication) :
        DisplacementWallpaperHelper.Callback2<OnlineDisplacementWallpaperList?> {
        override fun onResult(result: OnlineDisplacementWallpaperList?) {
            // A null result ends here with no notification.
            if (result == null) {
                return
            }
            setServerList(result)
            setLoading(false)
            // The merge runs only if the local list is already held. Online entries whose content
            // is Downloaded or Ready but which the local list lacks are saved to local storage,
            // with no callback, and added in memory.
            if (localDatabase != null) {
                val list = serverList?.dataList
                if (list != null) {
                    for (wallpaper in list) {
                        if (wallpaper.contentState == DisplacementWallpaperResourceState.Downloaded
                            || wallpaper.contentState == DisplacementWallpaperResourceState.Ready
                        ) {
                            if (localDatabase?.containsWallpaper(wallpaper) == false) {
                                DisplacementWallpaperHelper.INSTANCE.saveLocalWallpaperListAsync(
                                    application,
                                    wallpaper, null
                                )
                                localDatabase?.addWallpaper(wallpaper)
                            }
                        }
                    }
                }
            }
            // The cache is rewritten and observers told. Then the server is asked if the cached
            // list is expired; otherwise the list read is over.
            saveWallpaperListCache()
            notifyChanged()
            if (shouldRetrieveFromServer(serverList)) {
                retrieveWallpaperListFromServer()
            } else {
                listLoading = false
            }
        }

        /**
         * A cache that cannot be read falls back to the server.
         */
        override fun onFail(error: Throwable) {
            setLoading(false)
            retrieveWallpaperListFromServer()
        }
    }

    /**
     * Takes the list fetched from the server, keeps it unless its version matches the held one,
     * and merges it into the local list.
     */
    private class RetrieveServerListCallback constructor(private val application: LauncherApplication) :
        DisplacementWallpaperHelper.Callback2<OnlineDisplacementWallpaperList?> {
        override fun onResult(result: OnlineDisplacementWallpaperList?) {
            // Both flags are cleared first, so every return path below leaves no list read
            // pending.
            setLoading(false)
            listLoading = false
            if (result == null) {
                return
            }
            // A result with the held list's version is dropped, and the held list, with its
            // in-memory states, stays. For example, with version 5 held, a version 5 result
            // changes nothing and no one is told.
            if (serverList != null
                && serverList?.getVersion() == result.getVersion()
            ) {
                return
            }
            // The new list replaces the old one wholesale. States known only from the old list
            // survive only where the merge below copies the wallpaper into the local list.
            setServerList(result)
            if (localDatabase != null) {
                val list = serverList?.dataList
                if (list != null) {
                    for (wallpaper in list) {
                        if (wallpaper.contentState == DisplacementWallpaperResourceState.Downloaded
                            || wallpaper.contentState == DisplacementWallpaperResourceState.Ready
                        ) {
                            if (localDatabase?.containsWallpaper(wallpaper) == false) {
                                DisplacementWallpaperHelper.INSTANCE.saveLocalWallpaperListAsync(
                                    application,
                                    wallpaper, null
                                )
                                localDatabase?.addWallpaper(wallpaper)
                            }
                        }
                    }
                }
            }
            saveWallpaperListCache()
            notifyChanged()
        }

        /**
         * Besides clearing both flags, a failed fetch is reported through onWallpaperListError.
         */
        override fun onFail(error: Throwable) {
            setLoading(false)
            listLoading = false
            notifyListError(error)
        }
    }

    /**
     * Ends unlockContent; a false result only clears the loading flag, with no event.
     */
    private class UnlockContentCallback constructor(private val wallpaper: DisplacementWallpaperDetail) :
        DisplacementWallpaperHelper.Callback2<Boolean> {
        override fun onResult(result: Boolean) {
            setLoading(false)
            onUnlockResult(result)
        }

        fun onUnlockResult(unlocked: Boolean) {
            if (unlocked) {
                // The lock type is copied from the detail that was passed in into both in-memory
                // lists.
                localDatabase?.updateWallpaperLockType(
                    wallpaper.id, wallpaper.lockType
                )
                if (serverList != null) {
                    serverList?.updateWallpaperLockType(
                        wallpaper.id, wallpaper.lockType
                    )
                }
                notifyChanged()
                notifySuccess(wallpaper.id, CONTENT)
            }
        }

        override fun onFail(error: Throwable) {
            setLoading(false)
            notifyFailure(wallpaper.id, CONTENT, error)
        }
    }

    /**
     * Ends a content unpack: marks the content Ready, announces it, and saves the wallpaper
     * locally.
     */
    private class UnzipContentCallback(
        private val wallpaper: DisplacementWallpaperDetail,
        private val wallpaperId: String,
        private val application: LauncherApplication
    ) : DisplacementWallpaperHelper.Callback2<Boolean> {
        override fun onResult(result: Boolean) {
            setLoading(false)
            onUnzipResult(result)
        }

        fun onUnzipResult(success: Boolean) {
            if (success) {
                // Ready is set on the passed detail and on the online entry with the same id, as
                // the two may be different objects.
                wallpaper.contentState = DisplacementWallpaperResourceState.Ready
                val serverWallpaper =
                    serverList?.getWallpaperDetail(wallpaperId)
                serverWallpaper?.contentState = DisplacementWallpaperResourceState.Ready
                // The success is posted before the local save finishes. A failed save is reported
                // as a CONTENT error afterwards, with the state already Ready.
                notifySuccess(wallpaper.id, CONTENT)
                DisplacementWallpaperHelper.INSTANCE.saveLocalWallpaperListAsync(application, wallpaper,
                    object : DisplacementWallpaperHelper.Callback2<Boolean> {
                        override fun onResult(result: Boolean) {
                        }

                        override fun onFail(error: Throwable) {
                            notifyError(wallpaperId, CONTENT, error)
                        }
                    })
            } else {
                notifyError(wallpaperId, CONTENT, DWException())
            }
        }

        override fun onFail(error: Throwable) {
            setLoading(false)
            notifyError(wallpaperId, CONTENT, error)
        }
    }

    /**
     * Ends a preview unpack: the helper checks the wallpaper's state, then the outcome is
     * announced.
     */
    private class UnzipPreviewCallback(
        private val application: LauncherApplication,
        private val wallpaper: DisplacementWallpaperDetail,
        private val wallpaperId: String
    ) : DisplacementWallpaperHelper.Callback2<Boolean> {
        override fun onResult(result: Boolean) {
            setLoading(false)
            onUnzipPreviewResult(result)
        }

        fun onUnzipPreviewResult(success: Boolean) {
            if (success) {
                DisplacementWallpaperHelper.INSTANCE.checkDisplacementWallpaperStateAsync(application, wallpaper,
                    PREVIEW, object : DisplacementWallpaperHelper.Callback2<Unit> {
                        override fun onResult(result: Unit) {
                            notifySuccess(wallpaperId, PREVIEW)
                        }

                        // The check's own error is replaced by a DWException when it is reported.
                        override fun onFail(error: Throwable) {
                            notifyError(wallpaper.id, PREVIEW, DWException())
                        }
                    })
            } else {
                notifyError(wallpaperId, PREVIEW, DWException())
            }
        }

        override fun onFail(error: Throwable) {
            setLoading(false)
            notifyError(wallpaperId, PREVIEW, error)
        }

    }

    // ---- the repository as the Java screens see it (also as WallpaperRepository) ----

    /** Hears, on the main thread, of the wallpaper lists and of a wallpaper's resource changing. */
    abstract class WallpaperListener {
        /**
         * Called after either list changes, through the bridge's onWallpaperInfoUpdate.
         */
        abstract fun onWallpapersChanged()

        /**
         * Called for one wallpaper's content or preview change; the default does nothing.
         */
        open fun onResourceStateChanged(id: String, type: DisplacementResourceType) {}
    }

    fun addListener(listener: WallpaperListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: WallpaperListener) {
        listeners.remove(listener)
    }

    /** The theme center's full-screen ad shows at most once in half an hour. */
    fun canShowAd(): Boolean = lastAdShown == 0L || SystemClock.elapsedRealtime() - lastAdShown >= adInterval

    /**
     * Starts the wait again: an ad shown at an elapsed time of 1,000,000 ms allows the next one
     * from 2,800,000 ms.
     */
    fun onAdShown() {
        lastAdShown = SystemClock.elapsedRealtime()
    }

    /** The local wallpapers ("Mine"); empty until the local table has been read, which asking starts. */
    fun getWallpapers(): List<DisplacementWallpaperBase> {
        // The field is read once. When it is null the local read starts and an empty list comes
        // back now; listeners hear onWallpapersChanged once RetrieveLocalListCallback holds the
        // list.
        val list = localDatabase
        if (list == null) {
            retrieveLocalWallpaperList(LauncherApplication.getInstance())
        }
        return list?.wallpaperList ?: emptyList()
    }

    /**
     * The online list, or null until one is held. Asking when none is held reads it (the local
     * table and the cache, then the server); with [refresh] an expired list is fetched anew. The
     * listeners hear when it comes.
     */
    fun getWallpapers(refresh: Boolean): List<DisplacementWallpaperBase>? {
        val list = serverList
        // A read starts only if none is pending and either no list is held or refresh is set and
        // the held list is expired. For example, a held list that is not expired comes back as it
        // is, even with refresh set.
        if (!listLoading && (list == null || refresh && list.isExpired())) {
            listLoading = true
            val application = LauncherApplication.getInstance()
            // The local read also starts, so the cache or server callback can merge into the local
            // list if that read has finished by then.
            retrieveLocalWallpaperList(application)
            // With no list held, the cache is tried first. With an expired list held, the server
            // is asked directly.
            if (list == null) {
                val cacheCallback = RetrieveCacheListCallback(application)
                DisplacementWallpaperHelper.INSTANCE.retrieveWallpaperListFromCacheAsync(application,
                    object : DisplacementWallpaperHelper.Callback2<OnlineDisplacementWallpaperList?> {
                        // No cache yet (the first run): the list is asked of the server.
                        override fun onResult(result: OnlineDisplacementWallpaperList?) =
                            if (result == null) retrieveWallpaperListFromServer() else cacheCallback.onResult(result)

                        override fun onFail(error: Throwable) = cacheCallback.onFail(error)
                    })
            } else {
                retrieveWallpaperListFromServer()
            }
        }
        // Returns the list held when the call began: null on the first call, even though a read
        // has just started.
        return list?.wallpaperList
    }

    fun getWallpaper(id: String): DisplacementWallpaperBase? = detail(id)

    /**
     * An id that neither list holds reads as None; the preview variant below does the same.
     */
    fun getContentStatus(id: String): DisplacementWallpaperResourceState =
        detail(id)?.contentState ?: DisplacementWallpaperResourceState.None

    fun getResourceStatus(id: String): DisplacementWallpaperResourceState =
        detail(id)?.previewState ?: DisplacementWallpaperResourceState.None

    /** Downloads the wallpaper's content; it is unpacked when it is there. */
    fun download(id: String) {
        startDownload(id, CONTENT)
    }

    /** Downloads the wallpaper's preview (the parallax layers); it is unpacked when it is there. */
    fun downloadResource(id: String) {
        startDownload(id, PREVIEW)
    }

    /** Unpacks the downloaded preview. */
    fun prepareResource(id: String) {
        val application = LauncherApplication.getInstance()
        // An unknown id does nothing; the zip is read from the wallpaper's preview zip path.
        detail(id)?.let { unzipPreview(application, it.getPreviewZipPath(application), it) }
    }

    fun unlock(id: String) {
        detail(id)?.let { unlockContent(LauncherApplication.getInstance(), it) }
    }

    /** Deletes a local wallpaper's content and row. */
    fun delete(id: String) {
        // Only ids that the local list holds are deleted; any other id does nothing.
        localDatabase?.getWallpaperDetail(id)?.let { deleteWallpaper(LauncherApplication.getInstance(), it) }
    }

    /**
     * The online entry wins when both lists hold the id, so state changes by id land on the online
     * list's object.
     */
    private fun detail(id: String): DisplacementWallpaperDetail? =
        serverList?.getWallpaperDetail(id) ?: localDatabase?.getWallpaperDetail(id)

    /**
     * Marks the resource Downloading, tells listeners so the item redraws, then starts the
     * download to the wallpaper's own zip path.
     */
    private fun startDownload(id: String, category: DisplacementResourceType) {
        val wallpaper = detail(id) ?: return
        val application = LauncherApplication.getInstance()
        // Nothing happens for an unknown id, or when the wallpaper has no zip URL for the
        // category.
        val url = (if (category == CONTENT) wallpaper.contentZip else wallpaper.previewZip) ?: return
        val path = if (category == CONTENT) wallpaper.getContentZipPath(application) else wallpaper.getPreviewZipPath(application)
        if (category == CONTENT) {
            wallpaper.contentState = DisplacementWallpaperResourceState.Downloading
        } else {
            wallpaper.previewState = DisplacementWallpaperResourceState.Downloading
        }
        refreshWallpaper(wallpaper, category)
        downloadComplete(application, WallpaperLoadRequest(category, url, path), wallpaper)
    }

    /**
     * Passed to onLoading with the value of the loading flag at the time it was set.
     */
    class LoadingStatus(var isLoading: Boolean)
}
