/*
 * Builds and runs the lock-screen page that a LockerHost shows over its root view. The layout is
 * inflated once per show/hide cycle, and the wallpaper is filled in from a background executor. A
 * swipe view's gestures animate a cleaner panel and finally call the host's unlock(). Cleaner
 * buttons, the theme button and ad clicks each start or follow an activity and then unlock. Shared
 * flags such as animating, cleanerAnimating, unlocking and unlockedBefore decide which animations,
 * guides and tips run. hide() tears the views down and nulls lockerView, so the next show()
 * inflates everything again.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.lockscreen.view.custom.AccelerometerImageView;
import com.android.launcher3.lockscreen.view.custom.SwipeView;
import com.android.launcher3.lockscreen.view.custom.UnLockGuideView;
import com.android.launcher3.themes.ThemeCenterActivity;
import com.facebook.ads.NativeBannerAd;
import com.launcher.themes.livewallpaper.R;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.obtetix.lib.mc.activities.MCBatteryActivity;
import com.obtetix.lib.mc.activities.MCBatteryResultActivity;
import com.obtetix.lib.mc.activities.MCBoostActivity;
import com.obtetix.lib.mc.activities.MCBoostResultActivity;
import com.obtetix.lib.mc.activities.MCCleanerActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class LockerScreen extends LockerScreenComponent {
    private static final Interpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    // 背景视图
    private AccelerometerImageView wallpaperView;
    private SurfaceView surfaceView;
    private View themeButton;

    private UnLockGuideView guideView;
    // 主视图，作为锁屏的根视图
    private ViewGroup lockerView;
    // 放置相关内容
    private ViewGroup contentContainer;
    // 放置解锁方式
    private ViewGroup unlockMethodContainer;
    private LockerGestureDetector tapDetector;
    private LockerGestureDetector longPressDetector;
    // 电源服务
    private PowerManager powerManager;
    /**
     * Read by the guide-preparation, stable-arrow and tips checks; nothing in this class changes
     * it.
     */
    private boolean guideEnabled = true;
    // 用户初始化图片的线程
    private Executor executor = Executors.newSingleThreadExecutor();
    /**
     * True from the start to the end of the cleaner's animateIn run. While it is set,
     * showCleanerDelayed won't start another run and a screen-off won't prepare the cleaner again.
     */
    private boolean animating = false;
    /**
     * Set for the duration of the animateOut run that comes before unlock. It is passed along on
     * every cleanerView.onSwipeProgress call.
     */
    private boolean cleanerAnimating = false;
    /**
     * Assigned false on hide and on screen off. While it is false, a swipe start or a double tap
     * goes ahead only if UnlockPolicy.canUnlock allows it.
     */
    private boolean unlocking = false;
    /**
     * Mirrors the persisted LockerPrefs flag. It is read in the constructor, and set together with
     * the stored flag when a swipe ends with distance 0. While false, the first-use guide is
     * prepared and started; once true, the tips and the stable arrow can show.
     */
    private boolean unlockedBefore = false;
    // 是否隐藏了引导
    private boolean guideHidden = false;
    /**
     * Created anew by CleanerViewFactory on every inflation. It is added to the layout only when
     * the factory returns a View.
     */
    private CleanerView cleanerView;
    private SwipeView swipeView;
    private ViewGroup adContainer;
    /**
     * The ad object last placed by showAd, or null. destroyAd releases it and onAdOpened checks
     * its type.
     */
    private Object currentAd;
    /**
     * Must be initialized before adManager, because adManager's constructor takes it; the
     * callbacks read adManager only once the loader reports back. A click on any ad unlocks, but
     * an opened event unlocks only for the banner ad type.
     */
    private LockerBannerAdLoader.LockerAdCallback adListener = new LockerBannerAdLoader.LockerAdCallback() {
        @Override
        public void onPreloadSuccess() {
            Object ad = adManager.getCachedAd();
            showAd(ad);
        }

        @Override
        public void onFail(@NotNull Throwable throwable) {
        }

        @Override
        public void onAdClicked() {
            getRoot().unlock();
        }

        @Override
        public void onAdOpened() {
            if (currentAd instanceof NativeBannerAd) {
                getRoot().unlock();
            }
        }
    };
    private LockerBannerAdLoader adManager = new LockerBannerAdLoader(adListener);

    public LockerScreen(LockerHost root) {
        super(root);
        // Read once here, so the guide decision in inflateViews sees either the stored value or
        // the one a later completed swipe sets.
        unlockedBefore = LockerPrefs.hasUnlockedBefore();
    }

    /**
     * Inflation and the ad refresh run on every call. Tracking, attaching and registering with the
     * host happen only when the root view has no parent yet, so repeated calls never add it twice.
     */
    @Override
    public void show() {
        ensureInflated();
        refreshAd();
        if (lockerView.getParent() == null) {
            LockerStatusTracker.onShow(getContext());
            getParentView().addView((View) lockerView, getLayoutParams());
            this.getRoot().addScreen(this);
            // The cleaner animation is queued 50 ms out, and only with the screen on.
            // showCleanerDelayed needs isShowing() to be true, which is why this comes after
            // addView.
            if (powerManager.isScreenOn()) {
                showCleanerDelayed(50);
            }
        }
    }

    /**
     * Does nothing unless the root view is attached. The unlocked branch also hides the host's
     * other screens and detaches the swipe listeners. In every case the view leaves its parent,
     * the host forgets this screen, and the screen-off handling runs while the views still exist.
     */
    @Override
    public void hide() {

        if (lockerView != null && lockerView.getParent() != null) {
            LockerStatusTracker.onHide(getContext());
            if (getRoot().getState() == LockerTypes.State.UNLOCKED) {
                hideOtherScreens();
                unlocking = false;
                swipeView.reset();
                swipeView.setSwipeViewListener(null);
                swipeView.setOnTouchListener(null);
                swipeView.setSwipeViewVerticalListener(null);
            }
            getParentView().removeView((View) lockerView);
            this.getRoot().removeScreen(this);
            onScreenOff();
            // The wallpaper bitmap is recycled here. The next show() inflates a fresh wallpaper
            // view and loads the bitmap again.
            if (wallpaperView != null && wallpaperView.getDrawable() instanceof BitmapDrawable) {
                wallpaperView.setOnScrollListener(null);
                Bitmap bitmap = ((BitmapDrawable) wallpaperView.getDrawable()).getBitmap();
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            lockerView.removeAllViews();
            lockerView.setOnKeyListener(null);
            // Nulling lockerView makes isShowing() false and makes the next ensureInflated()
            // rebuild the whole layout and its listeners.
            lockerView = null;
        }
    }

    @Override
    public boolean isShowing() {
        return lockerView != null && lockerView.getParent() != null;
    }

    /**
     * Hides each registered screen except the one keyed by this class's name, walking the keys
     * from last to first in the map's iteration order. The keys are copied into a list first, so
     * hide() calls that change the map don't disturb the walk.
     */
    public void hideOtherScreens() {
        Map<String, LockerScreenComponent> map = getRoot().getScreens();
        Iterator iterator = map.keySet().iterator();
        ArrayList<String> list = new ArrayList<>();
        while (iterator.hasNext()) {
            list.add((String) iterator.next());
        }
        int index = list.size() - 1;
        while (index >= 0) {
            if (!LockerScreen.class.getName().equals(list.get(index))) {
                LockerScreenComponent component = (LockerScreenComponent) map.get(list.get(index));
                if (component != null) {
                    component.hide();
                }
            }
            index--;
        }
    }

    /**
     * Inflates only while lockerView is null. The power manager is fetched here because show(),
     * the swipe-end callback and showCleanerDelayed's callers ask it whether the screen is on.
     */
    private void ensureInflated() {
        if (lockerView == null) {
            powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
            inflateViews();
            setupListeners();
        }
    }

    /**
     * Runs on each show(). The container is looked up again because the layout may have been
     * re-inflated. With the callback hub disabled, the current ad is only released. Otherwise it
     * is released and a new load starts, and the result reaches showAd through
     * adListener.onPreloadSuccess.
     */
    private void refreshAd() {
        adContainer = (ViewGroup) lockerView.findViewById(R.id.ad_container);
        if (!CallbackHub.getInstance().isEnabled()) {
            destroyAd();
            return;
        }
        destroyAd();
        adManager.loadAd();
    }

    /**
     * Builds the layout, inserts the cleaner view and attaches click actions to the cleaner and
     * theme buttons. It then prepares the first-use guide and the cleaner, and starts the
     * asynchronous wallpaper load. Each button action starts its activity with NEW_TASK, logs an
     * analytics event and then unlocks through the host.
     */
    @SuppressLint("NewApi")
    private void inflateViews() {
        lockerView = (ViewGroup) View.inflate(getContext(), com.launcher.themes.livewallpaper.R.layout.locker_keyguard_view, null);
        surfaceView = new SurfaceView(getContext());
        surfaceView.setAlpha(0.0f);
        contentContainer = (ViewGroup) lockerView.findViewById(android.support.design.R.id.container);
        unlockMethodContainer = (ViewGroup) lockerView.findViewById(com.launcher.themes.livewallpaper.R.id.unlock_method_container);
        wallpaperView = (AccelerometerImageView) lockerView.findViewById(com.launcher.themes.livewallpaper.R.id.img_wallpaper);
        cleanerView = CleanerViewFactory.create(getContext());
        // Index 2 needs contentContainer to already hold at least two children, or addView throws.
        if (cleanerView instanceof View) {
            contentContainer.addView((View) cleanerView, 2, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        cleanerView.setCleanerActionListener(new CleanerView.ActionListener() {

            // Picks one of three targets. If the scan is to be skipped, it opens the boost result
            // screen built with true. If memory already counts as clean, it opens the result
            // screen built without that flag. Otherwise it opens the boost screen itself.
            @Override
            public void onBoostClick() {
                Context context = getContext();
                Intent intent;
                if (ToolUtil.shouldSkipScan(context)) {
                    intent = new Intent(MCBoostResultActivity.newIntent(context, true));
                } else if (MemoryUtil.isMemoryClean(context)) {
                    intent = new Intent(MCBoostResultActivity.newIntent(context));
                } else {
                    intent = new Intent(MCBoostActivity.newIntent(context));
                }
                // Intent.FLAG_ACTIVITY_NEW_TASK is required when the starting context
                // is not an activity; every launch from this screen sets it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                AnalyticsHelper.trackEventAndFlush(context, "lock_screen", "btn_boost", "click", null);

                getRoot().unlock();
            }

            @Override
            public void onJunkClick() {
                Context context = getContext();
                Intent intent = new Intent(MCCleanerActivity.newIntent(context));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                AnalyticsHelper.trackEventAndFlush(context, "lock_screen", "btn_junk", "click", null);

                getRoot().unlock();
            }

            @Override
            public void onBatteryClick() {
                Context context = getContext();
                Intent intent;
                // Skipping the scan opens the battery result screen through the interstitial
                // builder with setShowResult(true). Otherwise the battery scan screen opens.
                if (ToolUtil.shouldSkipScan(context)) {
                    intent = new InterstitialIntentFactory.InterstitialIntentBuilder(MCBatteryResultActivity.class).setShowResult(true).build(context, null);
                } else {
                    intent = new Intent(MCBatteryActivity.newIntent(context));
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                AnalyticsHelper.trackEventAndFlush(context, "lock_screen", "btn_battery", "click", null);

                getRoot().unlock();
            }
        });
        themeButton = lockerView.findViewById(com.launcher.themes.livewallpaper.R.id.iv_locker_theme);
        themeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                Intent intent = ThemeCenterActivity.newStoreIntent(context);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The store intent gets a lock-screen page statistic attached before it is
                // started.
                PageStatistic.create().lockScreen().attachTo(intent);
                context.startActivity(intent);
                AnalyticsHelper.trackEventAndFlush(context, "lock_screen", "btn_themes", "click", null);

                getRoot().unlock();
            }
        });
        swipeView = (SwipeView) lockerView.findViewById(com.launcher.themes.livewallpaper.R.id.unlock);
        guideView = (UnLockGuideView) lockerView.findViewById(com.launcher.themes.livewallpaper.R.id.unlock_guide_view);
        // Only a user who hasn't unlocked before gets the guide prepared, with its tips hidden at
        // alpha 0. showCleanerDelayed starts this guide when the cleaner animation ends.
        if (!unlockedBefore && this.guideEnabled) {
            guideView.prepare();
            guideView.setUnLockTipsViewAlpha(0.0f);
        }
        // lockerView is already set at this point, so startCleaner prepares the cleaner. The
        // wallpaper then arrives later through the executor and the handler.
        startCleaner();
        loadWallpaper();
    }

    /**
     * Posts to the host handler, so the change happens after the current message. The posted step
     * hides the unlock-method container, enables horizontal swiping and shows the tips if
     * showUnlockTips allows it.
     */
    private void resetSwipe() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                unlockMethodContainer.setVisibility(View.GONE);
                swipeView.setSwipeHorizontalEnable(true);
                showUnlockTips();
            }
        });
    }


    /**
     * Fills in the app icon and label and wires the settings icon. Tapping the icon opens a
     * one-item popup; tapping the popup opens a confirm dialog, whose positive button cancels the
     * locker wallpaper through LockerSettings. Each call replaces the settings click listener
     * instead of adding another. A failed package lookup is printed and the views are left as they
     * were.
     */
    private void bindAppInfo() {
        try {
            final Context context = getContext();
            final String appName = context.getString(context.getApplicationInfo().labelRes);
            Drawable icon = context.getPackageManager().getApplicationIcon(context.getPackageName());
            // This can run from posted work or screen events after hide() has nulled lockerView;
            // in that case nothing is bound.
            if (lockerView == null) {
                return;
            }
            ImageView appIcon = (ImageView) lockerView.findViewById(com.launcher.themes.livewallpaper.R.id.iv_icon);
            TextView appTextView = (TextView) lockerView.findViewById(com.launcher.themes.livewallpaper.R.id.tv_app_name);
            appTextView.setShadowLayer(10, 2, 2, context.getResources().getColor(com.launcher.themes.livewallpaper.R.color.black_40_alpha));
            appIcon.setImageDrawable(icon);
            appTextView.setText(appName);
            final ImageView settingView = (ImageView) lockerView.findViewById(com.launcher.themes.livewallpaper.R.id.iv_setting);
            settingView.setClickable(true);
            final View.OnClickListener settingListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LockerSettings.getInstance(context).cancelWallpaper();
                }
            };
            final View.OnClickListener cancelListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
                    confirmDialog.setTitle(com.launcher.themes.livewallpaper.R.string.confirm_cancel_wallpaper_title);
                    confirmDialog.setMessage(com.launcher.themes.livewallpaper.R.string.confirm_cancel_wallpaper_msg);
                    confirmDialog.setOnPositiveClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            settingListener.onClick(v);
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.setOnNegativeClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                    // The dialog is shown above other windows. From Android O on it uses
                    // TYPE_APPLICATION_OVERLAY, since O deprecates TYPE_SYSTEM_ALERT for apps;
                    // earlier versions use TYPE_SYSTEM_ALERT.
                    final Window window = confirmDialog.getWindow();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                    } else {
                        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    }

                    confirmDialog.show();
                }
            };
            settingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView toolbarText = new TextView(context);
                    toolbarText.setText(com.launcher.themes.livewallpaper.R.string.lock_screen_toolbar_setting);
                    toolbarText.setAllCaps(true);
                    toolbarText.setTextSize(14.0F);
                    toolbarText.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
                    toolbarText.setGravity(Gravity.CENTER);
                    FrameLayout contentView = new FrameLayout(context);
                    FrameLayout.LayoutParams tvLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    // 5 dp of padding on each side, converted with the system display density.
                    final int padding = dpToPx(5);
                    contentView.setPadding(padding, padding, padding, padding);
                    final PopupWindow window = new PopupWindow(contentView, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
                    // A tap on the popup dismisses it first, then opens the confirm dialog.
                    contentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            window.dismiss();
                            cancelListener.onClick(v);
                        }
                    });
                    contentView.addView(toolbarText, tvLayoutParams);
                    window.setBackgroundDrawable(new ColorDrawable(0x3e000000));
                    window.setContentView(contentView);
                    window.setOutsideTouchable(true);
                    window.setFocusable(true);
                    // Shown below the settings icon and aligned to its end edge.
                    PopupWindowCompat.showAsDropDown(window, v, 0, 0, Gravity.END);
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the system density rather than the context's, and truncates the result. For example, 5
     * dp at density 2.0 gives 10 px, and at 1.5 gives 7 px (7.5 cut down).
     */
    private int dpToPx(final int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }


    /**
     * Makes the root view take focus so its key listener receives key events. It then wires the
     * horizontal swipe callbacks, a vertical listener, the tap detectors and a touch listener on
     * the swipe view. It must run after inflateViews, since every view it touches comes from
     * there.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {
        lockerView.setFocusable(true);
        lockerView.setFocusableInTouchMode(true);
        lockerView.requestFocus();
        lockerView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consuming the down of back keeps back from leaving the lock screen. The volume
                // keys return false so the system still changes the volume.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_VOLUME_UP:
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            return false;
                        }
                        event.getAction();
                        return false;
                    default:
                        break;
                }

                return false;
            }
        });
        swipeView.setSwipeViewListener(new SwipeViewListener() {
            @Override
            public void onSwipeStart() {
                // A swipe that isn't allowed turns swiping off and stops here. The touch listener
                // turns swiping back on 300 ms after the finger lifts.
                if (!unlocking && !UnlockPolicy.canUnlock(getRoot())) {
                    swipeView.setSwipeEnabled(false);
                    return;
                }
                // Returning users see the stable arrow while dragging; onSwipeCancel and
                // onSwipeReset hide it again.
                if (unlockedBefore && guideEnabled && guideView != null) {
                    guideView.setUnLockArrowStableVisibility(View.VISIBLE);
                }
                hideUnlockTips();
                cleanerView.onSwipeStart();
            }

            @Override
            public void onSwipeEnd(int distance, int direction) {
                cleanerView.setStartingDateTransAnimation(true);

                // A distance of 0 is handled as the completed swipe. The cleaner plays its
                // animateOut, whose end calls unlock(). The unlocked-before flag is set in memory
                // and in preferences, so later inflations skip preparing the first-use guide.
                if (distance == 0) {
                    animateCleanerIn();
                    unlockedBefore = true;
                    LockerPrefs.setUnlockedBefore();
                } else if (powerManager.isScreenOn()) {
                    cleanerView.onSwipeRelease(direction);
                }
            }

            @Override
            public void onSwipeCancel() {
                cleanerView.setStartingDateTransAnimation(false);
                if (guideView != null) {
                    guideView.setUnLockArrowStableVisibility(View.GONE);
                }
                showUnlockTips();
            }

            @Override
            public void onSwipeProgress(float progress) {
                // Positive progress is clamped to 0, and alpha falls twice as fast as the distance
                // grows. For example, -0.25 gives alpha 0.5; -0.6 gives 1 - 1.2, clamped to 0; and
                // 0.3 counts as 0, so alpha stays 1.
                if (progress > 0.0f) {
                    progress = 0.0f;
                }
                float alpha = Math.max(0.0f, Math.min(1.0f, 1.0f - (2.0f * Math.abs(progress))));
                cleanerView.onSwipeProgress(progress, alpha, cleanerAnimating);
            }

            @Override
            public void onSwipeReset() {
                cleanerView.setStartingDateTransAnimation(false);
                if (guideView != null) {
                    guideView.setUnLockArrowStableVisibility(View.GONE);
                }
            }

            @Override
            public void onSwipeDirection(int direction) {

            }
        });
        // Reports vertical swiping as disabled; the two vertical callbacks have empty bodies.
        swipeView.setSwipeViewVerticalListener(new SwipeViewVerticalListener() {
            @Override
            public boolean isVerticalSwipeEnabled() {
                return false;
            }

            @Override
            public void onVerticalSwipeEnd(boolean success, int progress, boolean topView) {
            }

            @Override
            public void onVerticalSwipe(boolean show, boolean cancelled, float movedY, boolean dragUp) {
            }
        });


        tapDetector = new LockerGestureDetector(getContext(), new GestureCallbacks.PointListener() {
            @Override
            public void onPoint(PointF point) {
                onReset();
            }
        });
        tapDetector.setOnTapListener(new GestureCallbacks.PointListener() {
            @Override
            public void onPoint(PointF pointF) {
            }
        });
        // A double tap gives a haptic tick and bounces the swipe view as a hint. Any exception
        // from these calls is swallowed.
        tapDetector.setOnDoubleTapListener(new GestureCallbacks.PointListener() {
            @Override
            public void onPoint(PointF pointF) {
                try {
                    // The bounce hint is skipped while the swipe view is moving or when unlocking
                    // isn't allowed. Flags 3 ignore both the view and the global haptic
                    // settings.
                    if (swipeView.isScrolling() || swipeView.isFlinging() || swipeView.isBouncing() || !unlocking && !UnlockPolicy.canUnlock(getRoot())) {
                        return;
                    }
                    swipeView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, 3);
                    swipeView.bounce();
                } catch (Exception ignore) {
                }
            }
        });
        longPressDetector = new LockerGestureDetector(getContext(), new GestureCallbacks.PointListener() {
            @Override
            public void onPoint(PointF point) {
                onReset();
            }
        });
        // Returns false for every event, so the swipe view still handles its own touches; this
        // listener only watches.
        swipeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // Re-enables a swipe that onSwipeStart turned off, 300 ms after the finger lifts
                // or the gesture is cancelled.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (!swipeView.isSwipeEnabled()) {
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                swipeView.setSwipeEnabled(true);
                            }
                        }, 300);
                    }
                }
                // While the swipe view scrolls or flings, touches aren't fed to the tap detector,
                // so a drag can't register as a double-tap bounce.
                if (swipeView.isScrolling() || swipeView.isFlinging()) {
                    return false;
                }
                tapDetector.onTouchEvent(event);
                return false;
            }
        });

    }

    /**
     * Reads the stored wallpaper bitmap on the single-thread executor and hands the view work to
     * the host handler. When a stored bitmap exists, two posts follow in order. The first sets the
     * bitmap on the wallpaper view. The second calls setWallpaper with another drawable over the
     * same bitmap, which also resets the scroll, binds app info and resets the swipe.
     */
    private void loadWallpaper() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = LockerPrefs.getWallpaperBitmap(LauncherApplication.getInstance());
                // With no stored bitmap, the read is tried again on the handler. If it is still
                // missing, the bundled asset image is decoded instead. This path only sets the
                // image and doesn't call setWallpaper, so app info and the swipe reset wait for a
                // screen-on event.
                if (bitmap == null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = LockerPrefs.getWallpaperBitmap(LauncherApplication.getInstance());
                            if (bitmap == null) {
                                InputStream in = null;
                                try {
                                    in = getContext().getAssets().open("images/wallpaper_origin.jpg");
                                    bitmap = BitmapFactory.decodeStream(in);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                } finally {
                                    if (in != null) {
                                        try {
                                            in.close();
                                        } catch (IOException ignore) {
                                        }
                                    }
                                }
                            }
                            wallpaperView.setImageBitmap(bitmap);
                        }
                    });
                    return;
                }

                final Drawable drawable = new BitmapDrawable(getContext().getResources(), bitmap);
                if (drawable != null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            wallpaperView.setImageDrawable(drawable);
                        }
                    });
                }
                final Drawable shareDrawable = new BitmapDrawable(getContext().getResources(), bitmap);
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        setWallpaper(shareDrawable);
                    }
                });
            }
        });
    }

    /**
     * The drawable is set and the scroll reset only when both the view and the drawable are
     * non-null. Binding app info and resetting the swipe happen in every case.
     */
    public void setWallpaper(Drawable wallpaperDrawable) {
        if (this.wallpaperView != null && wallpaperDrawable != null) {
            wallpaperView.setImageDrawable(wallpaperDrawable);
            resetScroll();
        }
        bindAppInfo();
        resetSwipe();
    }

    /**
     * Passes the event straight to the cleaner view, which exists once inflateViews has run.
     */
    public void forwardEvent(LockerEvent event) {
        cleanerView.onEvent(event);
    }


    /**
     * Screen on rebinds app info, resets the swipe and queues the cleaner animation 50 ms out. It
     * then calls onScreenOn, which resets the swipe a second time. Screen off clears unlocking,
     * hides the other screens and the tips, and prepares the cleaner again unless its in-animation
     * is running.
     */
    public void onScreenEvent(ScreenEvent event) {
        if ("android.intent.action.SCREEN_ON".equals(event.action)) {
            bindAppInfo();
            resetSwipe();
            showCleanerDelayed(50);
            onScreenOn();
        } else if ("android.intent.action.SCREEN_OFF".equals(event.action)) {
            unlocking = false;
            hideOtherScreens();
            onScreenOff();
            if (!animating) {
                startCleaner();
            }
        }
    }


    /**
     * Moves the wallpaper content back to horizontal offset 0, using the view's own Y position as
     * the vertical scroll.
     */
    public void resetScroll() {
        wallpaperView.scrollTo(0, (int) wallpaperView.getY());
    }

    /**
     * Plays the cleaner's animateOut. cleanerAnimating is set when the run starts, and only a
     * normal end clears it and calls unlock().
     */
    private void animateCleanerIn() {
        cleanerView.animateOut(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                cleanerAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                cleanerAnimating = false;
                getRoot().unlock();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Errors from the swipe reset or the cleaner hook are printed and dropped, so the screen-on
     * handling in onScreenEvent still completes.
     */
    private void onScreenOn() {
        try {
            resetSwipe();
            if (cleanerView != null) {
                cleanerView.onScreenOn();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the guide tips first, then tells the cleaner the screen went off.
     */
    private void onScreenOff() {
        hideUnlockTips();
        cleanerView.onScreenOff();
    }

    private void onReset() {
    }


    /**
     * Tips appear only for a user who has unlocked before, with the guide enabled, not hidden, and
     * the guide view present.
     */
    private void showUnlockTips() {
        if (unlockedBefore && guideEnabled && !guideHidden && guideView != null) {
            guideView.showTips();
        }
    }

    private void hideUnlockTips() {
        if (guideView != null) {
            guideView.hideTips();
        }
    }

    /**
     * Skipped when the root view isn't attached or an in-animation is already running. The tips go
     * to alpha 0 for the run, and when it ends a first-time user's guide starts.
     */
    private void showCleanerDelayed(int delay) {
        if (isShowing() && !animating) {
            if (guideView != null) {
                guideView.setUnLockTipsViewAlpha(0.0f);
            }
            cleanerView.animateIn(delay, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    if (!unlockedBefore && guideView != null) {
                        guideView.startGuide();
                    }
                }
            });
        }
    }

    /**
     * Prepares the cleaner only while a layout exists; after hide() it does nothing.
     */
    private void startCleaner() {
        if (lockerView != null) {
            cleanerView.prepare();
        }
    }


    /**
     * Claims only the power-key long click, read from the serializable "extra_observe_type" extra.
     * Null extras, a missing type or any other type return false.
     */
    @Override
    public boolean onObserve(final IntentObserver intentObserver, final Bundle extras) {
        if (extras == null) {
            return false;
        }
        LockerTypes.ObserveType observeType = (LockerTypes.ObserveType) extras.getSerializable("extra_observe_type");
        if (observeType == null) {
            return false;
        }
        switch (observeType) {
            case POWER_KEY_LONG_CLICK:
                return true;
            default:
                break;
        }
        return false;
    }


    /**
     * Each of the three native ad types is inflated into its own layout and filled in, and a plain
     * View is added as it is. Anything else is ignored and currentAd keeps its old value. Without
     * a context nothing is shown.
     */
    private void showAd(Object ad) {
        if (getContext() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (ad instanceof NativeAppInstallAd) {
            NativeAppInstallAdView adView = (NativeAppInstallAdView) inflater.inflate(com.launcher.themes.livewallpaper.R.layout.locker_banner_native_install_ad_view, null);
            AdManager.populateInstallAdView((NativeAppInstallAd) ad, adView, true);
            setAdView(adView);
            currentAd = ad;
        } else if (ad instanceof NativeContentAd) {
            NativeContentAdView adView = (NativeContentAdView) inflater.inflate(com.launcher.themes.livewallpaper.R.layout.locker_banner_native_content_ad_view, null);
            AdManager.populateContentAdView((NativeContentAd) ad, adView, true);
            setAdView(adView);
            currentAd = ad;
        } else if (ad instanceof NativeBannerAd) {
            FrameLayout adView = (FrameLayout) inflater.inflate(com.launcher.themes.livewallpaper.R.layout.layout_folder_banner_fb_native_ad_view, null);
            AdManager.populateBannerAdView((NativeBannerAd) ad, adView, true);
            setAdView(adView);
            currentAd = ad;
        } else if (ad instanceof View) {
            setAdView((View) ad);
            currentAd = ad;
        }
    }

    /**
     * Replaces whatever the container held, so at most one ad view shows. Does nothing until
     * refreshAd has looked up the container.
     */
    private void setAdView(View adView) {
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }
    }

    /**
     * Only the app-install and content ad types get destroy(); any other ad is just dropped.
     * currentAd is null afterwards in every case.
     */
    private void destroyAd() {
        if (currentAd != null) {
            if (currentAd instanceof NativeAppInstallAd) {
                ((NativeAppInstallAd) currentAd).destroy();
            } else if (currentAd instanceof NativeContentAd) {
                ((NativeContentAd) currentAd).destroy();
            }
            currentAd = null;
        }
    }

}
