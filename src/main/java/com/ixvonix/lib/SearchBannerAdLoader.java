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
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.JvmStatic;
import java.lang.ref.WeakReference;

/**
 * SearchBannerAdLoader
 * Used to load the banner ad on the search page. It wraps a Facebook native banner ad task, which falls back
 * to the native ad task when it fails.
 */
@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0/\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0010\u0002\n\u0002\b\u0007*\u0001\u0006\u0018\0 \u00182\u00020\u0001:\u0005\u0018\u0019\u001a\u001b\u001cB\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0014\u001a\u0004\u0018\u00010\u0001J\u0006\u0010\u0015\u001a\u00020\u0016J\u0006\u0010\u0017\u001a\u00020\u0016R\u0010\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u0007R\u0014\u0010\b\u001a\b\u0012\u0004\u0012\u00020\u00030\tX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\n\u001a\u0004\u0018\u00010\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001b\u0010\f\u001a\u00020\u000b8FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u000f\u0010\u0010\u001a\u0004\b\r\u0010\u000eR\u001b\u0010\u0011\u001a\u00020\u000b8FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0013\u0010\u0010\u001a\u0004\b\u0012\u0010\u000e\u00a8\u0006\u001d", d2 = {"Lcom/android/launcher3/util/ad/SearchBannerAdLoader;", "", "callback", "Lcom/android/launcher3/util/ad/SearchBannerAdLoader$SearchBannerAdCallback;", "(Lcom/android/launcher3/util/ad/SearchBannerAdLoader$SearchBannerAdCallback;)V", "adCallback", "com/android/launcher3/util/ad/SearchBannerAdLoader$adCallback$1", "Lcom/android/launcher3/util/ad/SearchBannerAdLoader$adCallback$1;", "callbackRef", "Ljava/lang/ref/WeakReference;", "currentAdTask", "Lcom/android/launcher3/util/ad/SearchBannerAdLoader$SearchBannerAdTask;", "fbNativeBannerAdTask", "getFbNativeBannerAdTask", "()Lcom/android/launcher3/util/ad/SearchBannerAdLoader$SearchBannerAdTask;", "fbNativeBannerAdTask$delegate", "Lkotlin/Lazy;", "nativeAdTask", "getNativeAdTask", "nativeAdTask$delegate", "getCachedAd", "loadAd", "", "release", "Companion", "FbNativeBannerAdTask", "NativeAdTask", "SearchBannerAdCallback", "SearchBannerAdTask", "Sample_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
public final class SearchBannerAdLoader {
    @NotNull
    private final Lazy nativeAdTask$delegate;
    @NotNull
    private final Lazy fbNativeBannerAdTask$delegate;
    private SearchBannerAdTask currentAdTask;
    private final WeakReference<SearchBannerAdCallback> callbackRef;
    private final AdManager2.AdCallback adCallback;

    private static final String LOG_TAG;
    static final KProperty[] $$delegatedProperties;
    public static final Companion Companion;

    @NotNull
    public final SearchBannerAdTask getNativeAdTask() {
        Lazy lazy = this.nativeAdTask$delegate;
        KProperty property = $$delegatedProperties[0];
        return (SearchBannerAdTask) lazy.getValue();
    }

    @NotNull
    public final SearchBannerAdTask getFbNativeBannerAdTask() {
        Lazy lazy = this.fbNativeBannerAdTask$delegate;
        KProperty property = $$delegatedProperties[1];
        return (SearchBannerAdTask) lazy.getValue();
    }

    public final void loadAd() {
        RemoteConfigManager adConfig = RemoteConfigManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(adConfig, "FirebaseRemoteConfigManager.getInstance()");
        SearchBannerAdTask task;
        if (adConfig.isSearchBannerFbAdEnabled()) {
            task = this.getFbNativeBannerAdTask();
        } else {
            task = this.getNativeAdTask();
        }

        this.currentAdTask = task;
        if (this.currentAdTask != null) {
            task = this.currentAdTask;
            if (task != null) {
                task.loadAd((AdManager2.AdCallback) this.adCallback);
            }
        }

    }

    @Nullable
    public final Object getCachedAd() {
        return AdManager2.getSearchPageBottomAd();
    }

    public final void release() {
        AdManager2.releaseSearchPageBottomAlt();
        AdManager2.releaseSearchPageBottomFb();
    }

    public static final String getLogTag() {
        return LOG_TAG;
    }

    static {
        KProperty[] properties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SearchBannerAdLoader.class), "nativeAdTask", "getNativeAdTask()Lcom/android/launcher3/util/ad/SearchBannerAdLoader$SearchBannerAdTask;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SearchBannerAdLoader.class), "fbNativeBannerAdTask", "getFbNativeBannerAdTask()Lcom/android/launcher3/util/ad/SearchBannerAdLoader$SearchBannerAdTask;"))};
        $$delegatedProperties = properties;
        Companion = new Companion(null);
        LOG_TAG = "acw";
    }

    public SearchBannerAdLoader(@NotNull SearchBannerAdCallback callback) {
        super();
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        this.nativeAdTask$delegate = LazyKt.lazy((Function0) (new Function0() {
            @NotNull
            public final NativeAdTask createTask() {
                return new NativeAdTask(SearchBannerAdLoader.this);
            }

            @Override
            public Object invoke() {
                return this.createTask();
            }
        }));
        this.fbNativeBannerAdTask$delegate = LazyKt.lazy((Function0) (new Function0() {
            @NotNull
            public final FbNativeBannerAdTask createTask() {
                return new FbNativeBannerAdTask(SearchBannerAdLoader.this);
            }

            @Override
            public Object invoke() {
                return this.createTask();
            }
        }));
        this.callbackRef = new WeakReference<>(callback);
        this.adCallback = new AdManager2.AdCallback() {
            @Override
            public void onAdLoaded(@NotNull Object nativeAd) {
                Intrinsics.checkParameterIsNotNull(nativeAd, "nativeAd");
                WeakReference<SearchBannerAdCallback> reference = SearchBannerAdLoader.this.callbackRef;
                if (reference != null) {
                    SearchBannerAdCallback searchCallback = (SearchBannerAdCallback) reference.get();
                    if (searchCallback != null) {
                        searchCallback.onSuccess(nativeAd);
                    }
                }

            }

            @Override
            public void onAdFailed(@NotNull Throwable error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                SearchBannerAdTask failedTask = SearchBannerAdLoader.this.currentAdTask;
                SearchBannerAdTask backupTask = failedTask != null ? failedTask.getBackupTask() : null;
                if (backupTask != null) {
                    // Retry with the backup task, reporting to this same callback.
                    SearchBannerAdLoader.this.currentAdTask = backupTask;
                    backupTask.loadAd((AdManager2.AdCallback) this);
                } else {
                    SearchBannerAdLoader.this.currentAdTask = null;
                    WeakReference<SearchBannerAdCallback> reference = SearchBannerAdLoader.this.callbackRef;
                    if (reference != null) {
                        SearchBannerAdCallback searchCallback = (SearchBannerAdCallback) reference.get();
                        if (searchCallback != null) {
                            searchCallback.onFail(error);
                        }
                    }
                }

            }
        };
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0003\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\u0010\u0010\u0006\u001a\u00020\u00032\u0006\u0010\u0007\u001a\u00020\u0001H&\u00a8\u0006\b", d2 = {"Lcom/android/launcher3/util/ad/SearchBannerAdLoader$SearchBannerAdCallback;", "", "onFail", "", "error", "", "onSuccess", "nativeAd", "Sample_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
    public interface SearchBannerAdCallback {
        void onSuccess(@NotNull Object nativeAd);

        void onFail(@NotNull Throwable error);
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b&\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\n\u0010\u0007\u001a\u0004\u0018\u00010\0H&J\u0010\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bH&R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\f", d2 = {"Lcom/android/launcher3/util/ad/SearchBannerAdLoader$SearchBannerAdTask;", "", "adLoader", "Lcom/android/launcher3/util/ad/SearchBannerAdLoader;", "(Lcom/android/launcher3/util/ad/SearchBannerAdLoader;)V", "getAdLoader", "()Lcom/android/launcher3/util/ad/SearchBannerAdLoader;", "getBackupTask", "loadAd", "", "adCallback", "Lcom/android/launcher3/util/AdHelper$LoadAdCallback;", "Sample_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
    public abstract static class SearchBannerAdTask {
        @NotNull
        private final SearchBannerAdLoader adLoader;

        public abstract void loadAd(@NotNull AdManager2.AdCallback adCallback);

        @Nullable
        public abstract SearchBannerAdTask getBackupTask();

        @NotNull
        public final SearchBannerAdLoader getAdLoader() {
            return this.adLoader;
        }

        public SearchBannerAdTask(@NotNull SearchBannerAdLoader adLoader) {
            super();
            Intrinsics.checkParameterIsNotNull(adLoader, "adLoader");
            this.adLoader = adLoader;
        }
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\n\u0010\u0005\u001a\u0004\u0018\u00010\u0001H\u0016J\u0010\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tH\u0016\u00a8\u0006\n", d2 = {"Lcom/android/launcher3/util/ad/SearchBannerAdLoader$NativeAdTask;", "Lcom/android/launcher3/util/ad/SearchBannerAdLoader$SearchBannerAdTask;", "adLoader", "Lcom/android/launcher3/util/ad/SearchBannerAdLoader;", "(Lcom/android/launcher3/util/ad/SearchBannerAdLoader;)V", "getBackupTask", "loadAd", "", "adCallback", "Lcom/android/launcher3/util/AdHelper$LoadAdCallback;", "Sample_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
    public static final class NativeAdTask extends SearchBannerAdTask {
        @Override
        public void loadAd(@NotNull AdManager2.AdCallback adCallback) {
            Intrinsics.checkParameterIsNotNull(adCallback, "adCallback");
            Logger.log(Companion.getLogTag(), "NativeAdTask.loadAd");
            AdManager2.loadSearchPageBottomAlt(adCallback);
        }

        @Override
        @Nullable
        public SearchBannerAdTask getBackupTask() {
            return null;
        }

        public NativeAdTask(@NotNull SearchBannerAdLoader adLoader) {
            super(adLoader);
            Intrinsics.checkParameterIsNotNull(adLoader, "adLoader");
        }
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\n\u0010\u0005\u001a\u0004\u0018\u00010\u0001H\u0016J\u0010\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tH\u0016\u00a8\u0006\n", d2 = {"Lcom/android/launcher3/util/ad/SearchBannerAdLoader$FbNativeBannerAdTask;", "Lcom/android/launcher3/util/ad/SearchBannerAdLoader$SearchBannerAdTask;", "adLoader", "Lcom/android/launcher3/util/ad/SearchBannerAdLoader;", "(Lcom/android/launcher3/util/ad/SearchBannerAdLoader;)V", "getBackupTask", "loadAd", "", "adCallback", "Lcom/android/launcher3/util/AdHelper$LoadAdCallback;", "Sample_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
    public static final class FbNativeBannerAdTask extends SearchBannerAdTask {
        @Override
        public void loadAd(@NotNull AdManager2.AdCallback adCallback) {
            Intrinsics.checkParameterIsNotNull(adCallback, "adCallback");
            Logger.log(Companion.getLogTag(), "FbNativeBannerAdTask.loadAd");
            AdManager2.loadSearchPageBottomFb(adCallback);
        }

        // Falls back to the native ad task.
        @Override
        @Nullable
        public SearchBannerAdTask getBackupTask() {
            return this.getAdLoader().getNativeAdTask();
        }

        public FbNativeBannerAdTask(@NotNull SearchBannerAdLoader adLoader) {
            super(adLoader);
            Intrinsics.checkParameterIsNotNull(adLoader, "adLoader");
        }
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R$\u0010\u0003\u001a\n \u0005*\u0004\u0018\u00010\u00040\u00048\u0006X\u0087\u0004\u00a2\u0006\u000e\n\0\u0012\u0004\b\u0006\u0010\u0002\u001a\u0004\b\u0007\u0010\b\u00a8\u0006\t", d2 = {"Lcom/android/launcher3/util/ad/SearchBannerAdLoader$Companion;", "", "()V", "LOG_TAG", "", "kotlin.jvm.PlatformType", "LOG_TAG$annotations", "getLOG_TAG", "()Ljava/lang/String;", "Sample_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
    public static final class Companion {
        @JvmStatic
        public static void LOG_TAG$annotations() {
        }

        public final String getLogTag() {
            return SearchBannerAdLoader.LOG_TAG;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

}
