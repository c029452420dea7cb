/*
 * Runs the first-run setup flow: it shows a welcome page or a wallpaper chooser, may show a
 * redirect page, then opens the launcher, the theme center or the wallpaper center and finishes.
 * onCreate calls applySetupState(true, true), which adds the welcome fragment and starts
 * RedirectDetailLoader. The loader callback stores redirectTarget and redirectState; once loading
 * finishes, it either preloads an ad and a preview image on an IO thread or goes straight to the
 * redirect check. Fragments call back through LandingListener, and onStartRequested either shows
 * RedirectFragment with a 10 s timeout or picks a destination. The flags paused, stopped and
 * pendingRedirect hold back launches and fragment changes until the activity is visible again.
 */
package com.android.launcher3.landing.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.themes.ThemeCenterActivity;
import com.android.launcher3.themes.model.LocalThemeItem;
import com.android.launcher3.wallpapers.WallpaperCenterActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.launcher.themes.livewallpaper.R;
import com.ixvonix.lib.DeepLinkInfo;
import com.ixvonix.lib.ScreenSize;
import com.ixvonix.lib.Logger;
import com.ixvonix.lib.FinishTarget;
import com.ixvonix.lib.ChannelConfig;
import com.ixvonix.lib.PageStatistic;
import com.ixvonix.lib.WallpaperTabAdapter;
import com.ixvonix.lib.NetworkUtils;
import com.ixvonix.lib.EventParams;
import com.ixvonix.lib.AnalyticsHelper;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.BaseFragment;
import com.ixvonix.lib.LauncherFeatureFlags;
import com.ixvonix.lib.RemoteConfigManager;
import com.ixvonix.lib.ChooseWallpaperFragment;
import com.ixvonix.lib.WelcomeFragment;
import com.ixvonix.lib.SetupStepFragment;
import com.ixvonix.lib.RedirectFragment;
import com.ixvonix.lib.LandingListener;
import com.ixvonix.lib.PreInstalledPkgInfo;
import com.ixvonix.lib.RedirectDetailLoader;
import com.ixvonix.lib.MiscPrefs;
import com.ixvonix.lib.SetAsDefaultHelper;
import com.ixvonix.lib.LoadCallback;
import com.ixvonix.lib.LocalThemeLoader;
import com.ixvonix.lib.AdManager2;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The screen name given here matches the string that getPageName returns.
 */
@Launcher.ScreenName(name = "LandingActivity")
public class LandingActivity extends BaseActivity implements LandingListener {
    /**
     * Argument key for the setup fragments; the welcome page always gets true, while the wallpaper
     * chooser gets true only when the welcome page was skipped.
     */
    public static final String SHOW_TOC_VIEW = "show_toc_view";
    private static final String TAG = "LandingActivity";

    private static final String SETUP_WELCOME_PAGE_EVENT = "setup_welcome_page_show";
    private static final String SETUP_WALLPAPER_PAGE_EVENT = "setup_choose_wallpaper_page_show";
    /**
     * Firebase user property name; its value is showWelcome written as "true" or "false".
     */
    private static final String SHOW_SETUP_WELCOME_PAGE_PROPERTY = "show_setup_welcome_page";

    // Pause and resume status.
    private boolean paused = true;
    // Stop and start status.
    private boolean stopped = false;
    // If target is ready, but we cannot start target activity by pause status.
    private Launcher.LaunchSource pendingTarget;

    // Create intent.
    public static Intent createIntent(Context context) {
        return new Intent(context, LandingActivity.class);
    }

    // -------------------- [ Define timer to check redirect timeout start ] --------

    // Timer to check redirect.
    private Timer timer = null;

    // Set once the redirect check has run.
    private boolean pendingRedirect = false;

    /**
     * Cancels any old timer before making a new daemon timer, so only one timeout can be pending;
     * scheduleTimeout does nothing unless this has run first.
     */
    private void restartTimer() {
        cancelTimer();
        timer = new Timer(true);
    }

    /**
     * Synchronized because this runs both on the main thread and on the Timer thread inside the
     * timeout task; setting timer to null makes a later scheduleTimeout a no-op.
     */
    private void cancelTimer() {
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            timer = null;
        }
    }

    /**
     * Schedules one task that fires after 10 s, runs the redirect check and then drops the timer;
     * if loading finishes first, finishLoading cancels the timer and the task never runs.
     */
    private void scheduleTimeout() {
        if (timer != null) {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer thread, so runRedirectCheck posts to the main handler
                    // instead of touching fragments here.
                    runRedirectCheck();
                    cancelTimer();
                }
            };
            // The 10 s matches the latch wait in prepareInBackground, so the redirect page waits
            // at most about that long either way.
            timer.schedule(timerTask, TimeUnit.SECONDS.toMillis(10));
        }

    }

    // -------------------- [ Define timer to check redirect timeout end ] ----------

    // Redirect loading state: 1 while loading, 2 when finished.
    private int redirectState = 0;

    // The detail data of redirect target.
    private PreInstalledPkgInfo redirectTarget;

    // Main thread handler.
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Callback of the loader for the redirect target detail.
    private RedirectDetailLoader.RedirectLoaderCallback listener = new RedirectDetailLoader.RedirectLoaderCallback() {
        @Override
        public void onResult(@Nullable PreInstalledPkgInfo info) {
            // A null info means the loader found no redirect destination, and onStartRequested
            // then falls through to the deep-link and remote-config choices.
            redirectTarget = info;
        }

        @Override
        public void onLoadingStateChange(int state) {
            redirectState = state;

            // Only the finished state acts: with a target, the ad and preview image are preloaded
            // before redirecting; without one, the check runs at once.
            if (state == 2) {
                if (redirectTarget != null) {
                    prepareInBackground();
                } else {
                    finishLoading();
                }
            }
        }
    };

    /**
     * Built with the callback above when the field is initialized; startLoading is called only
     * from applySetupState, and onDestroy releases it.
     */
    private RedirectDetailLoader presenter = new RedirectDetailLoader(listener);

    // If current has local themes
    private boolean hasLocalThemes = false;

    // Whether the welcome page and the wallpaper chooser are shown.
    private boolean showWelcome;
    private boolean showWallpaperChoice;

    // Loading latch.
    private CountDownLatch loadLatch;

    // Check redirect status timeout task.
    private final Runnable redirectCheck = new Runnable() {
        @Override
        @MainThread
        public void run() {
            // Set before the stopped check so that onStart runs this again, and so that
            // tryShowThemeChooser will not show RedirectFragment a second time.
            pendingRedirect = true;
            // While stopped, fragment changes and launches wait; onStart sees pendingRedirect and
            // calls runRedirectCheck again.
            if (stopped) {
                return;
            }
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
            // Acts only when the redirect page is still on screen; because pendingRedirect is now
            // true, onStartRequested skips the chooser and goes to a destination.
            if (fragment instanceof RedirectFragment) {
                onStartRequested();
            }
        }
    };

    /**
     * Holds the background preload from prepareInBackground so onDestroy can unsubscribe it.
     */
    private Subscription subscription;

    private void runRedirectCheck() {
        // Removing a queued copy first means that the timer, the loader and onStart together leave
        // at most one queued run of the check.
        mainHandler.removeCallbacks(redirectCheck);
        // Runs inline on the main thread and posts from any other thread, so redirectCheck only
        // ever runs on the main looper.
        if (mainHandler.getLooper() == Looper.myLooper()) {
            redirectCheck.run();
        } else {
            mainHandler.post(redirectCheck);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        // If the app is already the default launcher before the first launch, the prefs record
        // that under "sp_set_as_default_launcher_by".
        if (SetAsDefaultHelper.isDefaultLauncher(this, new ComponentName(this, Launcher.class))) {
            SharedPreferences sharedPreferences = LauncherFeatureFlags.getPrefs(LauncherApplication.getInstance());
            if (sharedPreferences != null) {
                sharedPreferences.edit().putString("sp_set_as_default_launcher_by", "before_first_launch").apply();
            }
        }
        setImmersiveUi();
        // Both the welcome page and the wallpaper chooser start enabled, so the welcome fragment
        // is added and the redirect loader starts.
        applySetupState(true, true);

        // The loaded result only sets hasLocalThemes; if it has not arrived when
        // tryShowThemeChooser runs, the flag is still false.
        loadLocalThemes();
    }

    // -------------------- [ Override activity life cycle method here. Begin. ] ----

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Replays a launch that launchTargetWithTheme put off while the activity was paused; only
        // the mode was stored, so the replay passes null theme arguments.
        if (pendingTarget != null) {
            onLandingModeChosen(pendingTarget);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
        // The redirect check fired while the activity was stopped, so it runs now; the timer is
        // cancelled first so it cannot fire a second check.
        if (pendingRedirect) {
            cancelTimer();
            runRedirectCheck();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the loader, drops any queued check and the theme-detail ad, and unsubscribes
        // the preload so its result never reaches a destroyed activity.
        presenter.release();
        mainHandler.removeCallbacks(redirectCheck);
        AdManager2.releaseThemeDetail();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    // -------------------- [ Override activity life cycle method here. End. ] ------

    // -------------------- [ Setup UI here. Begin. ] -------------------------------

    private void setImmersiveUi() {
        // Flags are ORed into the current visibility so the flags already set stay in place; the
        // content lays out behind the status and navigation bars and the status bar is hidden.
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }
    // -------------------- [ Setup UI here. End. ] ---------------------------------

    private void applySetupState(boolean showWelcomeView, boolean showWallpaperChoice) {
        // Both flags are stored before onRedirectRequested reads showWelcome.
        this.showWelcome = showWelcomeView;
        this.showWallpaperChoice = showWallpaperChoice;
        // Adds a page only when R.id.content is empty, so a fragment already in the container is
        // not covered by a second one.
        if (!hasContentFragment()) {
            // add a field named SHOW_SETUP_WELCOME_PAGE_PROPERTY to
            // firebase user property, when true show welcome page, otherwise don't show.
            FirebaseAnalytics.getInstance(this).setUserProperty(SHOW_SETUP_WELCOME_PAGE_PROPERTY,
                    String.valueOf(showWelcome));
            onRedirectRequested();
        }
        // When the chooser is off, the loader never starts, redirectState stays 0,
        // RedirectFragment is never shown and redirectTarget stays null.
        if (showWallpaperChoice) {
            presenter.startLoading();
        }
    }

    private boolean hasContentFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        return fragment != null;
    }

    // -------------------- [ Interface implementation for LandingListener. Begin. ] -----

    @Override
    public void onRedirectRequested() {
        // With the welcome page skipped, the wallpaper chooser becomes the first page.
        if (!showWelcome) {
            // if not show welcome, will show wallpaper chooser view here.
            showWallpaperChooser();
            return;
        }
        // On compact screens the welcome page uses the compact layout; the other pages switch back
        // to the default layout.
        if (ScreenSize.isCompact(getResources())) {
            ScreenSize.applyCompactLayout(getWindow().getDecorView());
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle extras = new Bundle();
        extras.putBoolean(SHOW_TOC_VIEW, true);
        fragment.setArguments(extras);
        // Added without a back-stack entry, so the welcome page sits at the root of the container.
        transaction.add(R.id.content, fragment);
        // Allowing state loss keeps a commit made after onSaveInstanceState from throwing, but
        // such a commit can be dropped if the state is restored.
        transaction.commitAllowingStateLoss();

        fragment.markShown();

        FirebaseAnalytics.getInstance(this).logEvent(SETUP_WELCOME_PAGE_EVENT, new Bundle());
    }

    @Override
    public void onStartRequested() {
        // If RedirectFragment is shown, the choice waits for the redirect check. Otherwise the
        // destination is picked in this order: the loaded redirect target, a deep-link theme key,
        // the remote-config startup wallpaper flag, then the launcher or the wallpaper chooser.
        if (tryShowThemeChooser()) {
            // The timeout makes sure the redirect page cannot wait forever; after 10 s
            // redirectCheck calls back into this method.
            restartTimer();

            // Check if fragment show timeout.
            // When timer expired, direct to target.
            scheduleTimeout();
        } else {
            // Leaving now, so a pending timeout must not fire a second check.
            cancelTimer();
            PreInstalledPkgInfo redirectTarget = getRedirectTarget();
            String themeKey = DeepLinkInfo.Current.getThemeKey();
            if (redirectTarget != null) {
                redirectToTarget(redirectTarget);
            } else if (!TextUtils.isEmpty(themeKey)) {
                launchThemeCenter(themeKey, DeepLinkInfo.Current.getDeepLinkRef());
            } else if (RemoteConfigManager.getInstance().isEnableGoToWallpaperAtStartUp()) {
                launchWallpaperCenter();
            } else {
                // With the chooser disabled, the launcher opens directly in LANDING mode.
                if (!showWallpaperChoice) {
                    onLandingModeChosen(Launcher.LaunchSource.LANDING);
                } else {
                    showWallpaperChooser();
                }
            }
        }
    }

    // -------------------- [ Interface implementation for LandingListener. End. ] -------

    private void prepareInBackground() {
        // Wait for the ad and the preview image before redirecting.
        subscription = Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The latch has two counts, one from the ad callback and one from the Glide
                // listener; it is created here, before either load starts, so the callbacks always
                // find it.
                loadLatch = new CountDownLatch(2);
                initDependencies();
                loadPreviewImage();

                // The result of the await is ignored, so a timeout also returns true; whether both
                // loads finish or 10 s pass, finishLoading runs on the main thread.
                loadLatch.await(10, TimeUnit.SECONDS);
                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                finishLoading();
            }

            @Override
            public void onError(Throwable error) {
                // An error also goes on to the redirect check, so a failed preload never leaves
                // the user stuck.
                finishLoading();
            }
        });
    }

    private void finishLoading() {
        // Cancels the timeout first because loading has already ended and the check is about to
        // run.
        cancelTimer();
        runRedirectCheck();
    }

    private void loadPreviewImage() {
        if (!isFinishing()) {
            Call<ResultData<com.obtetix.lib.kika.model.Launcher>> call;

            // Theme targets use the launcher endpoint and every other store type uses the
            // wallpaper endpoint; both results are read as the same Launcher model for its preview
            // URL.
            if (redirectTarget.getStoreType() == PreInstalledPkgInfo.StoreType.Theme) {
                call = RequestManager.getInstance().getService().fetchLauncherByKey(redirectTarget.getItemKey());
            } else {
                call = RequestManager.getInstance().getService().fetchWallpaperByKey(redirectTarget.getItemKey());
            }

            call.enqueue(new RequestManager.Callback<ResultData<com.obtetix.lib.kika.model.Launcher>>() {
                @Override
                public void onSuccess(Response<ResultData<com.obtetix.lib.kika.model.Launcher>> response,
                        ResultData<com.obtetix.lib.kika.model.Launcher> resultData) {
                    // Checked again because the response can arrive after the activity has started
                    // to finish.
                    if (!isFinishing()) {
                        // The image count of the latch comes only from the Glide listener, so with
                        // no data the await ends only at its 10 s limit.
                        if (resultData != null && resultData.data != null) {
                            com.obtetix.lib.kika.model.Launcher launcher = resultData.data;
                            ImageView imageView = (ImageView) findViewById(R.id.image_preview);
                            Glide.with(LandingActivity.this)
                                    .load(launcher.preview)
                                    .centerCrop()
                                    .placeholder(com.obtetix.lib.cw.R.color.image_place_holder)
                                    .error(com.obtetix.lib.cw.R.color.image_place_holder)
                                    .listener(new RequestListener<String, GlideDrawable>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                            // Returning false lets Glide still show the error
                                            // placeholder; a failure counts down just as a success
                                            // does.
                                            loadLatch.countDown();
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            loadLatch.countDown();
                                            return false;
                                        }
                                    }).into(imageView);
                        }
                    }
                }
            });
        }
    }

    private void initDependencies() {
        AdManager2.loadThemeDetail(new AdManager2.AdCallback() {
            @Override
            public void onAdPreloaded() {
                super.onAdPreloaded();
                // Success and failure each count down once, so the ad side of the latch always
                // finishes.
                loadLatch.countDown();
            }

            @Override
            public void onAdFailed(Throwable e) {
                super.onAdFailed(e);
                loadLatch.countDown();
            }
        });
    }

    /**
     * Builds the analytics parameters, builds an intent for the store type, starts it, finishes,
     * and then tracks "redirecting". page becomes "pre_install" for that condition and otherwise
     * the channel name; for example, condition "x" with channel "abc" gives page "abc".
     */
    private void redirectToTarget(@NonNull PreInstalledPkgInfo info) {
        String page = "";
        String action = "";
        EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
        builder.put("tab", Integer.toString(info.getPageIndex()));
        if (info.getStoreType().name() != null) {
            builder.put("goto", info.getStoreType().name());
        }

        if (info.getCondition() != null) {
            builder.put("condition", info.getCondition());
            if ("pre_install".equals(info.getCondition())) {
                page = "pre_install";
            }
        }
        if (info.getItemKey() != null) {
            builder.put("detail_page_key", info.getItemKey());
        }

        if (!TextUtils.isEmpty(info.getItemPkgName())) {
            builder.put("installed_theme", info.getItemPkgName());
        }

        if (ChannelConfig.getInstance().getChannel() != null) {
            builder.put("channel", ChannelConfig.getInstance().getChannel());
            action = ChannelConfig.getInstance().getChannel();
        }
        if (TextUtils.isEmpty(page)) {
            page = action;
        }
        Intent intent = null;
        PreInstalledPkgInfo.StoreType storeType = info.getStoreType();
        // Any store type other than Theme or Wallpaper leaves the intent null, and the activity
        // still finishes without starting anything.
        if (PreInstalledPkgInfo.StoreType.Theme == storeType) {
            intent = createThemeIntent(info.getPageIndex(), info.getItemKey(), info.getItemPkgName());
        } else if (PreInstalledPkgInfo.StoreType.Wallpaper == storeType) {
            intent = createWallpaperIntent(info.getPageIndex(), info.getItemKey(), info.getItemPkgName());
        }
        if (intent != null) {
            Resources resources = LauncherApplication.getInstance().getResources();
            String condition = info.getCondition();
            // A campaign ref is added only when the condition equals the deep-link condition
            // string resource and a ref is present.
            if (TextUtils.equals(condition, resources.getString(R.string.facebook_deep_link))) {
                String campaignRef = DeepLinkInfo.Current.getDeepLinkRef();
                // Set campaign ref for the deep link.
                if (!TextUtils.isEmpty(campaignRef)) {
                        ThemeCenterActivity.withCampaignRef(intent, campaignRef);
                }
            }
            // The page value worked out above goes onto the intent before it is started.
            PageStatistic.create().setPage(page).attachTo(intent);
            startActivity(intent);
        }

        finish();

        // Tracking runs after finish() and is flushed at once, since the activity is leaving.
        AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), "LandingActivity", "", "redirecting", builder);
    }

    public void launchTargetWithTheme(@NonNull Launcher.LaunchSource mode, @Nullable String themePkgName, @Nullable String themePkgTitle) {
        // While paused, only the mode is saved; onResume replays it through onLandingModeChosen.
        if (paused) {
            pendingTarget = mode;
            return;
        }
        if (ScreenSize.isCompact(getResources())) {
            ScreenSize.applyDefaultLayout(getWindow().getDecorView());
        }
        Intent intent;
        // Theme package name and title go into the launcher intent only when a name is given;
        // otherwise a plain intent for the mode is used.
        if (!TextUtils.isEmpty(themePkgName)) {
            Bundle bundle = new Bundle();
            bundle.putString("theme_pkg_name", themePkgName);
            bundle.putString("theme_pkg_title", themePkgTitle);
            intent = Launcher.createIntentWithExtras(this, mode, bundle);
        } else {
            intent = Launcher.newIntent(this, mode);
        }
        // Landing is marked complete before the launcher starts and this activity finishes.
        MiscPrefs.getInstance().setLandingComplete(true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLandingModeChosen(@NonNull Launcher.LaunchSource mode) {
        // Picking a mode from a fragment never passes a theme, so the plain launcher intent is
        // used.
        launchTargetWithTheme(mode, null, null);
    }

    private void showWallpaperChooser() {
        if (ScreenSize.isCompact(getResources())) {
            ScreenSize.applyDefaultLayout(getWindow().getDecorView());
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ChooseWallpaperFragment fragment = new ChooseWallpaperFragment();

        Bundle extras = new Bundle();
        // The chooser shows the view for this key only when it is the first page, that is when the
        // welcome page was skipped.
        extras.putBoolean(SHOW_TOC_VIEW, !showWelcome);
        fragment.setArguments(extras);

        // Replaces the current page and adds a back-stack entry, so back returns to the welcome
        // page if one was shown.
        transaction.replace(R.id.content, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();

        fragment.markShown();

        FirebaseAnalytics.getInstance(this).logEvent(SETUP_WALLPAPER_PAGE_EVENT, new Bundle());
    }

    private void loadLocalThemes() {
        LocalThemeLoader.load(new LoadCallback<List<LocalThemeItem>>() {
            @Override
            public void onLoaded(List<LocalThemeItem> localThemeItems) {
                // Only a non-null, non-empty list sets the flag; an empty list or an error leaves
                // it false.
                hasLocalThemes = localThemeItems != null && localThemeItems.size() > 0;
            }

            @Override
            public void onError(Throwable throwable) {
                hasLocalThemes = false;
            }
        });
    }

    private boolean hasLocalThemesFlag() {
        return hasLocalThemes;
    }

    /**
     * Redirect rules from the channel config, read with the same parser as the remote-config rules
     * below.
     */
    private boolean hasConfigRedirect() {
        String config = ChannelConfig.getInstance().getRedirectConfig();
        return hasRedirectForChannel(config);
    }

    private boolean hasServerRedirect() {
        String pref = RemoteConfigManager.getInstance().getDetailRedirectFromStartup();
        return hasRedirectForChannel(pref);
    }

    /**
     * Reads a JSON array of objects. The first entry whose channel is missing, empty or equal to
     * the current channel decides the result: true only if that entry has "goto". For example,
     * with current channel "b", [{"channel":"a"},{"goto":1}] skips the first entry and returns
     * true from the second.
     */
    private boolean hasRedirectForChannel(@Nullable String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        String currentChannel = ChannelConfig.getInstance().getChannel();

        String channel;
        try {
            JSONArray array = new JSONArray(value);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject config = array.getJSONObject(i);
                if (config.has("channel")) {
                    channel = config.getString("channel");
                } else {
                    channel = "";
                }
                if (TextUtils.isEmpty(channel)) {
                    return config.has("goto");
                } else if (TextUtils.equals(channel, currentChannel)) {
                    return config.has("goto");
                }
            }
        } catch (JSONException e) {
            Logger.logException(TAG, "Fail to get redirect target by config", e);
        }
        return false;
    }

    private boolean tryShowThemeChooser() {
        // Any one source is enough: local themes, a channel-config redirect or a remote-config
        // redirect.
        boolean showRedirect = hasLocalThemesFlag() || hasConfigRedirect() || hasServerRedirect();
        // The redirect page is shown only while the loader is still loading and before the
        // redirect check has run; if the loader has already finished, onStartRequested goes on
        // directly.
        if (showRedirect && !pendingRedirect && redirectState == 1) {
            if (ScreenSize.isCompact(getResources())) {
                ScreenSize.applyDefaultLayout(getWindow().getDecorView());
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            RedirectFragment fragment = new RedirectFragment();
            transaction.replace(R.id.content, fragment);
            // A back-stack entry is added, but onBackPressed ignores back while RedirectFragment
            // is shown.
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
            fragment.markShown();
            return true;
        } else if (redirectState == 2 && redirectTarget == null) {
            // Posted to the worker handler so the network check and the analytics flush stay off
            // the main thread.
            LauncherApplication.getWorkerHandler().post(new Runnable() {
                @Override
                public void run() {
                    Context context = LauncherApplication.getInstance();
                    if (context == null) {
                        return;
                    }
                    final String reason = "reason";
                    EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        builder.put(reason, "network_error");
                    } else {
                        builder.put(reason, "unknown");
                    }
                    AnalyticsHelper.trackEventAndFlush(context, "setup_redirect_page", "", "deny", builder);
                }
            });
        }
        return false;
    }

    /**
     * Opens the theme center on the deep-link detail key, returns to the launcher when it
     * finishes, and tags the page with the saved install channel, which defaults to
     * R.string.channel_fb.
     */
    private void launchThemeCenter(String detailKey, String campaignRef) {
        MiscPrefs.getInstance().setLandingComplete(true);
        Intent intent = ThemeCenterActivity.newStoreIntent(this);
        intent = ThemeCenterActivity.withDetailKey(intent, detailKey, null);
        intent = ThemeCenterActivity.withFinishTarget(intent, FinishTarget.LAUNCHER);
        intent = ThemeCenterActivity.withCampaignRef(intent, campaignRef);
        SharedPreferences pre = LauncherFeatureFlags.getPrefs(this);
        String defaultChannel = getResources().getString(R.string.channel_fb);
        String channel = pre.getString("pref_install_channel", defaultChannel);
        PageStatistic statistic = PageStatistic.create().setPage(channel);
        statistic.attachTo(intent);
        startActivity(intent);
        finish();
    }

    /**
     * Marks landing complete, opens the wallpaper store set to return to the launcher, and
     * finishes.
     */
    private void launchWallpaperCenter() {
        MiscPrefs.getInstance().setLandingComplete(true);
        Intent intent = WallpaperCenterActivity.newStoreIntent(this);
        Intent finalIntent = WallpaperCenterActivity.withFinishTarget(intent, FinishTarget.LAUNCHER);
        startActivity(finalIntent);
        finish();
    }

    @NonNull
    private Intent createThemeIntent(int pageIndex, String themeKey, String pkgName) {
        MiscPrefs.getInstance().setLandingComplete(true);
        Intent intent = ThemeCenterActivity.newStoreIntent(this);
        intent = ThemeCenterActivity.withSubPageIndex(intent, pageIndex);
        intent = ThemeCenterActivity.withDetailKey(intent, themeKey, pkgName);
        intent = ThemeCenterActivity.withFinishTarget(intent, FinishTarget.LAUNCHER);

        intent.putExtra("start_from", "installed_theme");

        return intent;
    }

    @NonNull
    private Intent createWallpaperIntent(int pageIndex, String themeKey, String pkgName) {
        Logger.log(TAG, "goWallpaperPage, pageIndex: " + pageIndex
                + ", themeKey: " + themeKey + ", pkgName: " + pkgName);
        MiscPrefs.getInstance().setLandingComplete(true);
        Intent intent = WallpaperCenterActivity.newStoreIntent(this);
        intent = WallpaperCenterActivity.withPageIndex(intent, pageIndex);
        if (!TextUtils.isEmpty(themeKey)) {
            intent = WallpaperCenterActivity.withDetailKey(intent, themeKey, pkgName);
            // The selected tab is 2 when the page index equals the 3D wallpaper tab position and 1
            // otherwise; it is set only when a detail key is given.
            int selectedItem = pageIndex == WallpaperTabAdapter.Tab.WALLPAPER_3D.getPosition()
                    ? 2 : 1;
            intent = WallpaperCenterActivity.withSelectedTab(intent, selectedItem);
        }

        Intent finalIntent = WallpaperCenterActivity.withFinishTarget(intent, FinishTarget.LAUNCHER);
        finalIntent.putExtra("start_from", "installed_theme");
        // setClass makes the returned intent target WallpaperCenterActivity explicitly, whatever
        // the helpers set.
        finalIntent.setClass(this, WallpaperCenterActivity.class);
        return finalIntent;
    }

    @Nullable
    private PreInstalledPkgInfo getRedirectTarget() {
        return redirectTarget;
    }

    @Override
    public void onBackPressed() {
        // Switches back to the compact layout before the fragment is asked about back.
        if (ScreenSize.isCompact(getResources())) {
            ScreenSize.applyCompactLayout(getWindow().getDecorView());
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        boolean allowBack = true;
        // A BaseFragment can consume the press, and then handleBack gets false.
        if (fragment instanceof BaseFragment) {
            allowBack = !((BaseFragment) fragment).consumeBackPress();
        }
        // Back does nothing on the welcome, setup-step and redirect pages, even after the fragment
        // has been asked.
        if (fragment instanceof WelcomeFragment
                || fragment instanceof SetupStepFragment
                || fragment instanceof RedirectFragment) {
            // Do nothing.
        } else if (fragment instanceof ChooseWallpaperFragment && !showWelcome) {
            return;
        } else {
            // All other cases go to the base handling, which is told whether the fragment already
            // took the press.
            super.handleBack(allowBack);
        }
    }

    // -------------------- [ Methods for analytics tracker. Begin. ] --------------

    /**
     * get the current visible page key
     * @return the page key of the fragment shown in the content container
     */
    @Override
    @Nullable
    public String getSubPageName() {
        // For analytics: the page name of the BaseFragment in R.id.content, or null when no such
        // fragment is shown.
        Fragment fragment = null;
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager !=  null) {
            fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        }
        if (fragment instanceof BaseFragment) {
            return ((BaseFragment) fragment).getPageName();
        }
        return null;
    }

    /**
     * @return LandingActivity
     */
    @NonNull
    @Override
    public String getPageName() {
        return "LandingActivity";
    }
// -------------------- [ Methods for analytics tracker. End. ] ------------------

}
