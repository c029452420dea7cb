package com.android.launcher3.luckybox;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.launcher.themes.livewallpaper.R;
import com.ixvonix.lib.AdGlobals;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.AnalyticsHelper;
import com.ixvonix.lib.LuckyBoxHelper;
import com.ixvonix.lib.ThemeInstaller;

import java.util.HashMap;

@Launcher.PageName(value = "LuckyBoxRecommendThemeActivity")
@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = {"\0@\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u0007\u0018\0 \u001e2\u00020\u0001:\u0001\u001eB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0013\u001a\u00020\u0014H\u0002J\b\u0010\u0015\u001a\u00020\u0016H\u0016J\n\u0010\u0017\u001a\u0004\u0018\u00010\u0016H\u0016J\b\u0010\u0018\u001a\u00020\u0014H\u0002J\u0012\u0010\u0019\u001a\u00020\u00142\b\u0010\u001a\u001a\u0004\u0018\u00010\u001bH\u0014J\b\u0010\u001c\u001a\u00020\u0014H\u0002J\b\u0010\u001d\u001a\u00020\u0014H\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u001a\u0010\u0005\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u0011\u0010\u000b\u001a\u00020\f\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000eR\u000e\u0010\u000f\u001a\u00020\u0010X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u0010X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\u0010X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u001f"}, d2 = {"Lcom/android/launcher3/luckybox/LuckyBoxRecommendThemeActivity;", "Lcom/android/launcher3/BaseActivity;", "()V", "mIvRecommendTheme", "Landroid/widget/ImageView;", "mLauncherTheme", "Lcom/obtetix/lib/kika/model/Launcher;", "getMLauncherTheme", "()Lcom/obtetix/lib/kika/model/Launcher;", "setMLauncherTheme", "(Lcom/obtetix/lib/kika/model/Launcher;)V", "mRecommendThemeUpdateListener", "Lcom/android/launcher3/luckybox/LuckyBoxHelper$RecommendThemeUpdateListener;", "getMRecommendThemeUpdateListener", "()Lcom/android/launcher3/luckybox/LuckyBoxHelper$RecommendThemeUpdateListener;", "mTvAdMark", "Landroid/widget/TextView;", "mTvBtnInstall", "mTvBtnPlayAgain", "checkToGoDownloadTheme", "", "getKaolaPageName", "", "getSubPageName", "loadRecommendThemePreview", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "setupRecommendTheme", "setupViews", "Companion", "Sample_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
public final class LuckyBoxRecommendThemeActivity extends BaseActivity {
    public static final Companion Companion = new Companion(null);
    @NotNull
    public static final String TAG = "LuckyBox";
    private HashMap mViewCache;
    private TextView mTvAdMark;
    private ImageView mIvRecommendTheme;
    private TextView mTvBtnPlayAgain;
    private TextView mTvBtnInstall;
    @NotNull
    private com.obtetix.lib.kika.model.Launcher mLauncherTheme;
    @NotNull
    private final LuckyBoxHelper.RecommendThemeUpdateListener mRecommendThemeUpdateListener;

    public LuckyBoxRecommendThemeActivity() {
        mLauncherTheme = new com.obtetix.lib.kika.model.Launcher();
        mRecommendThemeUpdateListener = (LuckyBoxHelper.RecommendThemeUpdateListener)new LuckyBoxHelper.RecommendThemeUpdateListener() {
            @Override
            public void onRecommendThemeUpdated(@NotNull final com.obtetix.lib.kika.model.Launcher mLauncherTheme) {
                Intrinsics.checkParameterIsNotNull(mLauncherTheme, "launcher");
                LuckyBoxRecommendThemeActivity.this.setMLauncherTheme(mLauncherTheme);
                LuckyBoxRecommendThemeActivity.this.loadRecommendThemePreview();
            }
        };
    }

    @NotNull
    public final com.obtetix.lib.kika.model.Launcher getMLauncherTheme() {
        return mLauncherTheme;
    }

    public final void setMLauncherTheme(@NotNull final com.obtetix.lib.kika.model.Launcher mLauncherTheme) {
        Intrinsics.checkParameterIsNotNull(mLauncherTheme, "<set-?>");
        this.mLauncherTheme = mLauncherTheme;
    }

    @NotNull
    public final LuckyBoxHelper.RecommendThemeUpdateListener getMRecommendThemeUpdateListener() {
        return mRecommendThemeUpdateListener;
    }

    @Override
    protected void onCreate(@Nullable final Bundle bundle) {
        super.onCreate(bundle);
        setupViews();
        setupRecommendTheme();
    }

    private final void setupViews() {
        this.setContentView(R.layout.activity_lucky_box_recommend_theme);
        final View viewById = this.findViewById(R.id.iv_lucky_box_recommend_theme);
        Intrinsics.checkExpressionValueIsNotNull(viewById, "findViewById(R.id.iv_lucky_box_recommend_theme)");
        (this.mIvRecommendTheme = (ImageView)viewById).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                LuckyBoxRecommendThemeActivity.this.installRecommendTheme();
            }
        });
        final View viewById2 = this.findViewById(R.id.tv_ad_mark);
        Intrinsics.checkExpressionValueIsNotNull(viewById2, "findViewById(R.id.tv_ad_mark)");
        this.mTvAdMark = (TextView)viewById2;
        final View viewById3 = this.findViewById(R.id.tv_btn_play_again);
        Intrinsics.checkExpressionValueIsNotNull(viewById3, "findViewById(R.id.tv_btn_play_again)");
        (this.mTvBtnPlayAgain = (TextView)viewById3).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                final Intent intent = new Intent();
                intent.putExtra("extra_auto_rotate_spinner", true);
                LuckyBoxRecommendThemeActivity.this.setResult(-1, intent);
                AnalyticsHelper.trackEvent(LuckyBoxRecommendThemeActivity.this.getApplicationContext(), "LuckyBoxRecommendThemeActivity", "btn_play_again", "click", null);
                LuckyBoxRecommendThemeActivity.this.finish();
            }
        });
        final View viewById4 = this.findViewById(R.id.tv_btn_install);
        Intrinsics.checkExpressionValueIsNotNull(viewById4, "findViewById(R.id.tv_btn_install)");
        (this.mTvBtnInstall = (TextView)viewById4).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                LuckyBoxRecommendThemeActivity.this.installRecommendTheme();
                AnalyticsHelper.trackEvent(LuckyBoxRecommendThemeActivity.this.getApplicationContext(), "LuckyBoxRecommendThemeActivity", "btn_install", "click", null);
            }
        });
    }

    // Shows the recommended theme now if it is ready, otherwise waits for it
    private final void setupRecommendTheme() {
        if (!LuckyBoxHelper.INSTANCE.getMRecommendThemeReady()) {
            LuckyBoxHelper.INSTANCE.registerRecommendThemeUpdateListener((LuckyBoxHelper.RecommendThemeUpdateListener)this.mRecommendThemeUpdateListener);
        }
        else {
            this.mLauncherTheme = LuckyBoxHelper.INSTANCE.getMRecommendLauncherTheme();
            this.loadRecommendThemePreview();
        }
    }

    private final void loadRecommendThemePreview() {
        final LauncherApplication instance = LauncherApplication.getInstance();
        if (!TextUtils.isEmpty((CharSequence)this.mLauncherTheme.preview) && instance != null) {
            final DrawableRequestBuilder<String> listener = Glide.with((Context)instance).load(this.mLauncherTheme.preview).listener((RequestListener<? super String, GlideDrawable>)new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(@Nullable final Exception ex, @Nullable final String model, @Nullable final Target<GlideDrawable> target, final boolean isFirstResource) {
                    LuckyBoxRecommendThemeActivity.this.mTvAdMark.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(@Nullable final GlideDrawable glideDrawable, @Nullable final String model, @Nullable final Target<GlideDrawable> target, final boolean isFromMemoryCache, final boolean isFirstResource) {
                    LuckyBoxRecommendThemeActivity.this.mTvAdMark.setVisibility(View.VISIBLE);
                    return false;
                }
            });
            listener.centerCrop().placeholder(com.obtetix.lib.cw.R.color.image_place_holder).error(com.obtetix.lib.cw.R.color.image_place_holder).into(this.mIvRecommendTheme);
        }
    }

    private final void installRecommendTheme() {
        final com.obtetix.lib.kika.model.Launcher launcher = this.mLauncherTheme;
        if (TextUtils.isEmpty((CharSequence)launcher.pkgName)) {
            return;
        }
        ThemeInstaller.installTheme(this.getApplicationContext(), launcher.pkgName, AdGlobals.getBrandName(), "LuckyBox");
    }

    @NotNull
    @Override
    public String getPageName() {
        return "LuckyBoxRecommendThemeActivity";
    }

    @Nullable
    @Override
    public String getSubPageName() {
        return null;
    }

    // Looks up a view by id, remembering it for later calls
    public View findViewByIdCached(final int n) {
        if (this.mViewCache == null) {
            this.mViewCache = new HashMap();
        }
        View view = (View)this.mViewCache.get(n);
        if (view == null) {
            view = this.findViewById(n);
            this.mViewCache.put(n, (View)view);
        }
        return view;
    }

    public void clearViewCache() {
        if (this.mViewCache != null) {
            this.mViewCache.clear();
        }
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = {"\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bR\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\t" }, d2 = { "Lcom/android/launcher3/luckybox/LuckyBoxRecommendThemeActivity$Companion;", "", "()V", "TAG_MEDIUM", "", "newIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "Sample_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease" })
    public static final class Companion
    {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final Intent newIntent(@NotNull final Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return new Intent(context, LuckyBoxRecommendThemeActivity.class);
        }
    }
}
