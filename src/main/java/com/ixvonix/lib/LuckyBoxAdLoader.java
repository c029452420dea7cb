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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * Lucky Box 广告处理类
 * */
@Metadata(
    mv = {1, 1, 13},
    bv = {1, 0, 3},
    k = 1,
    d1 = "\0M\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0002\n\u0002\b\u000b*\u0001\u000b\b\u00c6\u0002\u0018\u00002\u00020\u0001:\u0006,-./01B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\b\u0010!\u001a\u0004\u0018\u00010\u0001J\b\u0010\"\u001a\u0004\u0018\u00010\u0004J\u0006\u0010#\u001a\u00020\u0007J\u0006\u0010$\u001a\u00020%J\u0006\u0010&\u001a\u00020'J\u000e\u0010(\u001a\u00020'2\u0006\u0010)\u001a\u00020\u0019J\u0006\u0010*\u001a\u00020'J\u000e\u0010+\u001a\u00020'2\u0006\u0010)\u001a\u00020\u0019R\u0016\u0010\u0003\u001a\n \u0005*\u0004\u0018\u00010\u00040\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0007X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0007X\u0086T\u00a2\u0006\u0002\n\0R\u0010\u0010\n\u001a\u00020\u000bX\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\fR\u0010\u0010\r\u001a\u0004\u0018\u00010\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001b\u0010\u000f\u001a\u00020\u000e8FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0012\u0010\u0013\u001a\u0004\b\u0010\u0010\u0011R\u001b\u0010\u0014\u001a\u00020\u000e8FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0016\u0010\u0013\u001a\u0004\b\u0015\u0010\u0011R\u0014\u0010\u0017\u001a\b\u0012\u0004\u0012\u00020\u00190\u0018X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u001a\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u001b\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u001c\u001a\u00020\u001dX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001b\u0010\u001e\u001a\u00020\u000e8FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b \u0010\u0013\u001a\u0004\b\u001f\u0010\u0011\u00a8\u00062",
    d2 = {
        "Lcom/android/launcher3/util/ad/LuckyBoxAdLoader;",
        "",
        "()V",
        "LOG_TAG",
        "",
        "kotlin.jvm.PlatformType",
        "TYPE_ADMOB",
        "",
        "TYPE_ADX_INTERSTITIAL",
        "TYPE_ADX_NATIVE",
        "adCallback",
        "com/android/launcher3/util/ad/LuckyBoxAdLoader$adCallback$1",
        "Lcom/android/launcher3/util/ad/LuckyBoxAdLoader$adCallback$1;",
        "currentAdTask",
        "Lcom/android/launcher3/util/ad/LuckyBoxAdLoader$LuckyBoxAdTask;",
        "exchangeInterstitialAdTask",
        "getExchangeInterstitialAdTask",
        "()Lcom/android/launcher3/util/ad/LuckyBoxAdLoader$LuckyBoxAdTask;",
        "exchangeInterstitialAdTask$delegate",
        "Lkotlin/Lazy;",
        "exchangeNativeAdTask",
        "getExchangeNativeAdTask",
        "exchangeNativeAdTask$delegate",
        "mCallbackList",
        "",
        "Lcom/android/launcher3/util/ad/LuckyBoxAdLoader$LuckyBoxAdCallback;",
        "mLoadedAdId",
        "mLoadedType",
        "mStatus",
        "Lcom/android/launcher3/util/ad/LuckyBoxAdLoader$Status;",
        "nativeAdTask",
        "getNativeAdTask",
        "nativeAdTask$delegate",
        "getCachedAd",
        "getLoadedAdId",
        "getLoadedType",
        "isLoaded",
        "",
        "loadAd",
        "",
        "registerLuckyBoxAdCallback",
        "callback",
        "release",
        "unregisterLuckyBoxAdCallback",
        "ExchangeInterstitialAdTask",
        "ExchangeNativeAdTask",
        "LuckyBoxAdCallback",
        "LuckyBoxAdTask",
        "NativeAdTask",
        "Status",
        "Example_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"
    }
)
public final class LuckyBoxAdLoader
{
    public static final int TYPE_ADMOB = 1;
    public static final int TYPE_ADX_NATIVE = 2;
    public static final int TYPE_ADX_INTERSTITIAL = 3;
    private static final String LOG_TAG;
    private static LuckyBoxAdLoader.LuckyBoxAdTask currentAdTask;
    private static int loadedType;
    private static String loadedAdId;
    static final KProperty[] taskDelegates;
    public static final LuckyBoxAdLoader INSTANCE;
    @NotNull
    private static final Lazy nativeAdTaskDelegate;
    @NotNull
    private static final Lazy exchangeNativeAdTaskDelegate;
    @NotNull
    private static final Lazy exchangeInterstitialAdTaskDelegate;
    private static Status status;
    private static List<LuckyBoxAdCallback> callbackList;
    private static final AdManager2.AdCallback adCallback;
    
    private LuckyBoxAdLoader() {}
    
    @Nullable
    public final Object getCachedAd() {
        final Object luckyBoxAd = AdManager2.getLuckyBoxAd();
        if (luckyBoxAd != null) {
            LuckyBoxAdLoader.status = Status.Idle;
        }
        return luckyBoxAd;
    }
    
    public final boolean isLoaded() {
        return LuckyBoxAdLoader.status == Status.Loaded;
    }
    
    public final int getLoadedType() {
        return LuckyBoxAdLoader.loadedType;
    }
    
    @Nullable
    public final String getLoadedAdId() {
        return LuckyBoxAdLoader.loadedAdId;
    }

    public final void loadAd() {
        Logger.log(LOG_TAG, "LuckyBoxAdLoader.loadAd, mStatus: " + status);
        if (status != Status.Idle) {
            return;
        }
        status = Status.Loading;
        final RemoteConfigManager configManager = RemoteConfigManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(configManager, "FirebaseRemoteConfigManager.getInstance()");
        LuckyBoxAdTask task;
        switch (configManager.getLuckyBoxAdType()) {
            case 1:
                task = getNativeAdTask();
                break;
            case 2:
                task = getExchangeNativeAdTask();
                break;
            case 3:
                task = getExchangeInterstitialAdTask();
                break;
            default:
                task = getNativeAdTask();
                break;
        }
        LuckyBoxAdLoader.currentAdTask = task;
        final LuckyBoxAdTask currentAdTask = LuckyBoxAdLoader.currentAdTask;
        if (currentAdTask != null) {
            currentAdTask.loadAd(LuckyBoxAdLoader.adCallback);
        }
    }
    
    public final void release() {
        AdManager2.releaseLuckyBox();
        LuckyBoxAdLoader.status = Status.Idle;
        LuckyBoxAdLoader.loadedType = 1;
    }
    
    @NotNull
    public final LuckyBoxAdTask getNativeAdTask() {
        final Lazy nativeAdTaskDelegate = LuckyBoxAdLoader.nativeAdTaskDelegate;
        final KProperty kProperty = LuckyBoxAdLoader.taskDelegates[0];
        return (LuckyBoxAdTask)nativeAdTaskDelegate.getValue();
    }
    
    @NotNull
    public final LuckyBoxAdTask getExchangeNativeAdTask() {
        final Lazy exchangeNativeAdTaskDelegate = LuckyBoxAdLoader.exchangeNativeAdTaskDelegate;
        final KProperty kProperty = LuckyBoxAdLoader.taskDelegates[1];
        return (LuckyBoxAdTask)exchangeNativeAdTaskDelegate.getValue();
    }
    
    @NotNull
    public final LuckyBoxAdTask getExchangeInterstitialAdTask() {
        final Lazy exchangeInterstitialAdTaskDelegate = LuckyBoxAdLoader.exchangeInterstitialAdTaskDelegate;
        final KProperty kProperty = LuckyBoxAdLoader.taskDelegates[2];
        return (LuckyBoxAdTask)exchangeInterstitialAdTaskDelegate.getValue();
    }
    
    static {
        LOG_TAG = "acs";
        LuckyBoxAdLoader.loadedType = 1;
        taskDelegates = new KProperty[] { (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LuckyBoxAdLoader.class), "nativeAdTask", "getNativeAdTask()Lcom/android/launcher3/util/ad/LuckyBoxAdLoader$LuckyBoxAdTask;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LuckyBoxAdLoader.class), "exchangeNativeAdTask", "getExchangeNativeAdTask()Lcom/android/launcher3/util/ad/LuckyBoxAdLoader$LuckyBoxAdTask;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LuckyBoxAdLoader.class), "exchangeInterstitialAdTask", "getExchangeInterstitialAdTask()Lcom/android/launcher3/util/ad/LuckyBoxAdLoader$LuckyBoxAdTask;")) };
        INSTANCE = new LuckyBoxAdLoader();
        nativeAdTaskDelegate = LazyKt.lazy((Function0)LuckyBoxNativeAdTaskFactory.INSTANCE);
        exchangeNativeAdTaskDelegate = LazyKt.lazy((Function0)ExchangeNativeAdTaskFactory.INSTANCE);
        exchangeInterstitialAdTaskDelegate = LazyKt.lazy((Function0)ExchangeInterstitialAdTaskFactory.INSTANCE);
        LuckyBoxAdLoader.status = Status.Idle;
        LuckyBoxAdLoader.callbackList = new ArrayList();
        adCallback = new AdManager2.AdCallback() {
            @Override
            public void onAdPreloaded() {
                LuckyBoxAdLoader.status = Status.Loaded;
                final LuckyBoxAdTask task = LuckyBoxAdLoader.currentAdTask;
                int type;
                if (task != null) {
                    type = task.getLoadType();
                }
                else {
                    type = 1;
                }
                LuckyBoxAdLoader.loadedType = type;
                final LuckyBoxAdTask task2 = LuckyBoxAdLoader.currentAdTask;
                LuckyBoxAdLoader.loadedAdId = ((task2 != null) ? task2.getAdId() : null);
                final Iterator<LuckyBoxAdCallback> iterator = LuckyBoxAdLoader.callbackList.iterator();
                while (iterator.hasNext()) {
                    ((LuckyBoxAdCallback)iterator.next()).onSuccess();
                }
            }
            
            @Override
            public void onAdFailed(@NotNull final Throwable t) {
                Intrinsics.checkParameterIsNotNull((Object)t, "error");
                Logger.log(LuckyBoxAdLoader.LOG_TAG, "onFail", t);
                final LuckyBoxAdTask task = LuckyBoxAdLoader.currentAdTask;
                LuckyBoxAdTask backupTask;
                if (task != null) {
                    backupTask = task.getBackupTask();
                }
                else {
                    backupTask = null;
                }
                // try the backup task before reporting the failure
                if (backupTask != null) {
                    LuckyBoxAdLoader.currentAdTask = backupTask;
                    backupTask.loadAd(this);
                }
                else {
                    LuckyBoxAdLoader.currentAdTask = null;
                    final Iterator<LuckyBoxAdCallback> iterator = LuckyBoxAdLoader.callbackList.iterator();
                    while (iterator.hasNext()) {
                        ((LuckyBoxAdCallback)iterator.next()).onFail(t);
                    }
                    LuckyBoxAdLoader.status = Status.Idle;
                }
            }
            
            @Override
            public void onAdClosed() {
                Logger.log(LuckyBoxAdLoader.LOG_TAG, "LuckyBoxAdLoader.onAdClosed");
                final Iterator<LuckyBoxAdCallback> iterator = LuckyBoxAdLoader.callbackList.iterator();
                while (iterator.hasNext()) {
                    ((LuckyBoxAdCallback)iterator.next()).onAdClose();
                }
            }
        };
    }
    
    public final void registerLuckyBoxAdCallback(@NotNull final LuckyBoxAdCallback luckyBoxAdCallback) {
        Intrinsics.checkParameterIsNotNull((Object)luckyBoxAdCallback, "callback");
        LuckyBoxAdLoader.callbackList.add(luckyBoxAdCallback);
    }
    
    public final void unregisterLuckyBoxAdCallback(@NotNull final LuckyBoxAdCallback luckyBoxAdCallback) {
        Intrinsics.checkParameterIsNotNull((Object)luckyBoxAdCallback, "callback");
        LuckyBoxAdLoader.callbackList.remove(luckyBoxAdCallback);
    }
    
    @Metadata(
        mv = {1, 1, 13},
        bv = {1, 0, 3},
        k = 1,
        d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\b\u0005\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002j\u0002\b\u0003j\u0002\b\u0004j\u0002\b\u0005\u00a8\u0006\u0006",
        d2 = {
            "Lcom/android/launcher3/util/ad/LuckyBoxAdLoader$Status;",
            "",
            "(Ljava/lang/String;I)V",
            "Idle",
            "Loading",
            "Loaded",
            "Example_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"
        }
    )
    public enum Status
    {
        Idle, 
        Loading, 
        Loaded;
    }
    
    @Metadata(
        mv = {1, 1, 13},
        bv = {1, 0, 3},
        k = 1,
        d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u0003\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&J\u0010\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0005\u001a\u00020\u0006H&J\b\u0010\u0007\u001a\u00020\u0003H&\u00a8\u0006\b",
        d2 = {
            "Lcom/android/launcher3/util/ad/LuckyBoxAdLoader$LuckyBoxAdCallback;",
            "",
            "onAdClose",
            "",
            "onFail",
            "error",
            "",
            "onSuccess",
            "Example_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"
        }
    )
    public interface LuckyBoxAdCallback
    {
        void onSuccess();
        
        void onFail(@NotNull final Throwable error);
        
        void onAdClose();
    }
    
    @Metadata(
        mv = {1, 1, 13},
        bv = {1, 0, 3},
        k = 1,
        d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\b&\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H&J\n\u0010\u0005\u001a\u0004\u0018\u00010\0H&J\u0010\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tH&J\b\u0010\n\u001a\u00020\u000bH&\u00a8\u0006\f",
        d2 = {
            "Lcom/android/launcher3/util/ad/LuckyBoxAdLoader$LuckyBoxAdTask;",
            "",
            "()V",
            "getAdId",
            "",
            "getBackupTask",
            "loadAd",
            "",
            "adCallback",
            "Lcom/android/launcher3/util/AdHelper$LoadAdCallback;",
            "loadType",
            "",
            "Example_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"
        }
    )
    public abstract static class LuckyBoxAdTask
    {
        public abstract void loadAd(@NotNull final AdManager2.AdCallback adCallback);
        
        public abstract int getLoadType();
        
        @NotNull
        public abstract String getAdId();
        
        @Nullable
        public abstract LuckyBoxAdTask getBackupTask();
    }
    
    @Metadata(
        mv = {1, 1, 13},
        bv = {1, 0, 3},
        k = 1,
        d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0016J\n\u0010\u0005\u001a\u0004\u0018\u00010\u0001H\u0016J\u0010\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tH\u0016J\b\u0010\n\u001a\u00020\u000bH\u0016\u00a8\u0006\f",
        d2 = {
            "Lcom/android/launcher3/util/ad/LuckyBoxAdLoader$NativeAdTask;",
            "Lcom/android/launcher3/util/ad/LuckyBoxAdLoader$LuckyBoxAdTask;",
            "()V",
            "getAdId",
            "",
            "getBackupTask",
            "loadAd",
            "",
            "adCallback",
            "Lcom/android/launcher3/util/AdHelper$LoadAdCallback;",
            "loadType",
            "",
            "Example_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"
        }
    )
    public static final class NativeAdTask extends LuckyBoxAdTask
    {
        @Override
        public void loadAd(@NotNull final AdManager2.AdCallback adCallback) {
            Intrinsics.checkParameterIsNotNull((Object)adCallback, "adCallback");
            Logger.log(LOG_TAG, "NativeAdTask.loadAd");
            AdManager2.loadLuckyBoxAds(adCallback);
        }
        
        @Override
        public int getLoadType() {
            return 1;
        }
        
        @Override
        @NotNull
        public String getAdId() {
            return "YOUR_ADMOB_AD_UNIT_ID";
        }
        
        @Override
        @Nullable
        public LuckyBoxAdTask getBackupTask() {
            return null;
        }
    }
    
    @Metadata(
        mv = {1, 1, 13},
        bv = {1, 0, 3},
        k = 1,
        d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0016J\b\u0010\u0005\u001a\u00020\u0001H\u0016J\u0010\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tH\u0016J\b\u0010\n\u001a\u00020\u000bH\u0016\u00a8\u0006\f",
        d2 = {
            "Lcom/android/launcher3/util/ad/LuckyBoxAdLoader$ExchangeNativeAdTask;",
            "Lcom/android/launcher3/util/ad/LuckyBoxAdLoader$LuckyBoxAdTask;",
            "()V",
            "getAdId",
            "",
            "getBackupTask",
            "loadAd",
            "",
            "adCallback",
            "Lcom/android/launcher3/util/AdHelper$LoadAdCallback;",
            "loadType",
            "",
            "Example_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"
        }
    )
    public static final class ExchangeNativeAdTask extends LuckyBoxAdTask
    {
        @Override
        public void loadAd(@NotNull final AdManager2.AdCallback adCallback) {
            Intrinsics.checkParameterIsNotNull((Object)adCallback, "adCallback");
            Logger.log(LOG_TAG, "ExchangeNativeAdTask.loadAd");
            AdManager2.loadLuckyBoxFluid(adCallback, "ADX_NOT_INTERESTED");
        }
        
        @Override
        public int getLoadType() {
            return 2;
        }
        
        @Override
        @NotNull
        public String getAdId() {
            return "YOUR_ADX_NATIVE_AD_UNIT_ID";
        }
        
        @Override
        @NotNull
        public LuckyBoxAdTask getBackupTask() {
            return LuckyBoxAdLoader.INSTANCE.getNativeAdTask();
        }
    }
    
    @Metadata(
        mv = {1, 1, 13},
        bv = {1, 0, 3},
        k = 1,
        d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0016J\b\u0010\u0005\u001a\u00020\u0001H\u0016J\u0010\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tH\u0016J\b\u0010\n\u001a\u00020\u000bH\u0016\u00a8\u0006\f",
        d2 = {
            "Lcom/android/launcher3/util/ad/LuckyBoxAdLoader$ExchangeInterstitialAdTask;",
            "Lcom/android/launcher3/util/ad/LuckyBoxAdLoader$LuckyBoxAdTask;",
            "()V",
            "getAdId",
            "",
            "getBackupTask",
            "loadAd",
            "",
            "adCallback",
            "Lcom/android/launcher3/util/AdHelper$LoadAdCallback;",
            "loadType",
            "",
            "Example_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"
        }
    )
    public static final class ExchangeInterstitialAdTask extends LuckyBoxAdTask
    {
        @Override
        public void loadAd(@NotNull final AdManager2.AdCallback adCallback) {
            Intrinsics.checkParameterIsNotNull((Object)adCallback, "adCallback");
            Logger.log(LOG_TAG, "ExchangeInterstitialAdTask.loadAd");
            AdManager2.loadLuckyBoxCp(adCallback);
        }
        
        @Override
        public int getLoadType() {
            return 3;
        }
        
        @Override
        @NotNull
        public String getAdId() {
            return "YOUR_ADX_INTERSTITIAL_AD_UNIT_ID";
        }
        
        @Override
        @NotNull
        public LuckyBoxAdTask getBackupTask() {
            return LuckyBoxAdLoader.INSTANCE.getNativeAdTask();
        }
    }
}
