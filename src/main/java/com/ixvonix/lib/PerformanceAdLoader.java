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

@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0;\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u0002\n\u0002\b\u000b*\u0001\b\b\u00c6\u0002\u0018\u00002\u00020\u0001:\u0004\"#$%B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0019\u001a\u0004\u0018\u00010\u0001J\u0006\u0010\u001a\u001a\u00020\u001bJ\u0012\u0010\u001c\u001a\u00020\u001b2\b\u0010\u001d\u001a\u0004\u0018\u00010\u0004H\u0002J\b\u0010\u001e\u001a\u00020\u001bH\u0002J\u000e\u0010\u001f\u001a\u00020\u001b2\u0006\u0010 \u001a\u00020\u0013J\u000e\u0010!\u001a\u00020\u001b2\u0006\u0010 \u001a\u00020\u0013R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\tR\u001b\u0010\n\u001a\u00020\u000b8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u000e\u0010\u000f\u001a\u0004\b\f\u0010\rR\u001a\u0010\u0010\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00130\u00120\u0011X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0014\u001a\u0004\u0018\u00010\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001b\u0010\u0015\u001a\u00020\u000b8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0017\u0010\u000f\u001a\u0004\b\u0016\u0010\rR\u0010\u0010\u0018\u001a\u0004\u0018\u00010\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006&", d2 = {
        "Lcom/android/launcher3/util/ad/PerformanceAdLoader;",
        "", "()V",
        "ADMOB_AD_UNIT_ID", "",
        "FB_AD_UNIT_ID",
        "PERFORMANCE_AD_TRACKER",
        "mAdCallback",
        "com/android/launcher3/util/ad/PerformanceAdLoader$mAdCallback$1",
        "Lcom/android/launcher3/util/ad/PerformanceAdLoader$mAdCallback$1;",
        "mAdmobAdTask",
        "Lcom/android/launcher3/util/ad/PerformanceAdLoader$PerformanceAdTask;",
        "getMAdmobAdTask",
        "()Lcom/android/launcher3/util/ad/PerformanceAdLoader$PerformanceAdTask;",
        "mAdmobAdTask$delegate",
        "Lkotlin/Lazy;",
        "mCallbackReferenceList",
        "",
        "Ljava/lang/ref/WeakReference;",
        "Lcom/android/launcher3/util/ad/PerformanceAdLoader$AdCallback;",
        "mCurrentAdTask",
        "mFBAdTask",
        "getMFBAdTask",
        "mFBAdTask$delegate",
        "mFirstAdTask",
        "getCachedAd",
        "loadAd",
        "",
        "notifyLoadFail",
        "error",
        "notifyLoadSuccess",
        "registerAdCallback",
        "callback",
        "unregisterAdCallback",
        "AdCallback",
        "AdmobTask",
        "FBAdTask",
        "PerformanceAdTask",
        "Acme_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
public final class PerformanceAdLoader {
    private static final String FB_AD_UNIT_ID = "YOUR_FB_PLACEMENT_ID";
    private static final String ADMOB_AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";
    private static final String PERFORMANCE_AD_TRACKER = "performance_center_banner_ad";
    private static PerformanceAdLoader.PerformanceAdTask mFirstAdTask;
    private static PerformanceAdLoader.PerformanceAdTask mCurrentAdTask;
    static final KProperty[] propertyDelegates = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PerformanceAdLoader.class), "mFBAdTask", "getMFBAdTask()Lcom/android/launcher3/util/ad/PerformanceAdLoader$PerformanceAdTask;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PerformanceAdLoader.class), "mAdmobAdTask", "getMAdmobAdTask()Lcom/android/launcher3/util/ad/PerformanceAdLoader$PerformanceAdTask;"))};
    public static final PerformanceAdLoader INSTANCE = new PerformanceAdLoader();
    private static List<WeakReference<AdCallback>> mCallbackReferenceList = (List) (new ArrayList());
    private static final Lazy fbAdTaskDelegate = LazyKt.lazy((Function0) FBAdTaskInitializer.INSTANCE);
    private static final Lazy admobAdTaskDelegate = LazyKt.lazy((Function0) AdmobTaskInitializer.INSTANCE);
    private static final AdHelperX.SimpleAdCallback mAdCallback = new AdHelperX.SimpleAdCallback() {
        @Override
        public void onAdLoaded() {
            PerformanceAdLoader.INSTANCE.notifyLoadSuccess();
        }

        @Override
        public void onAdLoadFailed(@Nullable String error) {
            PerformanceAdLoader.PerformanceAdTask currentTask = PerformanceAdLoader.mCurrentAdTask;
            PerformanceAdLoader.PerformanceAdTask backupTask;
            if (currentTask != null) {
                backupTask = currentTask.getBackupTask();
            } else {
                backupTask = null;
            }

            // Fall back to the backup task before reporting the failure
            if (backupTask != null) {
                PerformanceAdLoader.mCurrentAdTask = backupTask;
                backupTask.loadAd((AdHelperX.AdCallback) this);
            } else {
                PerformanceAdLoader.mCurrentAdTask = null;
                PerformanceAdLoader.INSTANCE.notifyLoadFail(error);
            }

        }
    };

    public final void loadAd() {
        mFirstAdTask = this.getMFBAdTask();
        mCurrentAdTask = mFirstAdTask;
        if (mCurrentAdTask != null) {
            PerformanceAdTask currentTask = mCurrentAdTask;
            if (currentTask != null) {
                currentTask.loadAd((AdHelperX.AdCallback) mAdCallback);
            }
        }

    }

    @Nullable
    public final Object getCachedAd() {
        Object cachedAd = AdHelperX.Loader.getNativeBannerAd("YOUR_FB_PLACEMENT_ID");
        if (cachedAd == null) {
            cachedAd = AdHelperX.Loader.getAdmobAd("YOUR_ADMOB_AD_UNIT_ID");
        }

        return cachedAd;
    }

    public final synchronized void registerAdCallback(@NotNull AdCallback callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        Iterator<WeakReference<AdCallback>> iterator = mCallbackReferenceList.iterator();

        while (iterator.hasNext()) {
            WeakReference<AdCallback> reference = iterator.next();
            AdCallback ca = reference.get();
            if (ca != null && Intrinsics.areEqual(callback, ca)) {
                return;
            }
        }

        mCallbackReferenceList.add(new WeakReference(callback));
    }

    public final synchronized void unregisterAdCallback(@NotNull AdCallback callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        Iterator<WeakReference<AdCallback>> iterator = mCallbackReferenceList.iterator();

        while (iterator.hasNext()) {
            WeakReference<AdCallback> reference = iterator.next();
            AdCallback ca = reference.get();
            if (Intrinsics.areEqual(ca, callback)) {
                iterator.remove();
                break;
            }
        }
    }

    private final synchronized void notifyLoadSuccess() {
        Iterator<WeakReference<AdCallback>> iterator = mCallbackReferenceList.iterator();

        while (iterator.hasNext()) {
            WeakReference<AdCallback> reference = iterator.next();
            AdCallback ca = reference.get();
            if (ca == null) {
                iterator.remove();
            } else {
                ca.onSuccess();
            }
        }
    }

    private final synchronized void notifyLoadFail(String error) {
        Iterator<WeakReference<AdCallback>> iterator = mCallbackReferenceList.iterator();

        while (iterator.hasNext()) {
            WeakReference<AdCallback> reference = iterator.next();
            AdCallback ca = reference.get();
            if (ca == null) {
                iterator.remove();
            } else {
                ca.onFail(error);
            }
        }
    }

    private final PerformanceAdLoader.PerformanceAdTask getMFBAdTask() {
        Lazy delegate = fbAdTaskDelegate;
        KProperty property = propertyDelegates[0];
        return (PerformanceAdLoader.PerformanceAdTask) delegate.getValue();
    }

    private final PerformanceAdLoader.PerformanceAdTask getMAdmobAdTask() {
        Lazy delegate = admobAdTaskDelegate;
        KProperty property = propertyDelegates[1];
        return (PerformanceAdLoader.PerformanceAdTask) delegate.getValue();
    }

    private PerformanceAdLoader() {
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u0012\u0010\u0002\u001a\u00020\u00032\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005H&J\b\u0010\u0006\u001a\u00020\u0003H&\u00a8\u0006\u0007", d2 = {
            "Lcom/android/launcher3/util/ad/PerformanceAdLoader$AdCallback;",
            "",
            "onFail",
            "",
            "error",
            "",
            "onSuccess",
            "Acme_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
    public interface AdCallback {
        void onSuccess();

        void onFail(@Nullable String error);
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b&\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\n\u0010\u0003\u001a\u0004\u0018\u00010\0H&J\u0010\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H&\u00a8\u0006\b", d2 = {
            "Lcom/android/launcher3/util/ad/PerformanceAdLoader$PerformanceAdTask;",
            "",
            "()V",
            "getBackupTask",
            "loadAd",
            "",
            "adCallback",
            "Lcom/android/launcher3/util/ad/AdHelperX$AdCallback;",
            "Acme_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
    public static abstract class PerformanceAdTask {
        public abstract void loadAd(@NotNull AdHelperX.AdCallback adCallback);

        @Nullable
        public abstract PerformanceAdTask getBackupTask();
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\n\u0010\u0003\u001a\u0004\u0018\u00010\u0001H\u0016J\u0010\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H\u0016\u00a8\u0006\b", d2 = {
            "Lcom/android/launcher3/util/ad/PerformanceAdLoader$AdmobTask;",
            "Lcom/android/launcher3/util/ad/PerformanceAdLoader$PerformanceAdTask;",
            "()V",
            "getBackupTask",
            "loadAd",
            "",
            "adCallback",
            "Lcom/android/launcher3/util/ad/AdHelperX$AdCallback;",
            "Acme_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
    public static final class AdmobTask extends PerformanceAdTask {
        @Override
        public void loadAd(@NotNull AdHelperX.AdCallback adCallback) {
            Intrinsics.checkParameterIsNotNull(adCallback, "adCallback");
            AdHelperX.Loader.loadAdmobAd(PerformanceAdLoader.ADMOB_AD_UNIT_ID, PerformanceAdLoader.PERFORMANCE_AD_TRACKER, 3, adCallback);
        }

        @Override
        @Nullable
        public PerformanceAdLoader.PerformanceAdTask getBackupTask() {
            return null;
        }
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\n\u0010\u0003\u001a\u0004\u0018\u00010\u0001H\u0016J\u0010\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H\u0016\u00a8\u0006\b", d2 = {
            "Lcom/android/launcher3/util/ad/PerformanceAdLoader$FBAdTask;",
            "Lcom/android/launcher3/util/ad/PerformanceAdLoader$PerformanceAdTask;",
            "()V",
            "getBackupTask",
            "loadAd",
            "",
            "adCallback",
            "Lcom/android/launcher3/util/ad/AdHelperX$AdCallback;",
            "Acme_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
    public static final class FBAdTask extends PerformanceAdTask {
        @Override
        public void loadAd(@NotNull AdHelperX.AdCallback adCallback) {
            Intrinsics.checkParameterIsNotNull(adCallback, "adCallback");
            AdHelperX.Loader.loadFbAd(PerformanceAdLoader.FB_AD_UNIT_ID, PerformanceAdLoader.PERFORMANCE_AD_TRACKER, adCallback);
        }

        @Override
        @Nullable
        public PerformanceAdLoader.PerformanceAdTask getBackupTask() {
            return PerformanceAdLoader.INSTANCE.getMAdmobAdTask();
        }
    }
}
