/*
 * Shows a one-time, full-screen guide dialog about hiding apps, with a looping swipe animation,
 * through the shared launcher dialog queue. showHideAppGuide builds the dialog, gets its view from
 * createGuideView and starts the animation from the dialog's show callback. It then hands the
 * dialog to LauncherDialogController and returns that call's result. A preference flag is written
 * only when the dialog actually appears, and it stops the guide from appearing again. Analytics
 * events mark show, button click and dismiss.
 */
package com.ixvonix.lib;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;

import com.android.launcher3.LauncherApplication;
import com.launcher.themes.livewallpaper.R;

public class HideAppGuideManager {
  private static HideAppGuideManager instance;

  /**
   * Lazily creates the single instance; synchronized so concurrent first calls cannot build two.
   */
  public synchronized static HideAppGuideManager getInstance() {
    if (instance == null) {
      instance = new HideAppGuideManager();
    }
    return instance;
  }

  private HideAppGuideManager() {
  }

  public boolean showHideAppGuide(@NonNull Activity activity) {
    if (activity.isFinishing()) {
      return false;
    }
    SharedPreferences pref = MiscPrefs.getInstance().getPrefs();
    // Any non-zero value means the guide already appeared. The flag is only written in onShow, so
    // a guide that was scheduled but never displayed can still be offered later.
    if (pref.getInt("pref_has_guide_open_hide_app_showed", 0) != 0) {
      return false;
    }

    final CleanWindowDialog dialog = CleanWindowDialogFactory.create(activity);
    dialog.setGuideType(GuideType.HideAppGuide);

    View view = createGuideView(activity, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.cancel();
        AnalyticsHelper.logEvent(LauncherApplication.getInstance(), "hide_app_guide", "btn_ok", "click", new EventParams.EventParamsBuilder());
      }
    },
      new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        dialog.cancel();
        return false;
      }
    }
    );

    final View swipeView = view.findViewById(R.id.swipe);

    final ObjectAnimator showAnimator;
    // A layout without a swipe view gets no animation, and showAnimator stays null, which onShow
    // checks.
    if (swipeView != null) {
      Resources resources = swipeView.getResources();

      float moveDistance = resources.getDimensionPixelOffset(R.dimen.hide_app_guide_swipe_up_distance);
      int duration = resources.getInteger(R.integer.hide_app_guide_swipe_duration_ms);
      int fadeOutDuration = resources.getInteger(R.integer.hide_app_guide_swipe_fade_out_duration_ms);
      int repeatCount= resources.getInteger(R.integer.hide_app_guide_swipe_count);

      final ObjectAnimator fadeAnimator = ViewAnimators.ofAlpha(swipeView, 0f);
      showAnimator = ViewAnimators.ofTranslationY(swipeView, moveDistance);
      showAnimator.setRepeatCount(repeatCount);
      showAnimator.setRepeatMode(ValueAnimator.RESTART);
      showAnimator.setInterpolator(new DecelerateInterpolator());
      showAnimator.setDuration(duration);

      fadeAnimator.setRepeatCount(0);
      fadeAnimator.setDuration(fadeOutDuration);
      // The fade is timed to end 100 ms before each slide cycle ends. For example, a duration of
      // 1000 and a fade of 300 give a delay of 600, so fading runs from 600 to 900 ms.
      fadeAnimator.setStartDelay(duration - fadeOutDuration - 100);

      showAnimator.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
          swipeView.setAlpha(1);
          fadeAnimator.start();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          swipeView.setAlpha(1);
          swipeView.setTranslationY(0);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
          // Each repeat restores full opacity and reruns the one-shot fade, so every cycle fades
          // again.
          swipeView.setAlpha(1);
          fadeAnimator.start();
        }
      });
    } else {
      showAnimator = null;
    }

    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        AnalyticsHelper.logEvent(LauncherApplication.getInstance(), "hide_app_guide", "", "dismiss", new EventParams.EventParamsBuilder());
      }
    });

    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialog) {
        // The animation starts only once the dialog is on screen, and the isRunning check keeps a
        // second show callback from restarting it mid-cycle.
        if (showAnimator != null && !showAnimator.isRunning()) {
          showAnimator.start();
        }
        pref.edit().putInt("pref_has_guide_open_hide_app_showed", 1).apply();
        AnalyticsHelper.logEvent(LauncherApplication.getInstance(), "hide_app_guide", "", "show", new EventParams.EventParamsBuilder());
      }
    });

    dialog.setContentView(view);

    Window window = dialog.getWindow();
    if (window != null) {
      // Stretches the window to full screen after the content is set, because the view was
      // inflated without a parent and its own root size is not applied.
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    // Returns false when the dialog is null or not of higher priority than the active one. True
    // only means it passed that check, since the controller makes it active only when no current
    // dialog is showing.
    return LauncherDialogController.COMPANION.getInstance().scheduleDialogToShow(dialog);
  }

  @NonNull
  private View createGuideView(@NonNull Context context, @Nullable View.OnClickListener buttonListener,
                               @NonNull View.OnTouchListener outsideTouchListener) {

    int layoutId = R.layout.view_gudie_to_open_hide_app;
    View view = LayoutInflater.from(context)
      .inflate(layoutId, null);

    view.setOnTouchListener(outsideTouchListener);
    view.findViewById(R.id.btn_confirm).setOnClickListener(buttonListener);

    return view;
  }

}
