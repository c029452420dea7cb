/*
 * Loads the ad shown on the app-lock screen by choosing an ad source from a remote config value
 * and falling back to another source when a load fails. loadAd reads getAppLockBannerAdType, keeps
 * the chosen task in currentAdTask and hands it the shared adCallback. When a load fails, that
 * callback switches currentAdTask to the task's backup and retries. The OX task's backup is the
 * native task, which has none, so at most one retry happens before the failure reaches the
 * registered AppLockAdCallback. getCachedAd follows the same config value, and setAdCallback must
 * come before loadAd or results are dropped.
 */
package com.ixvonix.lib;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
/**
 * 应用锁广告加载器
 */
public final class AppLockAdLoader implements AppLockAdDelegate {

    /**
     * 应用锁原生广告类型
     */
    public static final int TYPE_NATIVE = 0;

    /**
     * 应用锁自有广告类型
     * [AppLockAdLoader.Companion.getSOXAdType]
     *
     * @see [FirebaseRemoteConfigManager.getAppLockBannerAdType]
     */
    public static final int TYPE_OX_BANNER = 1;

    private static final String LOG_TAG = "ack";

    /**
     * Single OX ad type used both when loading and when reading the cache in getCachedAd, so both
     * refer to the same ad type.
     */
    private static final OXAdType sOXAdType = new OXAdType("banner",
            "1000034", "app_lock_ad");

    public static final Companion Companion = new Companion();

    private final AdManager2.AdCallback adCallback;
    /**
     * Listener set by setAdCallback; release clears it, after which results are no longer
     * forwarded.
     */
    private AppLockAdDelegate.AppLockAdCallback mAdCallback;
    /**
     * Each task is built on the first getter call and reused afterwards, so the OX task's backup
     * is the same native instance that loadAd would pick.
     */
    private final Lazy nativeAdTask$delegate;
    private final Lazy oxBannerAdTask$delegate;

    /**
     * Task whose load is in progress. On failure it is replaced by its backup, or set to null when
     * no backup remains.
     */
    private AppLockAdTask currentAdTask;

    public AppLockAdLoader() {
        nativeAdTask$delegate = LazyKt.lazy(() -> new NativeAdTask(AppLockAdLoader.this));
        oxBannerAdTask$delegate = LazyKt.lazy(() -> new OXAdTask(AppLockAdLoader.this));

        // One callback instance is shared by every task, so a retry on the backup reports through
        // the same fallback logic.
        this.adCallback = new AdManager2.AdCallback() {
            @Override
            public void onAdPreloaded() {
                super.onAdPreloaded();
                AppLockAdDelegate.AppLockAdCallback mAdCallback = AppLockAdLoader.this
                        .mAdCallback;
                if (mAdCallback != null) {
                    mAdCallback.onAdLoaded();
                }
            }

            @Override
            public void onAdFailed(Throwable error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                // Fall back to the backup task of the current one, if any
                AppLockAdTask backupTask =
                        AppLockAdLoader.this.currentAdTask != null
                                ? AppLockAdLoader.this.currentAdTask
                                .getBackupTask()
                                : null;
                // Example: with type 1, an OX failure makes the native task current and reloads it
                // with this callback. A later native failure finds no backup and falls through to
                // report the error.
                if (backupTask != null) {
                    AppLockAdLoader.this.currentAdTask = backupTask;
                    backupTask.loadAd(this);
                    return;
                }
                // Cleared before reporting so no task stays current once the chain has ended.
                AppLockAdLoader.this.currentAdTask = null;
                AppLockAdDelegate.AppLockAdCallback mAdCallback = AppLockAdLoader.this
                        .mAdCallback;
                if (mAdCallback != null) {
                    mAdCallback.onAdFailed(error);
                }
            }
        };
    }

    @Override
    public void setAdCallback(AppLockAdDelegate.AppLockAdCallback callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        this.mAdCallback = callback;
    }

    @Override
    public void loadAd() {
        RemoteConfigManager remoteConfigManager =
                RemoteConfigManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(remoteConfigManager, "FirebaseRemoteConfigManager.getInstance()");
        // Only the value 1 selects the OX banner task. Any other value, including 0, selects the
        // native task.
        currentAdTask = remoteConfigManager.getAppLockBannerAdType() != TYPE_OX_BANNER
                ? getNativeAdTask() : getOxBannerAdTask();
        AppLockAdTask currentTask = currentAdTask;
        if (currentTask != null) {
            currentTask.loadAd(adCallback);
        }
    }

    @Override
    public Object getCachedAd() {
        Object appLockAd;
        RemoteConfigManager remoteConfigManager =
                RemoteConfigManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(remoteConfigManager, "FirebaseRemoteConfigManager.getInstance()");
        // Example: with type 1 the OX cache is checked first, and the native app-lock ad is used
        // only if that returns null. Any other type reads only the native ad.
        if (remoteConfigManager.getAppLockBannerAdType() != TYPE_OX_BANNER) {
            appLockAd = AdManager2.getAppLockAd();
        } else {
            appLockAd = OXAdManager.INSTANCE.getCachedAd(sOXAdType);
            if (appLockAd == null) {
                appLockAd = AdManager2.getAppLockAd();
            }
        }
        return appLockAd;
    }

    @Override
    public void release() {
        AdManager2.releaseAppLock();
        // A load still in progress will complete without notifying anyone.
        this.mAdCallback = null;
    }

    public final AppLockAdTask getNativeAdTask() {
        Lazy lazy = nativeAdTask$delegate;
        return (AppLockAdTask) lazy.getValue();
    }

    public final AppLockAdTask getOxBannerAdTask() {
        Lazy lazy = oxBannerAdTask$delegate;
        return (AppLockAdTask) lazy.getValue();
    }

    /**
     * One ad source. Each task keeps its loader so getBackupTask can return the loader's shared
     * task instances.
     */
    public abstract static class AppLockAdTask {
        private final AppLockAdLoader adLoader;

        public AppLockAdTask(AppLockAdLoader adLoader) {
            Intrinsics.checkParameterIsNotNull(adLoader, "adLoader");
            this.adLoader = adLoader;
        }

        /**
         * Task to try when this one fails, or null if there is none.
         */
        public abstract AppLockAdTask getBackupTask();

        public abstract void loadAd(AdManager2.AdCallback adCallback);

        public final AppLockAdLoader getAdLoader() {
            return adLoader;
        }
    }

    public static final class NativeAdTask extends AppLockAdTask {

        public NativeAdTask(AppLockAdLoader adLoader) {
            super(adLoader);
            Intrinsics.checkParameterIsNotNull(adLoader, "adLoader");
        }

        @Override
        public void loadAd(AdManager2.AdCallback adCallback) {
            Intrinsics.checkParameterIsNotNull(adCallback, "adCallback");
            Logger.log(LOG_TAG, "NativeAdTask.loadAd");
            AdManager2.loadAppLock(adCallback);
        }

        @Override
        public AppLockAdTask getBackupTask() {
            // With no backup, a native failure ends the fallback chain.
            return null;
        }
    }

    public static final class OXAdTask extends AppLockAdTask {
        public OXAdTask(AppLockAdLoader adLoader) {
            super(adLoader);
            Intrinsics.checkParameterIsNotNull(adLoader, "adLoader");
        }

        @Override
        public AppLockAdTask getBackupTask() {
            // Returns the loader's lazily created native task, the same instance loadAd uses.
            return getAdLoader().getNativeAdTask();
        }

        @Override
        public void loadAd(AdManager2.AdCallback adCallback) {
            Intrinsics.checkParameterIsNotNull(adCallback, "adCallback");
            Logger.log(LOG_TAG, "OXAdTask.loadAd");
            // Results come back through an OXAdTaskCallback that wraps the loader's callback.
            OXAdManager.INSTANCE.loadAd(Companion.getSOXAdType(),
                    new OXAdTaskCallback(adCallback));
        }
    }

    /**
     * Exposes sOXAdType to the nested tasks. The private constructor leaves the static Companion
     * field as the only instance.
     */
    public static final class Companion {

        private Companion() {
        }

        public final OXAdType getSOXAdType() {
            return sOXAdType;
        }

    }
}
