/*
 * Builds the lock screen's tools panel as a LinearLayout that implements CleanerView. Button taps
 * go to the one ActionListener set on it. Swipe callbacks move and fade it with the finger and
 * snap it back on release. prepare and screen-on refresh the status text and hide the panel at
 * alpha 0 so that animateIn can fade it in, and time-tick and battery-changed events refresh the
 * status.
 */
package com.ixvonix.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.launcher.themes.livewallpaper.R;

import java.util.Date;

/** Makes the lock screen's tools panel. */
public final class CleanerViewFactory {
    private CleanerViewFactory() {
    }

    public static CleanerView create(Context context) {
        return new LockerCleanerView(context);
    }

    /**
     * The panel: the time and date, the memory in use and the battery level, and the three tool
     * buttons. It fades in when the screen comes on and follows the unlock swipe.
     */
    static class LockerCleanerView extends LinearLayout implements CleanerView, View.OnClickListener {
        private ActionListener listener;

        LockerCleanerView(Context context) {
            super(context);
            inflate(context, R.layout.locker_cleaner_view, this);
            setOrientation(VERTICAL);
            findViewById(R.id.locker_boost).setOnClickListener(this);
            findViewById(R.id.locker_junk).setOnClickListener(this);
            findViewById(R.id.locker_battery).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps that come before a listener is set are ignored.
            if (listener == null) {
                return;
            }
            if (v.getId() == R.id.locker_boost) {
                listener.onBoostClick();
            } else if (v.getId() == R.id.locker_junk) {
                listener.onJunkClick();
            } else {
                // Reached only for the battery button, since the constructor registers this
                // listener on just the three buttons.
                listener.onBatteryClick();
            }
        }

        @Override
        public void setCleanerActionListener(ActionListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSwipeStart() {
            // Stops a running fade or snap-back so it does not fight the translation set directly
            // in onSwipeProgress.
            animate().cancel();
        }

        @Override
        public void setStartingDateTransAnimation(boolean starting) {
            findViewById(R.id.locker_date).setAlpha(starting ? 0.5f : 1f);
        }

        @Override
        public void onSwipeRelease(int direction) {
            // Snaps back to rest whatever the direction; the listener is cleared so that one left
            // on the view's shared animator by animateIn or animateOut does not fire again.
            animate().translationX(0).alpha(1f).setListener(null).start();
        }

        @Override
        public void onSwipeProgress(float progress, float alpha, boolean animating) {
            // While the panel is animating, progress is ignored; otherwise it shifts by progress
            // times its width, e.g. 0.25 on a 1080-pixel-wide panel moves it 270 pixels.
            if (!animating) {
                setTranslationX(progress * getWidth());
                setAlpha(alpha);
            }
        }

        @Override
        public void onEvent(LockerEvent event) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(event.intent.getAction()) || Intent.ACTION_TIME_TICK.equals(event.intent.getAction())) {
                showStatus();
            }
        }

        @Override
        public void animateIn(int delay, AnimatorListenerAdapter listener) {
            // Clears any offset left by animateOut or a swipe, since only alpha is animated here.
            setTranslationX(0);
            animate().alpha(1f).setStartDelay(delay).setListener(listener).start();
        }

        @Override
        public void animateOut(Animator.AnimatorListener listener) {
            // The start delay is reset to 0 because animateIn may have left one on the shared
            // animator.
            animate().alpha(0f).translationX(-getWidth()).setStartDelay(0).setListener(listener).start();
        }

        @Override
        public void onScreenOn() {
            prepare();
        }

        @Override
        public void onScreenOff() {
            setAlpha(0f);
        }

        @Override
        public void prepare() {
            showStatus();
            // Starts invisible so that the next animateIn fades it in from 0.
            setAlpha(0f);
        }

        /** Shows the time, the date and the memory and battery status. */
        private void showStatus() {
            Context context = getContext();
            Date now = new Date();
            ((TextView) findViewById(R.id.locker_time)).setText(DateFormat.getTimeFormat(context).format(now));
            ((TextView) findViewById(R.id.locker_date)).setText(DateFormat.getLongDateFormat(context).format(now));
            ((TextView) findViewById(R.id.locker_status)).setText(context.getString(R.string.locker_status,
                    MemoryUtil.getMemoryUsagePercent(context), ToolUtil.getBatteryLevel(context)));
        }
    }
}
