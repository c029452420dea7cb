package com.ixvonix.lib;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import android.support.annotation.WorkerThread;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0i\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\b\u0003\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\0\n\u0002\b\u0004\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u0003\n\u0002\b\f*\u0001\u0004\b\u00c6\u0002\u0018\u00002\u00020\u0001:\u000556789B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001c\u0010 \u001a\u00020!2\b\u0010\"\u001a\u0004\u0018\u00010#2\b\u0010$\u001a\u0004\u0018\u00010%H\u0017J\u0018\u0010&\u001a\n\u0012\u0004\u0012\u00020\t\u0018\u00010\b2\u0006\u0010'\u001a\u00020\tH\u0002J\b\u0010(\u001a\u0004\u0018\u00010%J\u0006\u0010)\u001a\u00020*J\u0006\u0010+\u001a\u00020!J\u0010\u0010,\u001a\u00020!2\u0006\u0010-\u001a\u00020.H\u0002J\b\u0010/\u001a\u00020!H\u0002J\u000e\u00100\u001a\u00020!2\u0006\u00101\u001a\u00020\tJ\u0006\u00102\u001a\u00020!J\u000e\u00103\u001a\u00020!2\u0006\u00104\u001a\u00020\tR\u0010\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u0005R\u001a\u0010\u0006\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\t0\b0\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\n\u001a\u0004\u0018\u00010\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001b\u0010\f\u001a\u00020\r8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0010\u0010\u0011\u001a\u0004\b\u000e\u0010\u000fR\u0014\u0010\u0012\u001a\b\u0012\u0004\u0012\u00020\r0\u0013X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001b\u0010\u0014\u001a\u00020\u00158BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0018\u0010\u0011\u001a\u0004\b\u0016\u0010\u0017R\u0014\u0010\u0019\u001a\b\u0012\u0004\u0012\u00020\u00150\u0013X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001b\u0010\u001a\u001a\u00020\u001b8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u001e\u0010\u0011\u001a\u0004\b\u001c\u0010\u001dR\u0014\u0010\u001f\u001a\b\u0012\u0004\u0012\u00020\u001b0\u0013X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006:", d2 = {"Lcom/android/launcher3/util/ad/RecommendAdLoader;", "Lcom/obtetix/lib/ad/controllers/MADAdController$AdAutoDestroyedListener;", "()V", "adCallback", "com/android/launcher3/util/ad/RecommendAdLoader$adCallback$1", "Lcom/android/launcher3/util/ad/RecommendAdLoader$adCallback$1;", "callbackList", "", "Ljava/lang/ref/WeakReference;", "Lcom/android/launcher3/util/ad/RecommendAdLoader$RecommendAdCallback;", "currentAdTask", "Lcom/android/launcher3/util/ad/RecommendAdLoader$RecommendAdTask;", "exchangeAdTask", "Lcom/android/launcher3/util/ad/RecommendAdLoader$ExchangeAdTask;", "getExchangeAdTask", "()Lcom/android/launcher3/util/ad/RecommendAdLoader$ExchangeAdTask;", "exchangeAdTask$delegate", "Lkotlin/Lazy;", "exchangeAdTaskDelegate", "Lkotlin/Lazy;", "exchangeMidRectAdTask", "Lcom/android/launcher3/util/ad/RecommendAdLoader$ExchangeMidRectAdTask;", "getExchangeMidRectAdTask", "()Lcom/android/launcher3/util/ad/RecommendAdLoader$ExchangeMidRectAdTask;", "exchangeMidRectAdTask$delegate", "exchangeMidRectAdTaskDelegate", "nativeAdTask", "Lcom/android/launcher3/util/ad/RecommendAdLoader$NativeAdTask;", "getNativeAdTask", "()Lcom/android/launcher3/util/ad/RecommendAdLoader$NativeAdTask;", "nativeAdTask$delegate", "nativeAdTaskDelegate", "OnAdAutoDestroyed", "", "p0", "", "p1", "", "findExistingAdCallbackRef", "target", "getCachedAd", "getCachedAdStatus", "", "loadAd", "notifyPreloadFail", "error", "", "notifyPreloadSuccess", "registerAdCallback", "callback", "release", "unregisterAdCallback", "toBeRemoved", "ExchangeAdTask", "ExchangeMidRectAdTask", "NativeAdTask", "RecommendAdCallback", "RecommendAdTask", "app_release"})
public final class RecommendAdLoader implements AdManager.AutoDestroyedListener {
    private static RecommendAdTask currentAdTask;
    static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RecommendAdLoader.class), "nativeAdTask", "getNativeAdTask()Lcom/android/launcher3/util/ad/RecommendAdLoader$NativeAdTask;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RecommendAdLoader.class), "exchangeAdTask", "getExchangeAdTask()Lcom/android/launcher3/util/ad/RecommendAdLoader$ExchangeAdTask;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RecommendAdLoader.class), "exchangeMidRectAdTask", "getExchangeMidRectAdTask()Lcom/android/launcher3/util/ad/RecommendAdLoader$ExchangeMidRectAdTask;"))};
    public static final RecommendAdLoader instance = new RecommendAdLoader();
    private static final Lazy<NativeAdTask> nativeAdTaskLazy = LazyKt.lazy((Function0) NativeAdTaskProvider.INSTANCE);
    private static final Lazy nativeAdTaskDelegate = nativeAdTaskLazy;
    private static final Lazy<ExchangeAdTask> exchangeAdTaskLazy = LazyKt.lazy((Function0) ExchangeAdTaskProvider.INSTANCE);
    private static final Lazy exchangeAdTaskDelegate = exchangeAdTaskLazy;
    private static final Lazy<ExchangeMidRectAdTask> exchangeMidRectAdTaskLazy = LazyKt.lazy((Function0) ExchangeMidRectAdTaskProvider.INSTANCE);
    private static final Lazy exchangeMidRectAdTaskDelegate = exchangeMidRectAdTaskLazy;
    private static List<WeakReference<RecommendAdCallback>> callbackList = new ArrayList();
    private static final AdManager2.AdCallback preloadListener = new AdManager2.AdCallback() {
        @Override
        public void onAdPreloaded() {
            RecommendAdLoader.instance.notifyPreloadSuccess();
        }

        @Override
        public void onAdFailed(@NotNull Throwable error) {
            Intrinsics.checkParameterIsNotNull(error, "error");
            RecommendAdLoader.RecommendAdTask task = currentAdTask;
            RecommendAdLoader.RecommendAdTask backupTask = task != null ? task.getBackupTask() : null;
            // Fall back to the backup task before reporting the failure
            if (backupTask != null) {
                currentAdTask = backupTask;
                backupTask.loadAd(this);
            } else {
                currentAdTask = null;
                RecommendAdLoader.instance.notifyPreloadFail(error);
            }
        }
    };

    @NotNull
    private final NativeAdTask getNativeAdTask() {
        Lazy delegate = nativeAdTaskDelegate;
        KProperty kProperty = delegatedProperties[0];
        return (NativeAdTask) delegate.getValue();
    }

    private final ExchangeAdTask getExchangeAdTask() {
        Lazy delegate = exchangeAdTaskDelegate;
        KProperty kProperty = delegatedProperties[1];
        return (ExchangeAdTask) delegate.getValue();
    }

    private final ExchangeMidRectAdTask getExchangeMidRectAdTask() {
        Lazy delegate = exchangeMidRectAdTaskDelegate;
        KProperty kProperty = delegatedProperties[2];
        return (ExchangeMidRectAdTask) delegate.getValue();
    }

    private RecommendAdLoader() {
    }

    public final void registerAdCallback(@NotNull RecommendAdCallback callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        WeakReference<RecommendAdCallback> findExistingAdCallbackRef = findExistingAdCallbackRef(callback);
        if (findExistingAdCallbackRef == null) {
            callbackList.add(new WeakReference<>(callback));
        }
    }

    public final void unregisterAdCallback(@NotNull RecommendAdCallback toBeRemoved) {
        Intrinsics.checkParameterIsNotNull(toBeRemoved, "toBeRemoved");
        WeakReference<RecommendAdCallback> findExistingAdCallbackRef = findExistingAdCallbackRef(toBeRemoved);
        if (findExistingAdCallbackRef != null) {
            callbackList.remove(findExistingAdCallbackRef);
        }
    }

    private final WeakReference<RecommendAdCallback> findExistingAdCallbackRef(RecommendAdCallback target) {
        Iterator<WeakReference<RecommendAdCallback>> it = callbackList.iterator();
        while (it.hasNext()) {
            WeakReference<RecommendAdCallback> next = it.next();
            if (target.equals(next.get())) {
                return next;
            }
        }
        return null;
    }

    private final synchronized void notifyPreloadSuccess() {
        Iterator<WeakReference<RecommendAdCallback>> it = callbackList.iterator();
        while (it.hasNext()) {
            RecommendAdCallback recommendAdCallback = it.next().get();
            if (recommendAdCallback != null) {
                recommendAdCallback.onPreloadSuccess();
            } else {
                it.remove();
            }
        }
    }

    private final synchronized void notifyPreloadFail(Throwable error) {
        Iterator<WeakReference<RecommendAdCallback>> it = callbackList.iterator();
        while (it.hasNext()) {
            RecommendAdCallback recommendAdCallback = it.next().get();
            if (recommendAdCallback != null) {
                recommendAdCallback.onFail(error);
            } else {
                it.remove();
            }
        }
    }

    @WorkerThread
    @Override
    public void onAutoDestroyed(@Nullable String str, @Nullable Object obj) {
    }

    public final void loadAd() {
        Logger.log(AdLoaderLog.getLogTag(), "RecommendAdLoader.loadAd");
        RemoteConfigManager firebaseConfig = RemoteConfigManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(firebaseConfig, "FirebaseRemoteConfigManager.getInstance()");
        switch (firebaseConfig.getAdTypeThree()) {
            case 1:
                currentAdTask = (RecommendAdTask) getExchangeAdTask();
                break;
            case 2:
                currentAdTask = (RecommendAdTask) getNativeAdTask();
                break;
            case 3:
                currentAdTask = (RecommendAdTask) getExchangeMidRectAdTask();
                break;
            default:
                currentAdTask = (RecommendAdTask) getNativeAdTask();
                break;
        }
        RecommendAdTask recommendAdTask = currentAdTask;
        if (recommendAdTask != null) {
            recommendAdTask.loadAd(preloadListener);
        }
    }

    @Nullable
    public final Object getCachedAd() {
        return AdManager2.getRecommendPanelAd();
    }

    // Combines the cache flags of the tasks that have already been created
    public final int getCachedAdStatus() {
        int status = nativeAdTaskLazy.isInitialized() ? 0 | getNativeAdTask().getCacheInfo().getFlag() : 0;
        if (exchangeAdTaskLazy.isInitialized()) {
            status |= getExchangeAdTask().getCacheInfo().getFlag();
        }
        return exchangeMidRectAdTaskLazy.isInitialized() ? status | getExchangeMidRectAdTask().getCacheInfo().getFlag() : status;
    }

    public final void release() {
        AdManager2.releaseWidgetAds();
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\u0003\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&J\b\u0010\u0004\u001a\u00020\u0003H&J\u0010\u0010\u0005\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u0007H&J\b\u0010\b\u001a\u00020\u0003H&\u00a8\u0006\t", d2 = {"Lcom/android/launcher3/util/ad/RecommendAdLoader$RecommendAdCallback;", "", "onAdClicked", "", "onAdImpression", "onFail", "error", "", "onPreloadSuccess", "app_release"})
    public interface RecommendAdCallback {
        void onAdClicked();

        void onAdImpression();

        void onFail(@NotNull Throwable error);

        void onPreloadSuccess();
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b&\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\n\u0010\u0007\u001a\u0004\u0018\u00010\0H&J\b\u0010\b\u001a\u00020\tH&J\u0010\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\rH&R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u000e", d2 = {"Lcom/android/launcher3/util/ad/RecommendAdLoader$RecommendAdTask;", "", "adLoader", "Lcom/android/launcher3/util/ad/RecommendAdLoader;", "(Lcom/android/launcher3/util/ad/RecommendAdLoader;)V", "getAdLoader", "()Lcom/android/launcher3/util/ad/RecommendAdLoader;", "getBackupTask", "getCacheInfo", "Lcom/android/launcher3/util/ad/AdCacheInfo;", "loadAd", "", "adCallback", "Lcom/android/launcher3/util/AdHelper$LoadAdCallback;", "app_release"})
    public static abstract class RecommendAdTask {

        @NotNull
        private final RecommendAdLoader adLoader;

        public RecommendAdTask(@NotNull RecommendAdLoader adLoader) {
            Intrinsics.checkParameterIsNotNull(adLoader, "adLoader");
            this.adLoader = adLoader;
        }

        @NotNull
        public final RecommendAdLoader getAdLoader() {
            return this.adLoader;
        }

        @Nullable
        public abstract RecommendAdTask getBackupTask();

        @NotNull
        public abstract AdCacheInfo getCacheInfo();

        public abstract void loadAd(@NotNull AdManager2.AdCallback adCallback);
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\n\u0010\u0005\u001a\u0004\u0018\u00010\u0001H\u0016J\b\u0010\u0006\u001a\u00020\u0007H\u0016J\u0010\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bH\u0016\u00a8\u0006\f", d2 = {"Lcom/android/launcher3/util/ad/RecommendAdLoader$NativeAdTask;", "Lcom/android/launcher3/util/ad/RecommendAdLoader$RecommendAdTask;", "adLoader", "Lcom/android/launcher3/util/ad/RecommendAdLoader;", "(Lcom/android/launcher3/util/ad/RecommendAdLoader;)V", "getBackupTask", "getCacheInfo", "Lcom/android/launcher3/util/ad/AdCacheInfo;", "loadAd", "", "adCallback", "Lcom/android/launcher3/util/AdHelper$LoadAdCallback;", "app_release"})
    public static final class NativeAdTask extends RecommendAdTask {
        public NativeAdTask(@NotNull RecommendAdLoader adLoader) {
            super(adLoader);
            Intrinsics.checkParameterIsNotNull(adLoader, "adLoader");
        }

        @Override
        public void loadAd(@NotNull AdManager2.AdCallback adCallback) {
            Intrinsics.checkParameterIsNotNull(adCallback, "adCallback");
            Logger.log(AdLoaderLog.getLogTag(), "NativeAdTask.loadAd");
            AdManager2.loadRecommendPanelAd(adCallback, true, getAdLoader());
        }

        @Override
        @NotNull
        public AdCacheInfo getCacheInfo() {
            return AdManager.getInstance().isNativeAdCached("YOUR_ADMOB_NATIVE_AD_UNIT_ID") ? AdCacheInfo.ADMOB_NATIVE : AdCacheInfo.NONE;
        }

        @Override
        @Nullable
        public RecommendAdTask getBackupTask() {
            return null;
        }
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\n\u0010\u0005\u001a\u0004\u0018\u00010\u0001H\u0016J\b\u0010\u0006\u001a\u00020\u0007H\u0016J\u0010\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bH\u0016\u00a8\u0006\f", d2 = {"Lcom/android/launcher3/util/ad/RecommendAdLoader$ExchangeAdTask;", "Lcom/android/launcher3/util/ad/RecommendAdLoader$RecommendAdTask;", "adLoader", "Lcom/android/launcher3/util/ad/RecommendAdLoader;", "(Lcom/android/launcher3/util/ad/RecommendAdLoader;)V", "getBackupTask", "getCacheInfo", "Lcom/android/launcher3/util/ad/AdCacheInfo;", "loadAd", "", "adCallback", "Lcom/android/launcher3/util/AdHelper$LoadAdCallback;", "app_release"})
    public static final class ExchangeAdTask extends RecommendAdTask {
        public ExchangeAdTask(@NotNull RecommendAdLoader adLoader) {
            super(adLoader);
            Intrinsics.checkParameterIsNotNull(adLoader, "adLoader");
        }

        @Override
        public void loadAd(@NotNull AdManager2.AdCallback adCallback) {
            Intrinsics.checkParameterIsNotNull(adCallback, "adCallback");
            Logger.log(AdLoaderLog.getLogTag(), "ExchangeAdTask.loadAd");
            AdManager2.loadWidgetNative(adCallback, true);
        }

        @Override
        @Nullable
        public RecommendAdTask getBackupTask() {
            return (RecommendAdTask) getAdLoader().getNativeAdTask();
        }

        @Override
        @NotNull
        public AdCacheInfo getCacheInfo() {
            return AdManager.getInstance().isNativeAdCached("YOUR_ADX_NATIVE_AD_UNIT_ID") ? AdCacheInfo.ADX_NATIVE : AdCacheInfo.NONE;
        }
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\n\u0010\u0005\u001a\u0004\u0018\u00010\u0001H\u0016J\b\u0010\u0006\u001a\u00020\u0007H\u0016J\u0010\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bH\u0016\u00a8\u0006\f", d2 = {"Lcom/android/launcher3/util/ad/RecommendAdLoader$ExchangeMidRectAdTask;", "Lcom/android/launcher3/util/ad/RecommendAdLoader$RecommendAdTask;", "adLoader", "Lcom/android/launcher3/util/ad/RecommendAdLoader;", "(Lcom/android/launcher3/util/ad/RecommendAdLoader;)V", "getBackupTask", "getCacheInfo", "Lcom/android/launcher3/util/ad/AdCacheInfo;", "loadAd", "", "adCallback", "Lcom/android/launcher3/util/AdHelper$LoadAdCallback;", "app_release"})
    public static final class ExchangeMidRectAdTask extends RecommendAdTask {
        public ExchangeMidRectAdTask(@NotNull RecommendAdLoader adLoader) {
            super(adLoader);
            Intrinsics.checkParameterIsNotNull(adLoader, "adLoader");
        }

        @Override
        public void loadAd(@NotNull AdManager2.AdCallback adCallback) {
            Intrinsics.checkParameterIsNotNull(adCallback, "adCallback");
            Logger.log(AdLoaderLog.getLogTag(), "ExchangeMidRectAdTask.loadAd");
            AdManager2.loadRecommendBanner(adCallback, true, "ADX_NOT_INTERESTED");
        }

        @Override
        @Nullable
        public RecommendAdTask getBackupTask() {
            return (RecommendAdTask) getAdLoader().getNativeAdTask();
        }

        @Override
        @NotNull
        public AdCacheInfo getCacheInfo() {
            return AdManager.getInstance().isAdLoaded("YOUR_ADX_MID_RECT_AD_UNIT_ID") ? AdCacheInfo.ADX_MID_RECT_BANNER : AdCacheInfo.NONE;
        }
    }
}
