/*
 * A full-screen native ad screen built on a base ad activity and configured entirely by intent
 * extras written in the static createIntent factories. onCreate copies the ad id, layout name,
 * next intent and force flag into fields before the base onCreate runs, and the overridden getters
 * hand them back to the base class. onResume stamps a start time, finish turns it into a shown
 * duration once, and getResultIntent returns it. Back and skip both start the stored next intent
 * and log an analytics event under the layout name, which falls back to a fixed name when empty.
 */
package com.android.launcher3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.google.android.gms.ads.formats.NativeAd;
import com.ixvonix.lib.AdConfig;
import com.ixvonix.lib.AdHooks;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AnalyticsHelper;
import com.ixvonix.lib.NativeAdInterstitialActivity;

public class FullScreenAdActivity extends NativeAdInterstitialActivity {
    /**
     * Extra keys written by createIntent and read in onCreate; showDurationKey is public so the
     * caller can read the duration from the result intent.
     */
    private static final String adIdKey = "EXTRA_AD_ID";
    private static final String forceShowAdKey = "EXTRA_FORCE_SHOW_AD";
    private static final String layoutKey = "EXTRA_LAYOUT";
    private static final String nextIntentKey = "EXTRA_NEXT_INTENT";
    public static final String showDurationKey = "KEY_SHOW_DURATION";
    private String adId = null;
    private boolean forceShowAd = false;
    private String layout = null;
    private Intent nextIntent = null;
    private long startTime = 0;
    /**
     * Set on the first finish so a repeated finish does not subtract the stored duration from the
     * current time.
     */
    private boolean durationRecorded = false;

    public static Intent createIntent(@NonNull Context context, @NonNull String adId) {
        Intent intent = new Intent(context, FullScreenAdActivity.class);
        intent.putExtra(adIdKey, adId);
        return intent;
    }

    public static Intent createIntent(@NonNull Context context, @NonNull String adId, boolean forceShow) {
        Intent intent = createIntent(context, adId);
        intent.putExtra(forceShowAdKey, forceShow);
        return intent;
    }

    /**
     * nextActivity becomes an explicit intent that is started later when the ad is left by back or
     * skip.
     */
    public static Intent createIntent(@NonNull Context context, @NonNull String adId, @NonNull String layout, @NonNull Class<? extends Activity> nextActivity) {
        Intent intent = new Intent(context, FullScreenAdActivity.class);
        intent.putExtra(adIdKey, adId);
        intent.putExtra(layoutKey, layout);
        intent.putExtra(nextIntentKey, new Intent(context, nextActivity));
        return intent;
    }

    public static Intent createIntent(@NonNull Context context, @NonNull String adId, @NonNull String layout, @Nullable Intent nextIntent) {
        Intent intent = new Intent(context, FullScreenAdActivity.class);
        intent.putExtra(adIdKey, adId);
        intent.putExtra(layoutKey, layout);
        intent.putExtra(nextIntentKey, nextIntent);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle saveInstanceState) {
        // A missing extra leaves adId, layout and nextIntent null and keeps forceShowAd false.
        Intent intent = getIntent();
        if (intent != null) {
            this.adId = intent.getStringExtra(adIdKey);
            this.layout = intent.getStringExtra(layoutKey);
            this.nextIntent = (Intent) intent.getParcelableExtra(nextIntentKey);
            this.forceShowAd = intent.getBooleanExtra(forceShowAdKey, this.forceShowAd);
        }
        super.onCreate(saveInstanceState);
    }

    @Override
    protected NativeAd loadNativeAd() {
        // With forceShowAd set, the ad is taken from AdManager by id with the flag true instead of
        // through the base class loading.
        return this.forceShowAd ? AdManager.getInstance().getNativeAd(getAdId(), true) : super.loadNativeAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume overwrites the stamp, so after a pause and resume only the time since the
        // last resume is counted.
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void finish() {
        // From here on startTime holds how long the ad was shown.
        if (!this.durationRecorded) {
            this.durationRecorded = true;
            this.startTime = this.startTime > 0 ? System.currentTimeMillis() - this.startTime : 0;
        }
        super.finish();
    }

    @Override
    @Nullable
    protected Intent getResultIntent() {
        Intent resultIntent = new Intent();
        // startTime is a duration only once finish() has run; before that it is the resume
        // timestamp. If onResume never ran the duration is 0.
        // Example: resumed at 10000 ms and finished at 13500 ms gives 3500.
        resultIntent.putExtra(showDurationKey, this.startTime);
        return resultIntent;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back starts the next intent and logs the press before the base class handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            releaseNativeAd();
            LauncherApplication context = LauncherApplication.getInstance();
            // The fallback is stored in the field, so later skip logging uses the same name.
            if (TextUtils.isEmpty(this.layout)) {
                this.layout = "all_apps_back_ad";
            }
            AnalyticsHelper.logEvent((Context) context, this.layout, "btn_system_back", "click", null);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected boolean canFinish(Intent intent) {
        // With no application instance there is no hook and no skip event, but the next intent is
        // still started.
        LauncherApplication context = LauncherApplication.getInstance();
        AdHooks.SkipAdHook hook = null;
        if (context != null) {
            hook = context.getSkipAdHook();
        }
        Intent intent2 = getNextIntent();
        // A hook that accepts the next intent makes canFinish return true at once, before any
        // intent is started or event logged.
        if (hook != null && hook.onSkipClicked(intent2)) {
            return true;
        }
        releaseNativeAd();
        if (TextUtils.isEmpty(this.layout)) {
            this.layout = "all_apps_back_ad";
        }
        if (context != null) {
            AnalyticsHelper.logEvent((Context) context, this.layout, "skip", "click", null);
        }
        return false;
    }

    /**
     * Starts the stored next intent when one was given; with none it does nothing.
     */
    protected void releaseNativeAd() {
        Intent intent = getNextIntent();
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Nullable
    private Intent getNextIntent() {
        return this.nextIntent;
    }

    @Override
    protected String getAdId() {
        return this.adId;
    }

    @Override
    protected String getDefaultLayout() {
        return AdConfig.getDefaultLayout();
    }

    @Override
    protected int getDefaultLayoutId() {
        return AdConfig.getDefaultLayoutId();
    }
}
