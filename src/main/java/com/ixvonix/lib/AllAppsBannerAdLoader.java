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
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0i\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\b\u0003\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u0003\n\u0002\b\t*\u0001\u0007\b\u00c6\u0002\u0018\u00002\u00020\u0001:\u000501234B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\b\u0010%\u001a\u0004\u0018\u00010\u0001J\u0006\u0010&\u001a\u00020'J\u0006\u0010(\u001a\u00020)J\u0010\u0010*\u001a\u00020)2\u0006\u0010+\u001a\u00020,H\u0002J\b\u0010-\u001a\u00020)H\u0002J\u000e\u0010.\u001a\u00020)2\u0006\u0010/\u001a\u00020\fR\u0016\u0010\u0003\u001a\n \u0005*\u0004\u0018\u00010\u00040\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\bR\u001a\u0010\t\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\f0\u000b0\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\r\u001a\u0004\u0018\u00010\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001b\u0010\u000f\u001a\u00020\u000e8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0012\u0010\u0013\u001a\u0004\b\u0010\u0010\u0011R\u0014\u0010\u0014\u001a\b\u0012\u0004\u0012\u00020\u00160\u0015X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001b\u0010\u0017\u001a\u00020\u000e8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0019\u0010\u0013\u001a\u0004\b\u0018\u0010\u0011R\u0014\u0010\u001a\u001a\b\u0012\u0004\u0012\u00020\u001b0\u0015X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001b\u0010\u001c\u001a\u00020\u000e8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u001e\u0010\u0013\u001a\u0004\b\u001d\u0010\u0011R\u0014\u0010\u001f\u001a\b\u0012\u0004\u0012\u00020 0\u0015X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0011\u0010!\u001a\u00020\"\u00a2\u0006\b\n\0\u001a\u0004\b#\u0010$\u00a8\u00065", d2 = {"Lcom/android/launcher3/util/ad/AllAppsBannerAdLoader;", "", "()V", "LOG_TAG", "", "kotlin.jvm.PlatformType", "adCallback", "com/android/launcher3/util/ad/AllAppsBannerAdLoader$adCallback$1", "Lcom/android/launcher3/util/ad/AllAppsBannerAdLoader$adCallback$1;", "callbackList", "", "Ljava/lang/ref/WeakReference;", "Lcom/android/launcher3/util/ad/AllAppsBannerAdLoader$AllAppsBannerAdCallback;", "currentAdTask", "Lcom/android/launcher3/util/ad/AllAppsBannerAdLoader$AllAppsBannerAdTask;", "fbNativeBannerAdTask", "getFbNativeBannerAdTask", "()Lcom/android/launcher3/util/ad/AllAppsBannerAdLoader$AllAppsBannerAdTask;", "fbNativeBannerAdTask$delegate", "Lkotlin/Lazy;", "fbNativeBannerAdTaskDelegate", "Lkotlin/Lazy;", "Lcom/android/launcher3/util/ad/AllAppsBannerAdLoader$FbNativeBannerAdTask;", "nativeAdTask", "getNativeAdTask", "nativeAdTask$delegate", "nativeAdTaskDelegate", "Lcom/android/launcher3/util/ad/AllAppsBannerAdLoader$NativeAdTask;", "oxAdTask", "getOxAdTask", "oxAdTask$delegate", "oxAdTaskDelegate", "Lcom/android/launcher3/util/ad/AllAppsBannerAdLoader$OXAdTask;", "sOXAdType", "Lcom/obtetix/lib/ad/utils/OXAdType;", "getSOXAdType", "()Lcom/obtetix/lib/ad/utils/OXAdType;", "getCachedAd", "getCachedAdStatus", "", "loadAd", "", "notifyPreloadFail", "error", "", "notifyPreloadSuccess", "registerAdCallback", "callback", "AllAppsBannerAdCallback", "AllAppsBannerAdTask", "FbNativeBannerAdTask", "NativeAdTask", "OXAdTask", "Sample_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
public final class AllAppsBannerAdLoader {
    private static final String LOG_TAG;
    private static AllAppsBannerAdTask currentAdTask;
    static final KProperty[] delegatedProperties;
    public static final AllAppsBannerAdLoader INSTANCE;
    @NotNull
    private static final OXAdType sOXAdType;
    private static final Lazy<NativeAdTask> nativeAdTaskDelegate;
    private static final Lazy nativeAdTask$delegate;
    private static final Lazy<FbNativeBannerAdTask> fbNativeBannerAdTaskDelegate;
    private static final Lazy fbNativeBannerAdTask$delegate;
    private static final Lazy<OXAdTask> oxAdTaskDelegate;
    private static final Lazy oxAdTask$delegate;
    private static List<WeakReference<AllAppsBannerAdCallback>> callbackList;
    private static final AdManager2.AdCallback adCallback;

    static {
        LOG_TAG = "aci";
        delegatedProperties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AllAppsBannerAdLoader.class), "nativeAdTask", "getNativeAdTask()Lcom/android/launcher3/util/ad/AllAppsBannerAdLoader$AllAppsBannerAdTask;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AllAppsBannerAdLoader.class), "fbNativeBannerAdTask", "getFbNativeBannerAdTask()Lcom/android/launcher3/util/ad/AllAppsBannerAdLoader$AllAppsBannerAdTask;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AllAppsBannerAdLoader.class), "oxAdTask", "getOxAdTask()Lcom/android/launcher3/util/ad/AllAppsBannerAdLoader$AllAppsBannerAdTask;"))};
        INSTANCE = new AllAppsBannerAdLoader();
        sOXAdType = new OXAdType("banner", "YOUR_OX_AD_UNIT_ID", "allapps_banner_ad");
        nativeAdTaskDelegate = LazyKt.lazy((Function0) NativeAdTaskFactory.INSTANCE);
        nativeAdTask$delegate = nativeAdTaskDelegate;
        fbNativeBannerAdTaskDelegate = LazyKt.lazy((Function0) FbNativeBannerAdTaskFactory.INSTANCE);
        fbNativeBannerAdTask$delegate = fbNativeBannerAdTaskDelegate;
        oxAdTaskDelegate = LazyKt.lazy((Function0) OXAdTaskFactory.INSTANCE);
        oxAdTask$delegate = oxAdTaskDelegate;
        callbackList = (List) new ArrayList<WeakReference<AllAppsBannerAdCallback>>();
        adCallback = new AdManager2.AdCallback() {

            @Override
            public void onAdPreloaded() {
                Logger.log(AllAppsBannerAdLoader.LOG_TAG, "AllAppsBannerAdLoader.onPreloadSuccess");
                AllAppsBannerAdLoader.INSTANCE.notifyPreloadSuccess();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            // On failure, fall back to the current task's backup task, if any.
            @Override
            public void onAdFailed(@NotNull Throwable th) {
                AllAppsBannerAdLoader.AllAppsBannerAdTask allAppsBannerAdTask;
                Intrinsics.checkParameterIsNotNull(th, "error");
                Logger.log(AllAppsBannerAdLoader.LOG_TAG, "AllAppsBannerAdLoader.onFail", th);
                AllAppsBannerAdLoader.AllAppsBannerAdTask previousAdTask = AllAppsBannerAdLoader.currentAdTask;
                if (previousAdTask != null) {
                    allAppsBannerAdTask = previousAdTask.getBackupTask();
                } else {
                    allAppsBannerAdTask = null;
                }
                if (allAppsBannerAdTask != null) {
                    AllAppsBannerAdLoader.currentAdTask = allAppsBannerAdTask;
                    allAppsBannerAdTask.loadAd(this);
                    return;
                }
                AllAppsBannerAdLoader.currentAdTask = null;
                AllAppsBannerAdLoader.INSTANCE.notifyPreloadFail(th);
            }
        };
    }

    private AllAppsBannerAdLoader() {
    }

    @NotNull
    public final OXAdType getSOXAdType() {
        return sOXAdType;
    }

    public final void registerAdCallback(@NotNull AllAppsBannerAdCallback allAppsBannerAdCallback) {
        Intrinsics.checkParameterIsNotNull(allAppsBannerAdCallback, "callback");
        callbackList.add(new WeakReference<>(allAppsBannerAdCallback));
    }

    private final synchronized void notifyPreloadSuccess() {
        Iterator<WeakReference<AllAppsBannerAdCallback>> it = callbackList.iterator();
        while (it.hasNext()) {
            AllAppsBannerAdCallback allAppsBannerAdCallback = it.next().get();
            if (allAppsBannerAdCallback != null) {
                allAppsBannerAdCallback.onPreloadSuccess();
            } else {
                it.remove();
            }
        }
    }

    private final synchronized void notifyPreloadFail(Throwable th) {
        Iterator<WeakReference<AllAppsBannerAdCallback>> it = callbackList.iterator();
        while (it.hasNext()) {
            AllAppsBannerAdCallback allAppsBannerAdCallback = it.next().get();
            if (allAppsBannerAdCallback != null) {
                allAppsBannerAdCallback.onFail(th);
            } else {
                it.remove();
            }
        }
    }

    public final void loadAd() {
        Logger.log(LOG_TAG, "AllAppsBannerAdLoader.loadAd");
        RemoteConfigManager instance = RemoteConfigManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "FirebaseRemoteConfigManager.getInstance()");
        boolean isAllAppsOxbannerEnabled = instance.isAllAppsOxbannerEnabled();
        Boolean bool = GlobalConfig.ENABLE_ALL_APPS_OX_BANNER;
        Intrinsics.checkExpressionValueIsNotNull(bool, "GlobalConfig.ENABLE_ALL_APPS_OX_BANNER");
        AllAppsBannerAdTask allAppsBannerAdTask;
        if (bool.booleanValue() && isAllAppsOxbannerEnabled) {
            allAppsBannerAdTask = getOxAdTask();
        } else {
            RemoteConfigManager instance2 = RemoteConfigManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(instance2, "FirebaseRemoteConfigManager.getInstance()");
            if (instance2.isAllAppsFbAdEnabled()) {
                allAppsBannerAdTask = getFbNativeBannerAdTask();
            } else {
                allAppsBannerAdTask = getNativeAdTask();
            }
        }
        currentAdTask = allAppsBannerAdTask;
        AllAppsBannerAdTask allAppsBannerAdTask2 = currentAdTask;
        if (allAppsBannerAdTask2 != null) {
            allAppsBannerAdTask2.loadAd(adCallback);
        }
    }

    @Nullable
    public final Object getCachedAd() {
        Object cachedAd = OXAdManager.INSTANCE.getCachedAd(sOXAdType);
        if (cachedAd == null) {
            return AdManager2.getAllAppsBanner();
        }
        return cachedAd;
    }

    // Combines the cache flags of the tasks that have already been created.
    public final int getCachedAdStatus() {
        int i;
        if (nativeAdTaskDelegate.isInitialized()) {
            i = 0 | getNativeAdTask().getCacheInfo().getFlag();
        } else {
            i = 0;
        }
        if (fbNativeBannerAdTaskDelegate.isInitialized()) {
            i |= getFbNativeBannerAdTask().getCacheInfo().getFlag();
        }
        if (oxAdTaskDelegate.isInitialized()) {
            return i | getOxAdTask().getCacheInfo().getFlag();
        }
        return i;
    }

    private final AllAppsBannerAdTask getNativeAdTask() {
        Lazy lazy = nativeAdTask$delegate;
        KProperty kProperty = delegatedProperties[0];
        return (AllAppsBannerAdTask) lazy.getValue();
    }

    private final AllAppsBannerAdTask getFbNativeBannerAdTask() {
        Lazy lazy = fbNativeBannerAdTask$delegate;
        KProperty kProperty = delegatedProperties[1];
        return (AllAppsBannerAdTask) lazy.getValue();
    }

    private final AllAppsBannerAdTask getOxAdTask() {
        Lazy lazy = oxAdTask$delegate;
        KProperty kProperty = delegatedProperties[2];
        return (AllAppsBannerAdTask) lazy.getValue();
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0003\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\b\u0010\u0006\u001a\u00020\u0003H&\u00a8\u0006\u0007", d2 = {"Lcom/android/launcher3/util/ad/AllAppsBannerAdLoader$AllAppsBannerAdCallback;", "", "onFail", "", "error", "", "onPreloadSuccess", "Sample_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
    public interface AllAppsBannerAdCallback {
        void onFail(@NotNull Throwable th);

        void onPreloadSuccess();
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b&\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\n\u0010\u0007\u001a\u0004\u0018\u00010\0H&J\b\u0010\b\u001a\u00020\tH&J\u0010\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\rH&R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u000e", d2 = {"Lcom/android/launcher3/util/ad/AllAppsBannerAdLoader$AllAppsBannerAdTask;", "", "adLoader", "Lcom/android/launcher3/util/ad/AllAppsBannerAdLoader;", "(Lcom/android/launcher3/util/ad/AllAppsBannerAdLoader;)V", "getAdLoader", "()Lcom/android/launcher3/util/ad/AllAppsBannerAdLoader;", "getBackupTask", "getCacheInfo", "Lcom/android/launcher3/util/ad/AdCacheInfo;", "loadAd", "", "adCallback", "Lcom/android/launcher3/util/AdHelper$LoadAdCallback;", "Sample_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
    public static abstract class AllAppsBannerAdTask {
        @NotNull
        private final AllAppsBannerAdLoader adLoader;

        @Nullable
        public abstract AllAppsBannerAdTask getBackupTask();

        @NotNull
        public abstract AdCacheInfo getCacheInfo();

        @NotNull
        public final AllAppsBannerAdLoader getAdLoader() {
            return this.adLoader;
        }

        public abstract void loadAd(@NotNull AdManager2.AdCallback adCallback);

        public AllAppsBannerAdTask(@NotNull AllAppsBannerAdLoader allAppsBannerAdLoader) {
            Intrinsics.checkParameterIsNotNull(allAppsBannerAdLoader, "adLoader");
            this.adLoader = allAppsBannerAdLoader;
        }
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\n\u0010\u0005\u001a\u0004\u0018\u00010\u0001H\u0016J\b\u0010\u0006\u001a\u00020\u0007H\u0016J\u0010\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bH\u0016\u00a8\u0006\f", d2 = {"Lcom/android/launcher3/util/ad/AllAppsBannerAdLoader$NativeAdTask;", "Lcom/android/launcher3/util/ad/AllAppsBannerAdLoader$AllAppsBannerAdTask;", "adLoader", "Lcom/android/launcher3/util/ad/AllAppsBannerAdLoader;", "(Lcom/android/launcher3/util/ad/AllAppsBannerAdLoader;)V", "getBackupTask", "getCacheInfo", "Lcom/android/launcher3/util/ad/AdCacheInfo;", "loadAd", "", "adCallback", "Lcom/android/launcher3/util/AdHelper$LoadAdCallback;", "Sample_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
    public static final class NativeAdTask extends AllAppsBannerAdTask {
        @Override
        public void loadAd(@NotNull AdManager2.AdCallback adCallback) {
            Intrinsics.checkParameterIsNotNull(adCallback, "adCallback");
            Logger.log(AllAppsBannerAdLoader.LOG_TAG, "NativeAdTask.loadAd");
            AdManager2.loadAllAppsBanner(adCallback, true);
        }

        @Override
        @NotNull
        public AdCacheInfo getCacheInfo() {
            if (AdManager.getInstance().isNativeAdCached("ca-app-pub-0000000000000000/0000000000")) {
                return AdCacheInfo.ADMOB_NATIVE;
            }
            return AdCacheInfo.NONE;
        }

        @Override
        @Nullable
        public AllAppsBannerAdTask getBackupTask() {
            return null;
        }

        public NativeAdTask(@NotNull AllAppsBannerAdLoader allAppsBannerAdLoader) {
            super(allAppsBannerAdLoader);
            Intrinsics.checkParameterIsNotNull(allAppsBannerAdLoader, "adLoader");
        }
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\n\u0010\u0005\u001a\u0004\u0018\u00010\u0001H\u0016J\b\u0010\u0006\u001a\u00020\u0007H\u0016J\u0010\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bH\u0016\u00a8\u0006\f", d2 = {"Lcom/android/launcher3/util/ad/AllAppsBannerAdLoader$FbNativeBannerAdTask;", "Lcom/android/launcher3/util/ad/AllAppsBannerAdLoader$AllAppsBannerAdTask;", "adLoader", "Lcom/android/launcher3/util/ad/AllAppsBannerAdLoader;", "(Lcom/android/launcher3/util/ad/AllAppsBannerAdLoader;)V", "getBackupTask", "getCacheInfo", "Lcom/android/launcher3/util/ad/AdCacheInfo;", "loadAd", "", "adCallback", "Lcom/android/launcher3/util/AdHelper$LoadAdCallback;", "Sample_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
    public static final class FbNativeBannerAdTask extends AllAppsBannerAdTask {
        @Override
        @Nullable
        public AllAppsBannerAdTask getBackupTask() {
            return getAdLoader().getNativeAdTask();
        }

        @Override
        public void loadAd(@NotNull AdManager2.AdCallback adCallback) {
            Intrinsics.checkParameterIsNotNull(adCallback, "adCallback");
            Logger.log(AllAppsBannerAdLoader.LOG_TAG, "FbNativeBannerAdTask.loadAd");
            AdManager2.loadAllAppsBannerFb(adCallback, true);
        }

        @Override
        @NotNull
        public AdCacheInfo getCacheInfo() {
            if (AdManager.getInstance().isFbNativeAdLoaded("YOUR_FB_PLACEMENT_ID")) {
                return AdCacheInfo.FB;
            }
            return AdCacheInfo.NONE;
        }

        public FbNativeBannerAdTask(@NotNull AllAppsBannerAdLoader allAppsBannerAdLoader) {
            super(allAppsBannerAdLoader);
            Intrinsics.checkParameterIsNotNull(allAppsBannerAdLoader, "adLoader");
        }
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\n\u0010\u0005\u001a\u0004\u0018\u00010\u0001H\u0016J\b\u0010\u0006\u001a\u00020\u0007H\u0016J\u0010\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bH\u0016\u00a8\u0006\f", d2 = {"Lcom/android/launcher3/util/ad/AllAppsBannerAdLoader$OXAdTask;", "Lcom/android/launcher3/util/ad/AllAppsBannerAdLoader$AllAppsBannerAdTask;", "adLoader", "Lcom/android/launcher3/util/ad/AllAppsBannerAdLoader;", "(Lcom/android/launcher3/util/ad/AllAppsBannerAdLoader;)V", "getBackupTask", "getCacheInfo", "Lcom/android/launcher3/util/ad/AdCacheInfo;", "loadAd", "", "adCallback", "Lcom/android/launcher3/util/AdHelper$LoadAdCallback;", "Sample_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
    public static final class OXAdTask extends AllAppsBannerAdTask {
        @Override
        @Nullable
        public AllAppsBannerAdTask getBackupTask() {
            RemoteConfigManager instance = RemoteConfigManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(instance, "FirebaseRemoteConfigManager.getInstance()");
            if (instance.isAllAppsFbAdEnabled()) {
                return AllAppsBannerAdLoader.INSTANCE.getFbNativeBannerAdTask();
            }
            return AllAppsBannerAdLoader.INSTANCE.getNativeAdTask();
        }

        @Override
        public void loadAd(@NotNull AdManager2.AdCallback adCallback) {
            Intrinsics.checkParameterIsNotNull(adCallback, "adCallback");
            Logger.log(AllAppsBannerAdLoader.LOG_TAG, "OXAdTask.loadAd");
            OXAdManager.INSTANCE.loadAd(AllAppsBannerAdLoader.INSTANCE.getSOXAdType(), (OXAdManager.OXRequestCallback) new OXAdTaskCallback(adCallback));
        }

        @Override
        @NotNull
        public AdCacheInfo getCacheInfo() {
            if (OXAdManager.INSTANCE.isAdLoaded(AllAppsBannerAdLoader.INSTANCE.getSOXAdType())) {
                return AdCacheInfo.BIDDER_BANNER;
            }
            return AdCacheInfo.NONE;
        }

        public OXAdTask(@NotNull AllAppsBannerAdLoader allAppsBannerAdLoader) {
            super(allAppsBannerAdLoader);
            Intrinsics.checkParameterIsNotNull(allAppsBannerAdLoader, "adLoader");
        }
    }
}
