/*
 * Picks one ad-loading task for a folder screen's ad slot from the integer that
 * RemoteConfigManager.getAdTypeTwo returns, starts it, and reports the outcome to a
 * caller-supplied FolderAdCallback. Every task shares the single adCallback. When a load fails,
 * adCallback swaps currentAdTask for that task's backup and starts it, then passes the error on to
 * the caller. Tasks are created lazily, once per loader, and reused. getCachedAdStatus reads only
 * the tasks created so far. getCachedAd and release go straight to AdManager2 and OXAdManager
 * without touching currentAdTask.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;
import java.lang.ref.WeakReference;

/**
 * Loads the folder ad through the task chosen by remote config; a failed task falls back to its backup task.
 */
public final class FolderAdLoader {

    /**
     * Values matched against getAdTypeTwo in loadAd and getCachedAd; any other value, 0 included,
     * falls to the default branch and loads through the native task.
     */
    public static final int TYPE_FB               = 1;
    public static final int TYPE_EXCHANGE_BANNER  = 4;
    public static final int TYPE_ADX_NATIVE       = 3;
    public static final int TYPE_ADX_SMART_BANNER = 2;
    public static final int TYPE_OX_BANNER        = 5;

    private static final String LOG_TAG = "acq";

    public static final Companion Companion = new Companion();

    /**
     * A single static descriptor shared by all loaders, so OXAdTask loads and getCachedAd reads
     * the same OXAdManager entry.
     */
    private static final OXAdType sOXAdType = new OXAdType("banner",
                                                           "YOUR_OX_AD_UNIT_ID",
                                                           "folder_bottom_ad");

    /**
     * Held weakly so the loader never keeps the callback owner alive; once it is collected,
     * preload and fail events are still logged but reach no one.
     */
    private final WeakReference<FolderAdCallback> callbackRef;
    /**
     * The task whose result adCallback is waiting for; written by loadAd, loadBackUpAd and
     * onAdFailed, and read by onAdFailed to find the backup and the ADX flag.
     */
    private       FolderAdTask                    currentAdTask;

    public FolderAdLoader(@NotNull FolderAdCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    public static final String getLOG_TAG() {
        return LOG_TAG;
    }

    /**
     * Re-reads remote config on every call, so a changed ad type takes effect on the next load;
     * the chosen task receives loadReason unchanged, though some tasks ignore it.
     */
    public final void loadAd(@NotNull String loadReason) {
        int    folderAdType  = RemoteConfigManager.getInstance().getAdTypeTwo();
        FolderAdTask adTask = null;
        switch (folderAdType) {
            case TYPE_FB:
                adTask =  getFbNativeBannerAdTask();
                break;
            case TYPE_ADX_SMART_BANNER:
                // Both branches load through AdManager2.loadFolderBanner. Only the experiment task
                // lacks a backup of its own.
                adTask = RemoteConfigManager.getInstance().isAlwaysTrue() ? getExchangeSmartBannerExperimentAdTask()
                        : getExchangeSmartBannerAdTask();
                break;
            case TYPE_ADX_NATIVE:
                adTask = getExchangeNativeAdTask();
                break;
            case TYPE_EXCHANGE_BANNER:
                adTask = getExchangeBannerAdTask();
                break;
            case TYPE_OX_BANNER:
                adTask = getOxBannerAdTask();
                break;
            default:
                adTask = getNativeAdTask();
        }
        // Stored before loading so that a failure reported through adCallback sees the task that
        // actually failed.
        currentAdTask = adTask;
        if (this.currentAdTask != null) {
            this.currentAdTask.loadAd(adCallback, loadReason);
        }
    }

    /**
     * Only in the smart-banner case with isAlwaysTrue set does this start anything, loading the
     * native task with the reason "ADX_NOT_INTERESTED"; in every other case it just clears
     * currentAdTask. This is the only route to the native task after the experiment task, which
     * has no backup of its own.
     */
    public final void loadBackUpAd() {
        FolderAdTask adTask = null;
        int    folderAdType = RemoteConfigManager.getInstance().getAdTypeTwo();
        if (folderAdType == TYPE_ADX_SMART_BANNER && RemoteConfigManager.getInstance()
                                                                        .isAlwaysTrue()) {
            adTask = getNativeAdTask();
        }
        currentAdTask = adTask;
        if (this.currentAdTask != null) {
            FolderAdTask.loadAd(this.currentAdTask, adCallback, null, 2, null);
        }
    }

    public final boolean isSmartBannerAdLoaded() {
        return AdManager2.isFolderBannerReady();
    }

    public final boolean isSmartBannerAdLoading() {
        return AdManager2.isFolderBannerFbReady();
    }

    /**
     * For the OX type the OX cache is checked first and AdManager2's folder ad is used only when
     * it is empty; every other type reads AdManager2 alone, and the result may be null.
     */
    @Nullable
    public final Object getCachedAd() {
        Object cachedAd = null;
        int  type      = RemoteConfigManager.getInstance().getAdTypeTwo();
        if (type != TYPE_OX_BANNER) {
            cachedAd = AdManager2.getFolderAd();
        } else {
            cachedAd = OXAdManager.INSTANCE.getCachedAd((OXAdType) sOXAdType);
            if (null == cachedAd) {
                cachedAd = AdManager2.getFolderAd();
            }
        }
        return cachedAd;
    }

    /**
     * Bitwise OR of the cache flags of tasks that already exist; isInitialized is checked first so
     * reading the status never creates a task. With no task created the result is 0; if the native
     * and FB tasks both report a cached ad, the result carries both flags.
     */
    public final int getCachedAdStatus() {
        int status = 0;
        if (nativeAdTaskDelegate.isInitialized()) {
            status = status | getNativeAdTask().getCacheInfo().getFlag();
        }
        if (fbNativeBannerAdTaskDelegate.isInitialized()) {
            status = status | getFbNativeBannerAdTask().getCacheInfo().getFlag();
        }
        if (exchangeBannerAdTaskDelegate.isInitialized()) {
            status = status | getExchangeBannerAdTask().getCacheInfo().getFlag();
        }
        if (exchangeNativeAdTaskDelegate.isInitialized()) {
            status = status | getExchangeNativeAdTask().getCacheInfo().getFlag();
        }
        // The experiment task is counted only when the regular smart-banner task was never
        // created; both check the same unit, so counting both would add nothing.
        if (exchangeSmartBannerAdTaskDelegate.isInitialized()) {
            status = status | getExchangeSmartBannerAdTask().getCacheInfo().getFlag();
        } else if (exchangeSmartBannerExperimentAdTaskDelegate.isInitialized()) {
            status = status | getExchangeSmartBannerExperimentAdTask().getCacheInfo().getFlag();
        }
        if (oxBannerAdTaskDelegate.isInitialized()) {
            status = status | getOxBannerAdTask().getCacheInfo().getFlag();
        }
        return status;
    }

    /**
     * Frees AdManager2's folder ad slots; currentAdTask, the created tasks and the OX cache are
     * left as they are.
     */
    public final void release() {
        AdManager2.releaseFolderBottom();
        AdManager2.releaseFolderBottomFb();
        AdManager2.releaseFolderAds();
    }

    /**
     * Kotlin's default lazy is synchronized, so one NativeAdTask is built on first use and then
     * shared; it serves both as a primary task and as the backup most other tasks return.
     */
    private final Lazy<NativeAdTask> nativeAdTaskDelegate = LazyKt.lazy(
            (Function0) new Function0() {

                @Override
                public Object invoke() {
                    return new NativeAdTask(FolderAdLoader.this);
                }

            });

    /**
     * Every task getter below reads its delegate the same way, and reading it creates the task on
     * first access.
     */
    private final FolderAdTask getNativeAdTask() {
        Lazy      lazy = this.nativeAdTaskDelegate;
        return (FolderAdTask) lazy.getValue();
    }

    private final Lazy<FbNativeBannerAdTask> fbNativeBannerAdTaskDelegate = LazyKt.lazy(
            (Function0) new Function0() {

                @Override
                public Object invoke() {
                    return new FbNativeBannerAdTask(FolderAdLoader.this);
                }

            });

    private final FolderAdTask getFbNativeBannerAdTask() {
        Lazy      lazy = this.fbNativeBannerAdTaskDelegate;
        return (FolderAdTask) lazy.getValue();
    }

    private final Lazy<AdExchangeBannerAdTask> exchangeBannerAdTaskDelegate = LazyKt.lazy(
            (Function0) new Function0() {

                @Override
                public Object invoke() {
                    return new AdExchangeBannerAdTask(FolderAdLoader.this);
                }

            });

    private final FolderAdTask getExchangeBannerAdTask() {
        Lazy      lazy = this.exchangeBannerAdTaskDelegate;
        return (FolderAdTask) lazy.getValue();
    }

    private final Lazy<AdExchangeNativeAdTask> exchangeNativeAdTaskDelegate = LazyKt.lazy(
            (Function0) new Function0() {

                @Override
                public Object invoke() {
                    return new AdExchangeNativeAdTask(FolderAdLoader.this);
                }

            });

    private final FolderAdTask getExchangeNativeAdTask() {
        Lazy      lazy = this.exchangeNativeAdTaskDelegate;
        return (FolderAdTask) lazy.getValue();
    }

    private final Lazy<AdxSmartBannerExperimentAdTask> exchangeSmartBannerExperimentAdTaskDelegate = LazyKt.lazy(
            (Function0) new Function0() {

                @Override
                public Object invoke() {
                    return new AdxSmartBannerExperimentAdTask(FolderAdLoader.this);
                }

            });

    private final FolderAdTask getExchangeSmartBannerExperimentAdTask() {
        Lazy      lazy = this.exchangeSmartBannerExperimentAdTaskDelegate;
        return (FolderAdTask) lazy.getValue();
    }

    private final Lazy<AdxSmartBannerAdTask> exchangeSmartBannerAdTaskDelegate = LazyKt.lazy(
            (Function0) new Function0() {

                @Override
                public Object invoke() {
                    return new AdxSmartBannerAdTask(FolderAdLoader.this);
                }

            });

    private final FolderAdTask getExchangeSmartBannerAdTask() {
        Lazy      lazy = this.exchangeSmartBannerAdTaskDelegate;
        return (FolderAdTask) lazy.getValue();
    }

    private final Lazy<OXAdTask> oxBannerAdTaskDelegate = LazyKt.lazy(
            (Function0) new Function0() {

                @Override
                public Object invoke() {
                    return new OXAdTask(FolderAdLoader.this);
                }

            });

    private final FolderAdTask getOxBannerAdTask() {
        Lazy      lazy = this.oxBannerAdTaskDelegate;
        return (FolderAdTask) lazy.getValue();
    }

    /**
     * A single callback instance for all tasks, including backups; onAdFailed passes itself on
     * when it starts a backup, so the next result comes back here too.
     */
    private final AdManager2.AdCallback adCallback = new AdManager2.AdCallback() {

        @Override
        public void onAdPreloaded() {
            Logger.log(LOG_TAG, "FolderAdLoader.onPreloadSuccess");
            FolderAdCallback callback = callbackRef.get();
            if (null != callback) {
                callback.onPreloadSuccess();
            }
        }

        @Override
        public void onAdFailed(@NotNull Throwable error) {
            Logger.log(LOG_TAG, "FolderAdLoader.onFail", error);
            // The failed task's backup and its ADX flag are read before currentAdTask is
            // overwritten, so the flag sent to the caller describes the task that failed, not its
            // backup.
            boolean loadByAdx = false;
            FolderAdTask    backupTask       = currentAdTask !=  null ? currentAdTask.getBackupTask() : null;

            if (null != currentAdTask) {
                loadByAdx = currentAdTask.isAdxLoader();
            }
            // A fallback chain is at most one step long: each backup is the native task or null,
            // and the native task has no backup, so its failure ends the chain with currentAdTask
            // set to null.
            if (null != backupTask) {
                currentAdTask = backupTask;
                FolderAdTask.loadAd(backupTask, this, null, 2, null);
            } else {
                currentAdTask = null;
            }
            // onFail is reported for every failure, even when a backup load has just started, so
            // the caller may get onFail followed later by onPreloadSuccess.
            FolderAdCallback callback = callbackRef.get();
            if (null != callback) {
                callback.onFail(error, loadByAdx);
            }
        }
    };


    /**
     * Implemented by the owner of the ad slot; calls arrive from whatever thread AdManager2 or
     * OXAdManager uses to deliver adCallback.
     */
    public interface FolderAdCallback {
        void onPreloadSuccess();

        /**
         * isAdxTask is true when the failed task was one of the exchange or smart-banner tasks.
         */
        void onFail(@NotNull Throwable error, boolean isAdxTask);
    }


    /**
     * One way of filling the folder ad slot. Each task reports its own cache state, says whether
     * it is an ADX loader, and names the task to try if its load fails; it keeps the loader that
     * created it so it can reach the loader's shared native task.
     */
    public static abstract class FolderAdTask {

        @NotNull
        private final FolderAdLoader adLoader;

        public FolderAdTask(@NotNull FolderAdLoader adLoader) {
            this.adLoader = adLoader;
        }

        @NotNull
        public final FolderAdLoader getAdLoader() {
            return this.adLoader;
        }

        /**
         * Null means a failure ends the attempt; a non-null value is started by onAdFailed with
         * the reason "ADX_NOT_INTERESTED".
         */
        @Nullable
        public abstract FolderAdTask getBackupTask();

        @NotNull
        public abstract AdCacheInfo getCacheInfo();

        public abstract boolean isAdxLoader();

        // Uses the default load reason when bit 2 of mask is set.
        public static void loadAd(FolderAdTask folderAdTask, AdManager2.AdCallback adCallback, String loadReason, int mask, Object defaultMarker) {
            // A non-null marker aborts with an exception, so callers always pass null.
            if (null != defaultMarker) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadAd");
            }
            // loadBackUpAd and onAdFailed both pass 2, so every backup load ignores the reason
            // given and uses "ADX_NOT_INTERESTED".
            if ((mask & 2) != 0) {
                loadReason = "ADX_NOT_INTERESTED";
            }
            folderAdTask.loadAd(adCallback, loadReason);
        }

        public abstract void loadAd(@NotNull AdManager2.AdCallback adCallback, @NotNull String loadReason);
    }


    /**
     * The last fallback: no backup, not an ADX loader, and the default for any unrecognised config
     * value.
     */
    public static final class NativeAdTask extends FolderAdTask {

        public NativeAdTask(@NotNull FolderAdLoader adLoader) {
            super(adLoader);
        }

        @Override
        @NotNull
        public AdCacheInfo getCacheInfo() {
            AdCacheInfo adType =
                    AdManager.getInstance().isNativeAdCached("YOUR_ADMOB_FOLDER_NATIVE_UNIT_ID") ? AdCacheInfo.ADMOB_NATIVE : AdCacheInfo.NONE;
            return adType;
        }

        @Override
        @Nullable
        public FolderAdTask getBackupTask() {
            return null;
        }

        @Override
        public boolean isAdxLoader() {
            return false;
        }

        @Override
        public void loadAd(@NotNull AdManager2.AdCallback adCallback, @NotNull String loadReason) {
            Logger.log(LOG_TAG, "NativeAdTask.loadAd");
            // The load reason is not passed on to AdManager2.
            AdManager2.loadFolderBottom(adCallback, true);
        }
    }


    public static final class FbNativeBannerAdTask extends FolderAdTask {

        public FbNativeBannerAdTask(@NotNull FolderAdLoader adLoader) {
            super(adLoader);
        }

        @Override
        @NotNull
        public AdCacheInfo getCacheInfo() {
            AdCacheInfo adType =
                    AdManager.getInstance().isFbNativeAdLoaded("YOUR_FB_FOLDER_PLACEMENT_ID") ? AdCacheInfo.FB : AdCacheInfo.NONE;
            return adType;
        }

        /**
         * On failure the loader moves on to the shared native task.
         */
        @Override
        @Nullable
        public FolderAdTask getBackupTask() {
            return getAdLoader().getNativeAdTask();
        }

        @Override
        public boolean isAdxLoader() {
            return false;
        }

        @Override
        public void loadAd(@NotNull AdManager2.AdCallback adCallback, @NotNull String loadReason) {
            Logger.log(LOG_TAG, "FbNativeBannerAdTask.loadAd");
            AdManager2.loadFolderBottomFb(adCallback, true);
        }
    }


    /**
     * An ADX task that loads through AdManager2.loadFolderNative, reports its cache state under
     * the mid-rect banner flag, and falls back to the native task.
     */
    public static final class AdExchangeBannerAdTask extends FolderAdTask {

        public AdExchangeBannerAdTask(@NotNull FolderAdLoader adLoader) {
            super(adLoader);
        }

        @Override
        @NotNull
        public AdCacheInfo getCacheInfo() {
            AdCacheInfo adType =
                    AdManager.getInstance().isAdLoaded("YOUR_ADX_FOLDER_NATIVE_UNIT_ID") ? AdCacheInfo.ADX_MID_RECT_BANNER : AdCacheInfo.NONE;
            return adType;
        }

        @Override
        @Nullable
        public FolderAdTask getBackupTask() {
            return getAdLoader().getNativeAdTask();
        }

        @Override
        public boolean isAdxLoader() {
            return true;
        }

        @Override
        public void loadAd(@NotNull AdManager2.AdCallback adCallback, @NotNull String loadReason) {
            Logger.log(LOG_TAG, "AdExchangeBannerAdTask.loadAd");
            // Of the native-style loads, this is the only one that passes loadReason through.
            AdManager2.loadFolderNative(adCallback, true, loadReason);
        }
    }


    /**
     * Chosen for the smart-banner type when isAlwaysTrue is set; it checks the same unit as
     * AdxSmartBannerAdTask, and because it returns no backup, a failure leaves loadBackUpAd to
     * fall back to native.
     */
    public static final class AdxSmartBannerExperimentAdTask extends FolderAdTask {

        public AdxSmartBannerExperimentAdTask(@NotNull FolderAdLoader adLoader) {
            super(adLoader);
        }

        @Override
        @NotNull
        public AdCacheInfo getCacheInfo() {
            AdCacheInfo adType =
                    AdManager.getInstance().isAdLoaded("YOUR_ADX_FOLDER_BANNER_UNIT_ID") ? AdCacheInfo.ADX_SMART_BANNER : AdCacheInfo.NONE;
            return adType;
        }

        @Override
        @Nullable
        public FolderAdTask getBackupTask() {
            return null;
        }

        @Override
        public boolean isAdxLoader() {
            return true;
        }

        @Override
        public void loadAd(@NotNull AdManager2.AdCallback adCallback, @NotNull String loadReason) {
            Logger.log(LOG_TAG, "AdxSmartBannerExperimentAdTask.loadAd");
            AdManager2.loadFolderBanner(adCallback, true, loadReason);
        }
    }


    /**
     * The smart-banner task used when isAlwaysTrue is not set; it differs from the experiment task
     * only by returning the native task as its backup.
     */
    public static final class AdxSmartBannerAdTask extends FolderAdTask {

        public AdxSmartBannerAdTask(@NotNull FolderAdLoader adLoader) {
            super(adLoader);
        }

        @Override
        @NotNull
        public AdCacheInfo getCacheInfo() {
            AdCacheInfo adType =
                    AdManager.getInstance().isAdLoaded("YOUR_ADX_FOLDER_BANNER_UNIT_ID") ? AdCacheInfo.ADX_SMART_BANNER : AdCacheInfo.NONE;
            return adType;
        }

        @Override
        @Nullable
        public FolderAdTask getBackupTask() {
            return getAdLoader().getNativeAdTask();
        }

        @Override
        public boolean isAdxLoader() {
            return true;
        }

        @Override
        public void loadAd(@NotNull AdManager2.AdCallback adCallback, @NotNull String loadReason) {
            Logger.log(LOG_TAG, "AdExchangeBannerAdTask.loadAd");
            AdManager2.loadFolderBanner(adCallback, true, loadReason);
        }
    }


    /**
     * An ADX task whose load goes through AdManager2.loadFolderBottomNative; its cache check uses
     * a different unit from the exchange banner task.
     */
    public static final class AdExchangeNativeAdTask extends FolderAdTask {

        public AdExchangeNativeAdTask(@NotNull FolderAdLoader adLoader) {
            super(adLoader);
        }

        @Override
        @NotNull
        public AdCacheInfo getCacheInfo() {
            AdCacheInfo adType =
                    AdManager.getInstance().isAdLoaded("YOUR_ADX_FOLDER_BANNER_NATIVE_UNIT_ID") ? AdCacheInfo.ADX_NATIVE : AdCacheInfo.NONE;
            return adType;
        }

        @Override
        @Nullable
        public FolderAdTask getBackupTask() {
            return getAdLoader().getNativeAdTask();
        }

        @Override
        public boolean isAdxLoader() {
            return true;
        }

        @Override
        public void loadAd(@NotNull AdManager2.AdCallback adCallback, @NotNull String loadReason) {
            Logger.log(LOG_TAG, "AdExchangeNativeAdTask.loadAd");
            // The load reason is dropped here.
            AdManager2.loadFolderBottomNative(adCallback, true);
        }
    }


    /**
     * Loads through OXAdManager rather than AdManager2 and uses the shared sOXAdType for both its
     * load and its cache check; it is not counted as ADX, so its failures reach the caller with
     * isAdxTask false.
     */
    public static final class OXAdTask extends FolderAdTask {

        public OXAdTask(@NotNull FolderAdLoader adLoader) {
            super(adLoader);
        }

        @Override
        @NotNull
        public AdCacheInfo getCacheInfo() {
            AdCacheInfo adType = OXAdManager.INSTANCE.isAdLoaded((OXAdType) sOXAdType) ? AdCacheInfo.BIDDER_BANNER : AdCacheInfo.NONE;
            return adType;
        }

        @Override
        @NotNull
        public FolderAdTask getBackupTask() {
            return getAdLoader().getNativeAdTask();
        }

        @Override
        public boolean isAdxLoader() {
            return false;
        }

        @Override
        public void loadAd(@NotNull AdManager2.AdCallback adCallback, @NotNull String loadReason) {
            Logger.log(LOG_TAG, "OXAdTask.loadAd");
            // adCallback is wrapped in OXAdTaskCallback so that OXAdManager results come back
            // through the same onAdPreloaded and onAdFailed path as the other tasks.
            OXAdManager.INSTANCE
                    .loadAd((OXAdType) sOXAdType, (OXAdManager.OXRequestCallback) new OXAdTaskCallback(adCallback));
        }
    }


    /**
     * The private constructor leaves the public static Companion field as the only instance; it
     * exposes the log tag and the shared OX descriptor to outside callers.
     */
    public static final class Companion {

        private Companion() {
        }

        public final String getLOG_TAG() {
            return LOG_TAG;
        }

        @NotNull
        public final OXAdType getSOXAdType() {
            return sOXAdType;
        }
    }


}
