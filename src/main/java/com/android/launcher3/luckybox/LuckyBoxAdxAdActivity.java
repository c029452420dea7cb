package com.android.launcher3.luckybox;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.android.launcher3.LauncherApplication;
import com.ixvonix.lib.AdHooks;
import com.ixvonix.lib.AnalyticsHelper;
import com.ixvonix.lib.PublisherAdInterstitialActivity;

import java.util.HashMap;

@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = {"\0@\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00162\u00020\u0001:\u0001\u0016B\u0005\u00a2\u0006\u0002\u0010\u0002J\n\u0010\u0006\u001a\u0004\u0018\u00010\u0004H\u0014J\b\u0010\u0007\u001a\u00020\bH\u0014J\b\u0010\t\u001a\u00020\u0004H\u0014J\u0012\u0010\n\u001a\u00020\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0014J\u0018\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\b2\u0006\u0010\u0011\u001a\u00020\u0012H\u0016J\u0012\u0010\u0013\u001a\u00020\u000f2\b\u0010\u0014\u001a\u0004\u0018\u00010\u0015H\u0014R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0017"}, d2 = {"Lcom/android/launcher3/luckybox/LuckyBoxAdxAdActivity;", "Lcom/obtetix/lib/ad/activities/MADAdxBrandInterstitialActivity;", "()V", "mAdId", "", "mLayout", "getAdId", "getDisplayIconId", "", "getDisplayString", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "onKeyUp", "", "keyCode", "event", "Landroid/view/KeyEvent;", "onSkipClicked", "intent", "Landroid/content/Intent;", "Companion", "Sample_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
public final class LuckyBoxAdxAdActivity extends PublisherAdInterstitialActivity {
    public static final Companion Companion = new Companion(null);
    private static final String EXTRA_AD_ID_KEY = "EXTRA_AD_ID";
    private String TAG = "LuckyBoxActivity";
    private HashMap mViewCache;
    private String mAdId;

    @Override
    protected void onCreate(@Nullable final Bundle bundle) {
        if (getIntent() != null) {
            mAdId = getIntent().getStringExtra(LuckyBoxAdxAdActivity.EXTRA_AD_ID_KEY);
        }
        super.onCreate(bundle);
    }

    @Nullable
    @Override
    protected String getAdId() {
        return mAdId;
    }

    @NotNull
    @Override
    protected String getDisplayString() {
        return "";
    }

    @Override
    protected int getDisplayIconId() {
        return 0;
    }

    @Override
    public boolean onKeyUp(final int keyCode, @NotNull final KeyEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AnalyticsHelper.trackEvent(LauncherApplication.getInstance(), TAG, "btn_system_back", "click", null);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected boolean onSkipClicked(@Nullable final Intent intent) {
        final LauncherApplication instance = LauncherApplication.getInstance();
        final AdHooks.SkipAdHook skipAdHook;
        if (instance != null) {
            skipAdHook = instance.getSkipAdHook();
        } else {
            skipAdHook = null;
        }
        final boolean accept = skipAdHook != null ? skipAdHook.onSkipClicked(intent) : false;
        AnalyticsHelper.trackEvent(LauncherApplication.getInstance(), TAG, "skip", "click", null);
        return accept;
    }

    @NotNull
    public static final String getExtraAdIdKey() {
        return LuckyBoxAdxAdActivity.EXTRA_AD_ID_KEY;
    }

    // Looks up a view by id, remembering it for later calls
    public View findViewByIdCached(final int id) {
        if (mViewCache == null) {
            mViewCache = new HashMap<>();
        }
        View view = (View) mViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            mViewCache.put(id, view);
        }
        return view;
    }

    public void clearViewCache() {
        if (mViewCache != null) {
            mViewCache.clear();
        }
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = {"\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082D\u00a2\u0006\u0002\n\0\u00a8\u0006\n"}, d2 = {"Lcom/android/launcher3/luckybox/LuckyBoxAdxAdActivity$Companion;", "", "()V", "EXTRA_AD_ID", "", "getNewIntent", "Landroid/content/Intent;", "ctx", "Landroid/content/Context;", "adId", "Sample_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final Intent getNewIntent(@NotNull final Context context, @NotNull final String adId) {
            Intrinsics.checkParameterIsNotNull(context, "ctx");
            Intrinsics.checkParameterIsNotNull(adId, "adId");
            return new Intent(context, LuckyBoxAdxAdActivity.class).putExtra(LuckyBoxAdxAdActivity.getExtraAdIdKey(), adId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}
