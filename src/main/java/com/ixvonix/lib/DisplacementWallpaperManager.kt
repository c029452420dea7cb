package com.ixvonix.lib

import android.app.DownloadManager
import android.os.Handler
import android.os.Looper
import com.android.launcher3.LauncherApplication
import com.android.launcher3.dwmanager.DWException
import com.ixvonix.lib.ContentCategory.CONTENT
import com.ixvonix.lib.ContentCategory.PREVIEW

/**
 * Keeps the local and online displacement wallpaper lists and reports their changes to [SessionObserver]s.
 */
object DisplacementWallpaperManager {
    private val logTag = DisplacementWallpaperManager::class.java.simpleName
    /**
     * Iterated only inside handler posts, so each notification reaches the observers registered
     * when the post runs, not when it was queued.
     */
    val observers = HashSet<SessionObserver>()
    private var loading = false
    private var localDatabase: LocalDisplacementWallpaperList? = null
    private var serverList: OnlineDisplacementWallpaperList? = null
    /**
     * Main-thread handler: every observer callback is posted through it, so observers always run
     * on the main thread, whatever thread the helper callbacks arrive on.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The flag changes at once, but observers learn of it later, when the post runs on the main
     * thread.
     */
    private fun setLoading(status: Boolean) {
        loading = status
        handler.post {
            for (observer in observers) {
                observer.onLoading(LoadingStatus(status))
            }
        }
    }

    private fun notifyChanged() {
        handler.post {
            for (observer in observers) {
                observer.onWallpaperInfoUpdate(localDatabase)
            }
        }
    }

    private fun refreshWallpaper(wallpaper: DisplacementWallpaperDetail, category: ContentCategory) {
        handler.post {
            for (observer in observers) {
                observer.onUpdate(wallpaper.wallpaperId, category)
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

    private fun notifyError(id: String, category: ContentCategory, t: Throwable) {
        handler.post {
            for (observer in observers) {
                observer.onError(id, category, t)
            }
        }
    }

    /**
     * The id may be null; observers receive it as is.
     */
    private fun notifyFailure(id: String?, t: Throwable) {
        handler.post {
            for (observer in observers) {
                observer.onFailure(id, t)
            }
        }
    }

    /**
     * Delivered through onError, the same as notifyError, not through onFailure.
     */
    private fun notifyFailure(id: String, category: ContentCategory, t: Throwable) {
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

    private fun notifySuccess(id: String?, category: ContentCategory) {
        handler.post {
            for (observer in observers) {
                observer.onSuccess(id, category)
            }
        }
    }

    private fun resetStatus(wallpaperId: String?, category: ContentCategory) {
        handler.post {
            for (observer in observers) {
                observer.onStatusReset(wallpaperId, category)
            }
        }
    }

    /**
     * Missing or expired lists both need a fresh server request.
     */
    private fun shouldRetrieveFromServer(list: OnlineDisplacementWallpaperList?): Boolean {
        return list == null || list.isExpired()
    }

    fun retrieveLocalWallpaperList(application: LauncherApplication) {
        // While a load is in flight the call returns without any callback, so the caller gets no
        // onLoadFinished from this call.
        if (loading)
            return
        // The local list is read only once; later calls just report that loading finished.
        if (localDatabase == null) {
            setLoading(true)
            DisplacementWallpaperHelper.retrieveLocalWallpaperList(
                application,
                RetrieveLocalListCallback()
            )
        } else {
            onLoadFinished()
        }
    }

    @JvmStatic
    fun deleteWallpaper(application: LauncherApplication, wallpaper: DisplacementWallpaperDetail) {
        setLoading(true)
        DisplacementWallpaperHelper.cleanDisplacementWallpaperCacheAsync(
            application, wallpaper,
            DeleteWallpaperCallback(wallpaper, wallpaper.wallpaperId)
        )
    }

    @JvmStatic
    fun addWallpaper(application: LauncherApplication, wallpaper: LocalDisplacementWallpaper) {
        if (LauncherApplication.DEBUG) {
            Logger.log(logTag, "addWallpaper: ${wallpaper.wallpaperId}")
        }
        // Invalid wallpapers are reported through onFailure without touching the loading flag or
        // the local list.
        if (!wallpaper.isValid()) {
            val error = WallpaperInvalidException()
            notifyFailure(wallpaper.wallpaperId, error)
        } else {
            setLoading(true)
            DisplacementWallpaperHelper.addDisplacementWallpaperToDatabase(
                application, wallpaper.getDetail(),
                AddWallpaperCallback(wallpaper, wallpaper.wallpaperId)
            )
        }
    }

    @JvmStatic
    fun unlockContent(
        application: LauncherApplication, wallpaper: DisplacementWallpaperDetail
    ) {
        setLoading(true)
        DisplacementWallpaperHelper.retrieveUnlock(
            application, wallpaper,
            UnlockContentCallback(wallpaper)
        )
    }

    fun unzipContent(
        application: LauncherApplication,
        wallpaper: DisplacementWallpaperDetail,
        zipFile: String,
        wallpaperId: String
    ) {
        setLoading(true)
        // The next content version is the stored local version plus one, or 1 when the wallpaper
        // is not in the local list (0 + 1); a stored version 3 unzips as version 4.
        val contentVersion = localDatabase?.getWallpaper(wallpaperId)?.version ?: 0
        DisplacementWallpaperHelper.unzipWallpaper(
            application,
            zipFile,
            wallpaper,
            contentVersion + 1,
            UnzipContentCallback(wallpaper, wallpaperId, application)
        )
    }

    fun downloadComplete(
        application: LauncherApplication,
        request: WallpaperLoadRequest,
        wallpaper: DisplacementWallpaperDetail
    ) {
        DisplacementWallpaperHelper.downloadDisplacementWallpaperAsync(
            application, request,
            DownloadStatusCallback(request, application, wallpaper)
        )
    }

    fun unzipPreview(
        application: LauncherApplication,
        previewFile: String,
        wallpaper: DisplacementWallpaperDetail
    ) {
        setLoading(true)
        // Unlike unzipContent, the preview version comes from the wallpaper object itself, not
        // from the local list: version 2 unzips as 3.
        DisplacementWallpaperHelper.unzipWallpaper(
            application,
            previewFile,
            wallpaper,
            wallpaper.version + 1,
            UnzipPreviewCallback(application, wallpaper, wallpaper.wallpaperId)
        )
    }

    fun retrieveWallpaperListFromCache(application: LauncherApplication) {
        DisplacementWallpaperHelper.retrieveCachedList(
            application,
            RetrieveCacheListCallback(application)
        )
    }

    private fun retrieveWallpaperListFromServer() {
        DisplacementWallpaperHelper.retrieveServerWallpaperListAsync(
            RetrieveServerListCallback(LauncherApplication.getInstance())
        )
    }

    private fun saveWallpaperListCache() {
        // Does nothing until an online list has been obtained.
        val list = serverList ?: return
        val application = LauncherApplication.getInstance()
        DisplacementWallpaperHelper.saveCachedWallpaperList(application, list, null)
    }

    /**
     * Only onUpdate and onWallpaperInfoUpdate must be implemented; the other callbacks default to
     * doing nothing. All are called on the main thread.
     */
    interface SessionObserver {
        fun onError(wallpaperId: String, category: ContentCategory, exception: Throwable) {}
        fun onFailure(wallpaperId: String?, error: Throwable) {}
        fun onLoadFinished() {}
        fun onLoading(status: LoadingStatus) {}
        fun onSuccess(wallpaperId: String?, category: ContentCategory) {}
        fun onUpdate(value: String, source: ContentCategory)
        /**
         * The list is null until the local list has loaded.
         */
        fun onWallpaperInfoUpdate(list: LocalDisplacementWallpaperList?)
        fun onWallpaperListError(e: Throwable) {}
        fun onStatusReset(wallpaperId: String?, category: ContentCategory) {}
    }

    private class AddWallpaperCallback(
        private val wallpaper: LocalDisplacementWallpaper,
        private val wallpaperId: String
    ) : DisplacementWallpaperHelper.Callback<Boolean> {
        override fun onResult(result: Boolean) {
            onAddResult(result)
        }

        fun onAddResult(success: Boolean) {
            localDatabase?.addWallpaper(
                wallpaper
            )
            notifyChanged()
        }

        override fun onFail(error: Throwable) {
            notifyFailure(wallpaperId, error)
        }
    }

    private class DeleteWallpaperCallback(
        private val wallpaper: DisplacementWallpaperDetail,
        private val wallpaperId: String
    ) : DisplacementWallpaperHelper.Callback<Boolean> {
        override fun onResult(result: Boolean) {
            onDeleteResult(result)
        }

        fun onDeleteResult(success: Boolean) {
            Logger.log(
                logTag,
                "deleteWallpaper.onResult: $success"
            )
            localDatabase?.removeWallpaper(wallpaper)
            // The online entry goes back to None so the online listing no longer shows it as
            // downloaded.
            serverList?.getWallpaper(wallpaperId)?.contentState = WallpaperStatus.None
            notifySuccess(wallpaper.wallpaperId, CONTENT)
            notifyChanged()
        }

        override fun onFail(error: Throwable) {
            notifyFailure(wallpaper.wallpaperId, CONTENT, error)
        }
    }

    private class DownloadStatusCallback constructor(
        private val request: WallpaperLoadRequest,
        private val application: LauncherApplication,
        private val wallpaper: DisplacementWallpaperDetail
    ) : LauncherDownloadManager.Callback<Int> {
        override fun onResult(result: Int) {
            onDownloadStatus(result)
        }

        fun onDownloadStatus(status: Int) {
            Logger.log(logTag, "downloadStatus.onResult: $status")
            // Only STATUS_SUCCESSFUL counts; every other status resets the item and asks observers
            // to redraw it.
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                // Content downloads must be saved to the local list before being marked
                // Downloaded; other categories only have their files rechecked.
                if (request.category == CONTENT) {
                    DisplacementWallpaperHelper.saveLocalWallpaperListAsync(application, wallpaper,
                        object : DisplacementWallpaperHelper.Callback<Boolean> {
                            override fun onResult(result: Boolean) {
                                // A false result leaves the wallpaper state unchanged and sends no
                                // notification.
                                if (result) {
                                    wallpaper.contentState = WallpaperStatus.Downloaded
                                    localDatabase?.addWallpaper(wallpaper)
                                    notifyChanged()
                                    notifySuccess(
                                        wallpaper.wallpaperId,
                                        request.category
                                    )
                                }
                            }

                            override fun onFail(error: Throwable) {
                                // The status is reset before the refresh so observers redraw the
                                // item in its cleared state.
                                resetStatus(
                                    wallpaper.wallpaperId,
                                    request.category
                                )
                                refreshWallpaper(
                                    wallpaper,
                                    request.category
                                )
                            }
                        })
                } else {
                    DisplacementWallpaperHelper.checkDisplacementWallpaperState(application, wallpaper,
                        request.category, object : DisplacementWallpaperHelper.Callback<Unit> {
                            override fun onResult(result: Unit) {
                                notifySuccess(wallpaper.wallpaperId, request.category)
                            }

                            override fun onFail(error: Throwable) {
                                resetStatus(
                                    wallpaper.wallpaperId,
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
                resetStatus(wallpaper.wallpaperId, request.category)
                refreshWallpaper(
                    wallpaper,
                    request.category
                )
            }
            // Tracked for content only, and the result reflects the download status, not whether
            // the later save succeeded.
            if (request.category == CONTENT) {
                val params = EventParams.EventParamsBuilder()
                params.put("name", wallpaper.wallpaperId)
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

        override fun onFail(error: Throwable) {
            Logger.log(
                logTag,
                "downloadStatus.onFail",
                error
            )
            resetStatus(wallpaper.wallpaperId, request.category)
            refreshWallpaper(
                wallpaper,
                request.category
            )
        }
    }

    private class RetrieveLocalListCallback :
        DisplacementWallpaperHelper.Callback<LocalDisplacementWallpaperList> {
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

    private class RetrieveCacheListCallback constructor(private val application: LauncherApplication) :
        DisplacementWallpaperHelper.Callback<OnlineDisplacementWallpaperList?> {
        override fun onResult(result: OnlineDisplacementWallpaperList?) {
            // A missing cache stops here: loading stays as it was and no server request starts
            // from this path.
            if (result == null) {
                return
            }
            setServerList(result)
            setLoading(false)
            // Reconciliation runs only once the local list is loaded; wallpapers the online list
            // marks Downloaded or Ready but the local list lacks are persisted without a callback
            // and added in memory.
            if (localDatabase != null) {
                val list = serverList?.dataList
                if (list != null) {
                    for (wallpaper in list) {
                        if (wallpaper.contentState == WallpaperStatus.Downloaded
                            || wallpaper.contentState == WallpaperStatus.Ready
                        ) {
                            if (localDatabase?.containsWallpaper(wallpaper) == false) {
                                DisplacementWallpaperHelper.saveLocalWallpaperListAsync(
                                    application,
                                    wallpaper, null
                                )
                                localDatabase?.addWallpaper(wallpaper)
                            }
                        }
                    }
                }
            }
            // Writes the online list back to the cache even when it has just been read from it.
            saveWallpaperListCache()
            // The list is non-null here, so only expiry triggers a server refresh.
            if (shouldRetrieveFromServer(serverList)) {
                retrieveWallpaperListFromServer()
            }
        }

        override fun onFail(error: Throwable) {
            // An unreadable cache falls back to the server.
            setLoading(false)
            retrieveWallpaperListFromServer()
        }
    }

    private class RetrieveServerListCallback constructor(private val application: LauncherApplication) :
        DisplacementWallpaperHelper.Callback<OnlineDisplacementWallpaperList?> {
        override fun onResult(result: OnlineDisplacementWallpaperList?) {
            // Cleared before the null check, so an empty server response still ends the loading
            // state.
            setLoading(false)
            if (result == null) {
                return
            }
            // A list with the same version as the one held is dropped, keeping the held list and
            // its per-wallpaper contentState; the cache is not rewritten.
            if (serverList != null
                && serverList?.getVersion() == result.getVersion()
            ) {
                return
            }
            setServerList(result)
            if (localDatabase != null) {
                val list = serverList?.dataList
                if (list != null) {
                    for (wallpaper in list) {
                        if (wallpaper.contentState == WallpaperStatus.Downloaded
                            || wallpaper.contentState == WallpaperStatus.Ready
                        ) {
                            if (localDatabase?.containsWallpaper(wallpaper) == false) {
                                DisplacementWallpaperHelper.saveLocalWallpaperListAsync(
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
        }

        override fun onFail(error: Throwable) {
            setLoading(false)
            notifyListError(error)
        }
    }

    private class UnlockContentCallback constructor(private val wallpaper: DisplacementWallpaperDetail) :
        DisplacementWallpaperHelper.Callback<Boolean> {
        override fun onResult(result: Boolean) {
            onUnlockResult(result)
        }

        fun onUnlockResult(unlocked: Boolean) {
            // Nothing changes unless unlocked is true; the new lock type is read from the
            // wallpaper passed in.
            if (unlocked) {
                localDatabase?.updateWallpaperLockType(
                    wallpaper.wallpaperId, wallpaper.lockType
                )
                if (serverList != null) {
                    serverList?.updateWallpaperLockType(
                        wallpaper.wallpaperId, wallpaper.lockType
                    )
                }
                notifyChanged()
                notifySuccess(wallpaper.wallpaperId, CONTENT)
            }
        }

        override fun onFail(error: Throwable) {
        }
    }

    private class UnzipContentCallback(
        private val wallpaper: DisplacementWallpaperDetail,
        private val wallpaperId: String,
        private val application: LauncherApplication
    ) : DisplacementWallpaperHelper.Callback<Boolean> {
        override fun onResult(result: Boolean) {
            onUnzipResult(result)
        }

        fun onUnzipResult(success: Boolean) {
            // Both the passed object and the online list's entry are marked Ready, and success is
            // sent before the save finishes; a later save failure arrives as a separate onError.
            if (success) {
                wallpaper.contentState = WallpaperStatus.Ready
                val serverWallpaper =
                    serverList?.getWallpaper(wallpaperId)
                serverWallpaper?.contentState = WallpaperStatus.Ready
                notifySuccess(wallpaper.wallpaperId, CONTENT)
                DisplacementWallpaperHelper.saveLocalWallpaperListAsync(application, wallpaper,
                    object : DisplacementWallpaperHelper.Callback<Boolean> {
                        override fun onResult(result: Boolean) {
                        }

                        override fun onFail(error: Throwable) {
                            notifyError(wallpaperId, CONTENT, error)
                        }
                    })
            } else {
                // A false unzip result is reported as DWException, since no cause is available.
                notifyError(wallpaperId, CONTENT, DWException())
            }
        }

        override fun onFail(error: Throwable) {
            notifyError(wallpaperId, CONTENT, error)
        }
    }

    private class UnzipPreviewCallback(
        private val application: LauncherApplication,
        private val wallpaper: DisplacementWallpaperDetail,
        private val wallpaperId: String
    ) : DisplacementWallpaperHelper.Callback<Boolean> {
        override fun onResult(result: Boolean) {
            onUnzipPreviewResult(result)
        }

        fun onUnzipPreviewResult(success: Boolean) {
            if (success) {
                // Preview success is only reported after the file state check passes; a failed
                // check is reported as DWException rather than its own error.
                DisplacementWallpaperHelper.checkDisplacementWallpaperState(application, wallpaper,
                    PREVIEW, object : DisplacementWallpaperHelper.Callback<Unit> {
                        override fun onResult(result: Unit) {
                            notifySuccess(wallpaperId, PREVIEW)
                        }

                        override fun onFail(error: Throwable) {
                            notifyError(wallpaper.wallpaperId, PREVIEW, DWException())
                        }
                    })
            } else {
                notifyError(wallpaperId, PREVIEW, DWException())
            }
        }

        override fun onFail(error: Throwable) {
            notifyError(wallpaperId, PREVIEW, error)
        }

    }

    /**
     * Wraps the flag passed to onLoading.
     */
    class LoadingStatus(var isLoading: Boolean)
}
