package com.ixvonix.lib;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;
import android.util.SparseBooleanArray;

import com.obtetix.lib.kika.model.GreetingViewItem;

import org.json.JSONArray;
import org.json.JSONObject;

@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0I\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0002\b\u0007*\u0001\u000b\u0018\0 \u001f2\u00020\u0001:\u0001\u001fB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u0014H\u0002J\u0010\u0010\u0015\u001a\u0004\u0018\u00010\u00042\u0006\u0010\u0013\u001a\u00020\u0014J\u000e\u0010\u0016\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u0014J\u000e\u0010\u0017\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u0014J\u000e\u0010\u0018\u001a\u00020\u00192\u0006\u0010\u0013\u001a\u00020\u0014J\u0006\u0010\u001a\u001a\u00020\u0019J\u0010\u0010\u001b\u001a\u00020\u00192\b\u0010\u001c\u001a\u0004\u0018\u00010\u0006J\u0010\u0010\u001d\u001a\u00020\u00192\b\u0010\u001c\u001a\u0004\u0018\u00010\u0006J\u0006\u0010\u001e\u001a\u00020\u0019R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082D\u00a2\u0006\u0002\n\0R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\tX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\n\u001a\u00020\u000bX\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\fR\u000e\u0010\r\u001a\u00020\u000eX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0010X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006 ", d2 = {"Lcom/android/launcher3/launchscreen/greeting/controller/GreetingViewAdHelper;", "", "()V", "TAG", "", "adLoadFailRunnable", "Ljava/lang/Runnable;", "adLoadedRunnable", "adSwitchSparseArray", "Landroid/util/SparseBooleanArray;", "greetingAdCallback", "com/android/launcher3/launchscreen/greeting/controller/GreetingViewAdHelper$greetingAdCallback$1", "Lcom/android/launcher3/launchscreen/greeting/controller/GreetingViewAdHelper$greetingAdCallback$1;", "greetingAdLoader", "Lcom/android/launcher3/launchscreen/greeting/GreetingAdLoader;", "version", "", "canLoadId", "", "item", "Lcom/obtetix/lib/kika/model/GreetingViewItem;", "getLoadedAdUnitId", "isAdLoaded", "isAdLoading", "loadAd", "", "release", "setAdLoadFailRunnable", "runnable", "setAdLoadedRunnable", "triggerAdFail", "Companion", "Example_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
public final class GreetingViewAdHelper {
    @NotNull
    public static final String DEFAULT_AD_RULE = "{\"version\":1,\"adSwitch\":[{\"redirectType\":1,\"ad\":\"on\"},{\"redirectType\":2,\"ad\":\"on\"},{\"redirectType\":3,\"ad\":\"on\"},{\"redirectType\":4,\"ad\":\"on\"},{\"redirectType\":5,\"ad\":\"on\"}]}";
    private static final String VERSION = "version";
    private static final String AD_SWITCH = "adSwitch";
    private static final String REDIRECT_TYPE = "redirectType";
    private static final String AD = "ad";
    private static final String ON = "on";
    public static final Companion Companion = new Companion(null);
    private int version;
    private Runnable adLoadedRunnable;
    private Runnable adLoadFailRunnable;
    private final GreetingAdLoader greetingAdLoader = new GreetingAdLoader();
    private final SparseBooleanArray adSwitchSparseArray = new SparseBooleanArray();
    private final String TAG;
    private final AdHelperX.AdCallback greetingAdCallback;

    public GreetingViewAdHelper() {
        TAG = "GreetingViewAdHelper";
        greetingAdCallback = new AdHelperX.AdCallback() {
            @Override
            public void onLoaded() {
                Logger.log(getTag(GreetingViewAdHelper.this), "onAdLoaded adLoadedRunnable = " + getAdLoadedRunnable(GreetingViewAdHelper.this));
                Runnable runnable = getAdLoadedRunnable(GreetingViewAdHelper.this);
                if (runnable != null) {
                    runnable.run();
                }
                setAdLoadedRunnable(GreetingViewAdHelper.this, null);
                getLoader(GreetingViewAdHelper.this).removeCallback((AdHelperX.AdCallback) this);
            }

            @Override
            public void onFailed(@Nullable String s) {
                Logger.log(getTag(GreetingViewAdHelper.this), "onAdFailed " + s);
                Runnable runnable = getAdLoadFailRunnable(GreetingViewAdHelper.this);
                if (runnable != null) {
                    runnable.run();
                }
                setAdLoadFailRunnable(GreetingViewAdHelper.this, null);
                release();
            }

            @Override
            public void onClicked() {
            }

            @Override
            public void onShown() {
            }

            @Override
            public void onClosed() {
            }
        };
    }

    @NotNull
    public static final String getTag(GreetingViewAdHelper greetingViewAdHelper) {
        return greetingViewAdHelper.TAG;
    }

    public static final void setAdLoadedRunnable(GreetingViewAdHelper greetingViewAdHelper,
            @Nullable Runnable runnable) {
        greetingViewAdHelper.adLoadedRunnable = runnable;
    }

    @Nullable
    public static final Runnable getAdLoadedRunnable(GreetingViewAdHelper greetingViewAdHelper) {
        return greetingViewAdHelper.adLoadedRunnable;
    }

    public static final void setAdLoadFailRunnable(GreetingViewAdHelper greetingViewAdHelper,
            @Nullable Runnable runnable) {
        greetingViewAdHelper.adLoadFailRunnable = runnable;
    }

    @NotNull
    public static final GreetingAdLoader getLoader(GreetingViewAdHelper greetingViewAdHelper) {
        return greetingViewAdHelper.greetingAdLoader;
    }

    @Nullable
    public static final Runnable getAdLoadFailRunnable(GreetingViewAdHelper greetingViewAdHelper) {
        return greetingViewAdHelper.adLoadFailRunnable;
    }

    public final void release() {
        greetingAdLoader.removeCallback((AdHelperX.AdCallback) greetingAdCallback);
        greetingAdLoader.release();
    }

    @Nullable
    public final String getLoadedAdUnitId(@NotNull GreetingViewItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        if (canLoadId(item)) {
            return greetingAdLoader.getLoadedAdUnitId();
        }
        return null;
    }

    public final boolean isAdLoaded(@NotNull GreetingViewItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        if (canLoadId(item)) {
            return greetingAdLoader.isAdLoaded();
        }
        return false;
    }

    public final boolean isAdLoading(@NotNull GreetingViewItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        if (canLoadId(item)) {
            return greetingAdLoader.isAdLoading();
        }
        return false;
    }

    public final void loadAd(@NotNull GreetingViewItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        if (canLoadId(item)) {
            greetingAdLoader.addCallback((AdHelperX.AdCallback) greetingAdCallback);
            greetingAdLoader.loadAd();
        }
    }

    @Nullable
    public final Runnable getAdLoadFailRunnable() {
        return adLoadFailRunnable;
    }

    @Nullable
    public final Runnable getAdLoadedRunnable() {
        return adLoadedRunnable;
    }

    public final void setAdLoadFailRunnable(@Nullable Runnable runnable) {
        adLoadFailRunnable = runnable;
    }

    public final void setAdLoadedRunnable(@Nullable Runnable runnable) {
        adLoadedRunnable = runnable;
    }

    public final void triggerAdFail() {
        greetingAdCallback.onFailed("progress bar times up or error");
    }

    // Reads the per-redirect-type ad switches from remote config when its version grows;
    // redirect types that are not listed allow ads.
    private final boolean canLoadId(GreetingViewItem item) {
        RemoteConfigManager remoteConfig = RemoteConfigManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(remoteConfig, "FirebaseRemoteConfigManager.getInstance()");
        String adSwitchJson = remoteConfig.getGreetingAdSwitches();
        try {
            JSONObject object = new JSONObject(adSwitchJson);
            int newVersion = object.getInt(GreetingViewAdHelper.VERSION);
            if (newVersion > version) {
                adSwitchSparseArray.clear();
                JSONArray jsonArray = object.getJSONArray(GreetingViewAdHelper.AD_SWITCH);
                int length = jsonArray.length();
                for (int index = 0; index < length; index++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(index);
                    int redirectType = jsonObject.getInt(GreetingViewAdHelper.REDIRECT_TYPE);
                    boolean enabled =
                            StringsKt.equals(GreetingViewAdHelper.ON,
                                    jsonObject.getString(AD), true);
                    adSwitchSparseArray.put(redirectType, enabled);
                }
                version = newVersion;
            }
        } catch (Exception e) {
            adSwitchSparseArray.clear();
            version = 0;
        }
        return adSwitchSparseArray.get(item.redirectType, true);
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0006\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\n", d2 = {"Lcom/android/launcher3/launchscreen/greeting/controller/GreetingViewAdHelper$Companion;", "", "()V", "AD", "", "AD_SWITCH", "DEFAULT_AD_RULE", "ON", "REDIRECT_TYPE", "VERSION", "Example_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
