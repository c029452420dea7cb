/*
 * Shows a small overlay bubble at the end edge of the screen that leads to a guide activity, and
 * keeps one shared view in a static holder. Callers first call obtain with a builder, which
 * creates or reuses the view and stores the builder. showFloatingWindow then fills in the text and
 * optional icon, adds the view through the WindowManager with a short scale-up animation, and arms
 * a check that runs three seconds later. It also registers one-shot listeners so that the next
 * activity start or a close-system-dialogs broadcast hides the bubble. Tapping the text opens the
 * guide, tapping the icon hides the bubble, and both taps are logged as analytics events.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.launchscreen.setasdefault.huawei.ScrollAppListView;
import com.android.launcher3.launchscreen.setasdefault.huawei.TransparentGuideActivity;
import com.launcher.themes.livewallpaper.R;

public class FloatingWindowView extends LinearLayout implements View.OnClickListener {
	/**
	 * Holds the single shared view. obtain fills or clears it, and the static show and hide
	 * methods act only on what it holds.
	 */
	private static ValueHolder<FloatingWindowView> instanceHolder = new ValueHolder<>();
	/**
	 * Template chosen once per process by the static block. Each instance copies it into
	 * windowParams, so its own gravity and offset never change the template.
	 */
	private static WindowManager.LayoutParams layoutParams;
	private WindowManager.LayoutParams windowParams;
	private WindowManager windowManager;

	private ScrollAppListView.Builder builder;
	private TextView textView;
	private ImageView closeIcon;
	private View root;
	private View dividerView;

	/**
	 * Runs three seconds after each show and removes the bubble only if windowParams carries
	 * FLAG_NOT_TOUCHABLE; onDetachedFromWindow cancels it if it has not run yet.
	 */
	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			if (!isTouchable()) {
				dismiss();
			}
		}
	};

	// The overlay window type depends on the API level and the ROM.
	static {
		// From API 26, an app overlay window must use the application overlay type.
		if (Build.VERSION.SDK_INT >= 26) {
			layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN |
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				PixelFormat.TRANSLUCENT);
		} else if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 25 || RomDetector.isMiui || RomDetector.isEmui || RomDetector.isFlyme) {
			// Reached for API 23 or 24, or for any API below 26 when one of the three RomDetector
			// flags is set, because && binds tighter than ||; for example, API 25 with no flag set
			// falls through to the phone type.
			layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT
				, WindowManager.LayoutParams.TYPE_TOAST,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN |
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				PixelFormat.TRANSLUCENT);
		} else {
			layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT
				, WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN |
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				PixelFormat.TRANSLUCENT);
		}
	}

	public FloatingWindowView(Context context) {
		super(context);
		int paddingStart = DensityUtils.dpToPx(context, 20f);
		int paddingEnd = DensityUtils.dpToPx(context, 5f);
		setPadding(paddingStart, paddingStart, paddingEnd, paddingStart);

		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		windowParams = new WindowManager.LayoutParams();
		windowParams.copyFrom(layoutParams);
		// Pinned to the end edge and vertically centered, then shifted 100dp, since y is measured
		// from the gravity position.
		windowParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
		windowParams.y = DensityUtils.dpToPx(context, 100f);

		// Inflates into this layout, so bindViews must run afterwards to find the child views.
		LayoutInflater.from(context).inflate(R.layout.floating_window_view, this);

		bindViews();

	}

	private void bindViews() {
		root = findViewById(R.id.floating_window_view);
		textView = (TextView) root.findViewById(R.id.floating_window_text);
		dividerView = root.findViewById(R.id.floating_window_divider);
		closeIcon = (ImageView) root.findViewById(R.id.floating_window_close_icon);

		textView.setOnClickListener(this);
		closeIcon.setOnClickListener(this);
	}

	/**
	 * A zero textResId means there is nothing to show: the holder is cleared and null is returned,
	 * so later show and hide calls do nothing. Otherwise the held view is reused with the new
	 * builder, or a new view is built on the application context and stored.
	 */
	public static FloatingWindowView obtain(Context context, ScrollAppListView.Builder builder) {
		if (builder.textResId == 0) {
			instanceHolder.set(null);
			return null;
		}
		if (instanceHolder.get() != null) {
			FloatingWindowView windowView = instanceHolder.get();
			windowView.builder = builder;
			return windowView;
		} else {
			FloatingWindowView windowView = new FloatingWindowView(context.getApplicationContext());
			windowView.builder = builder;
			instanceHolder.set(windowView);
			return windowView;
		}
	}

	public static void hide() {
		FloatingWindowView view = instanceHolder.get();
		if (view != null) {
			view.dismiss();
		}
	}

	/**
	 * Does nothing until obtain has stored a view. Each call registers a fresh lifecycle callback
	 * and receiver.
	 */
	public static void showFloatingWindow() {
		final FloatingWindowView windowView = instanceHolder.get();
		if (windowView != null) {
			windowView.updateAndAttach();
			registerDismissListeners();
			windowView.trackEvent("", "show");
		}
	}

	private static void registerDismissListeners() {
		final Application application = LauncherApplication.getInstance();
		if (application != null) {
			// Hides the bubble on the first activity start after showing, then removes itself so
			// it fires only once.
			application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				}

				@Override
				public void onActivityStarted(Activity activity) {
					hide();
					application.unregisterActivityLifecycleCallbacks(this);
				}

				@Override
				public void onActivityResumed(Activity activity) {
				}

				@Override
				public void onActivityPaused(Activity activity) {
				}

				@Override
				public void onActivityStopped(Activity activity) {
				}

				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
				}

				@Override
				public void onActivityDestroyed(Activity activity) {
				}
			});
			// ACTION_CLOSE_SYSTEM_DIALOGS is broadcast on actions such as pressing home or
			// recents; the receiver then hides the bubble and unregisters itself.
			application.registerReceiver(new CloseDialogsReceiver(), new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		}
	}

	/**
	 * True unless FLAG_NOT_TOUCHABLE is set; the template built in the static block does not set
	 * it.
	 */
	public boolean isTouchable() {
		return (windowParams.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0;
	}

	private void updateAndAttach() {
		// With iconResId 0 no drawable is loaded, so the icon and divider are hidden and the text
		// gets an 8dp end padding in their place.
		Drawable drawable = builder.iconResId != 0 ? ContextCompat.getDrawable(getContext(), builder.iconResId) : null;
		if (drawable != null) {
			closeIcon.setImageDrawable(drawable);
			closeIcon.setVisibility(VISIBLE);
			dividerView.setVisibility(VISIBLE);
		} else {
			closeIcon.setVisibility(GONE);
			dividerView.setVisibility(GONE);
			textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), DensityUtils.dpToPx(getContext(), 8f), textView.getPaddingBottom());
		}
		textView.setText(getResources().getText(builder.textResId));
		// addView fails for a view that is already attached, so an attached view is removed first.
		// The removal also fires onDetachedFromWindow, which cancels the previous hide check.
		if (getParent() != null) {
			try {
				windowManager.removeView(this);
			} catch (Exception ignore) {
			}
		}
		// If adding fails, for example because overlay permission is missing, the exception is
		// swallowed and the view stays detached.
		try {
			windowManager.addView(this, windowParams);
		} catch (Exception ignore) {
		}

		// Starts at 20% size and grows to full size over 200ms, using a hardware layer while the
		// animation runs.
		root.setScaleX(0.2f);
		root.setScaleY(0.2f);

		ViewPropertyAnimatorCompat animatorCompat = PropertyAnimatorCache.getFor(root);
		animatorCompat.setScaleX(1.0f);
		animatorCompat.setScaleY(1.0f);
		animatorCompat.withLayer();
		animatorCompat.setDuration(200L);
		animatorCompat.start();

		postDelayed(hideRunnable, 3000);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.floating_window_text) {
			// Both branches use the builder from the most recent obtain call.
			TransparentGuideActivity.start(getContext(), builder);
			trackEvent("guide", "click");
		} else if (id == R.id.floating_window_close_icon) {
			hide();
			trackEvent("btn_cancel", "click");
		}
	}

	private void trackEvent(@NonNull String id, @NonNull String actionType) {
		EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
		// Adds the from parameter only when the guide settings in this.builder carry a non-empty
		// value; the local builder holds the event parameters.
		if (this.builder != null && !TextUtils.isEmpty(this.builder.from)) {
			builder.put("from", this.builder.from);
		}
		AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), "LauncherFloatingGuideHuawei", id, actionType, builder);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the delayed check from running after the window has been removed.
		removeCallbacks(hideRunnable);
		super.onDetachedFromWindow();
	}

	public void dismiss() {
		// getParent is non-null only while the view is attached through the window manager, so
		// repeated dismiss calls do nothing.
		if (getParent() != null) {
			try {
				windowManager.removeView(this);
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Unregisters itself after the first broadcast, so each registration hides the bubble at most
	 * once.
	 */
	static class CloseDialogsReceiver extends BroadcastReceiver {
		private CloseDialogsReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			hide();
			LauncherApplication.getInstance().unregisterReceiver(this);
		}
	}
}
