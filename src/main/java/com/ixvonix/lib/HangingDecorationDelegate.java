/*
 * Decides whether a hanging decoration may be shown on the workspace and keeps its view,
 * visibility flag and tag in step. canUnlockHangingDecorationView checks remote config, the user's
 * preference and 12 hours since first launch. setHangingDecorationView records a show time that
 * isShowOvernight later compares with today, and applyDecorationInfo turns that comparison into
 * onUserPresent calls. startToListenSettingsChange and stopToListenSettingsChange must be paired,
 * since they add and remove the preference and highlight listeners together.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.hanging.HangingDecorationView;
import com.launcher.themes.livewallpaper.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public final class HangingDecorationDelegate {
    /**
     * Held weakly so the delegate does not keep the listener alive; each callback site checks for
     * a cleared reference.
     */
    private WeakReference<HangingDecorationDelegate.HangingDecorationListener> hangingDecorationListenerRef;
    private HangingDecorationView hangingDecorationView;
    /**
     * Set true when a view is attached and false when it is removed, and changed in between only
     * while a view exists.
     */
    private boolean hangingDecorationVisible;
    /**
     * The tag the next shown view receives; replaced with a fresh ThemeInfoProvider value each
     * time one is applied.
     */
    private ThemeInfo highlightTag = ThemeInfoProvider.next();
    private final SharedPreferences.OnSharedPreferenceChangeListener settingsChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(@Nullable
        SharedPreferences prefs, @Nullable
        String key) {
            LauncherApplication launcherApp = LauncherApplication.getInstance();
            String prefKey = launcherApp.getString(R.string.pref_key_show_hanging_decoration);
            // Only the show-hanging-decoration key matters; other preference changes are ignored.
            if (TextUtils.equals(key, prefKey)) {
                // Defaults to true, the same default used when the key has never been written.
                boolean prefVal = true;
                if (launcherApp != null) {
                    SharedPreferences launcherPrefs = LauncherFeatureFlags.getPrefs((Context)launcherApp);
                    if (launcherPrefs != null) {
                        prefVal = launcherPrefs.getBoolean(prefKey, true);
                    }
                }
                WeakReference<HangingDecorationDelegate.HangingDecorationListener> listenerRef = hangingDecorationListenerRef;
                if (listenerRef != null) {
                    HangingDecorationDelegate.HangingDecorationListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onUserSettingsChanged(prefVal);
                    }
                }
                // Turning the setting off is also reported to analytics as a removal.
                if (!prefVal) {
                    AnalyticsHelper.trackEventAndFlush((Context)LauncherApplication.getInstance(), "workspace", "desktop_best_picks", "removed", null);
                }
            }

        }
    };
    private final HighlightManager.HighlightTarget highlightListener = new HighlightManager.HighlightTarget() {
        @Override
        public void onHighlightStart() {
            // Mask 2 forces anim to true, so the decoration is hidden with animation even though
            // false is passed.
            setHangingDecorationViewVisible(HangingDecorationDelegate.this, false, false, 2, null);
        }

        @Override
        public void onHighlightEnd() {
        }
    };

    public final void setHangingDecorationListener(@NonNull
    HangingDecorationDelegate.HangingDecorationListener listener) {
        this.hangingDecorationListenerRef = new WeakReference<>(listener);
    }

    public final void startToListenSettingsChange(@NonNull
    Context ctx) {
        this.registerSettingsListener(ctx);
        HighlightManager.getInstance().addHighlightTarget(this.highlightListener);
    }

    public final void stopToListenSettingsChange(@NonNull
    Context ctx) {
        this.unregisterSettingsListener(ctx);
        HighlightManager.getInstance().removeHighlightTarget(this.highlightListener);
    }

    private final void registerSettingsListener(Context context) {
        SharedPreferences prefs = LauncherFeatureFlags.getPrefs(context);
        // The same final instance is passed on register and unregister, so removal matches
        // registration.
        SharedPreferences.OnSharedPreferenceChangeListener listener = this.settingsChangeListener;
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    private final void unregisterSettingsListener(Context context) {
        SharedPreferences prefs = LauncherFeatureFlags.getPrefs(context);
        SharedPreferences.OnSharedPreferenceChangeListener listener = this.settingsChangeListener;
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public final boolean canUnlockHangingDecorationView() {
        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        // Each gate returns false on its own: remote config first, then the user preference, then
        // elapsed time.
        if(!remoteConfigManager.isShowDesktopHangingDecoration())
            return false;

        LauncherApplication launcherApp = LauncherApplication.getInstance();
        String prefKey = launcherApp.getString(R.string.pref_key_show_hanging_decoration);
        boolean showDecoration = true;
        SharedPreferences prefs = null;
        if (launcherApp != null) {
            prefs = LauncherFeatureFlags.getPrefs((Context)launcherApp);
            if (prefs != null) {
                showDecoration = prefs.getBoolean(prefKey, true);
            }
        }

        if (!showDecoration)
            return false;

        // Unlocks only once more than 12 hours have passed since the first launch.
        long now = System.currentTimeMillis();
        MiscPrefs miscPrefs = MiscPrefs.getInstance();
        // Strictly greater: first launch at 08:00 and now 20:00 the same day is exactly 12 hours
        // and gives false; 20:01 gives true.
        return now - miscPrefs.getFirstLaunchTime() > TimeUnit.HOURS.toMillis(12L);

    }

    public final void setHangingDecorationView(@NonNull
    HangingDecorationView view) {
        this.hangingDecorationView = view;
        // Set before applyHighlightTag, which does nothing unless this flag is true.
        this.hangingDecorationVisible = true;
        this.applyHighlightTag();
        MiscPrefs miscPrefs = MiscPrefs.getInstance();
        // This timestamp is what isShowOvernight compares against to detect a new day.
        miscPrefs.setShowDesktopHangingDecorationTimestamp(System.currentTimeMillis());

        AnalyticsHelper.trackEventAndFlush((Context)LauncherApplication.getInstance(), "workspace", "desktop_best_picks", "show", null);
    }

    @Nullable
    public final HangingDecorationView getHangingDecorationView() {
        return this.hangingDecorationView;
    }

    @Nullable
    public final HangingDecorationView removeHangingDecorationView() {
        // Returns the previous view, possibly null, and clears the visible flag along with it.
        HangingDecorationView temp = this.hangingDecorationView;
        this.hangingDecorationView = null;
        this.hangingDecorationVisible = false;
        return temp;
    }

    public final boolean hasHangingDecorationView() {
        return this.hangingDecorationView != null;
    }

    // Bit 2 of the mask means "anim" was not given and defaults to true.
    public static void setHangingDecorationViewVisible(HangingDecorationDelegate delegate, boolean visible, boolean anim, int mask, Object marker) {
        // Example: mask 2 with anim false still calls the instance method with anim true; mask 0
        // keeps the anim passed in.
        if ((mask & 2) != 0) {
            anim = true;
        }

        delegate.setHangingDecorationViewVisible(visible, anim);
    }


    public final void setHangingDecorationViewVisible(boolean visible, boolean anim) {
        // Repeated calls with the same state return early, so no duplicate animation or show event
        // is sent.
        if (this.hangingDecorationVisible == visible) return;

        HangingDecorationView view = this.hangingDecorationView;

        // Without a view the flag is left unchanged, so the request is dropped rather than
        // remembered.
        if (view != null) {
            hangingDecorationVisible = visible;

            // A fresh tag is applied before the view appears.
            if (visible)
                applyHighlightTag();

            if (anim)
                view.setVisibleAnimated(visible);
            else
                view.setVisible(visible);

            if (visible)
                AnalyticsHelper.trackEventAndFlush((Context)LauncherApplication.getInstance(), "workspace", "desktop_best_picks", "show", null);
        }
    }

    public final void applyDecorationInfo() {
        HangingDecorationDelegate.HangingDecorationListener listener;
        WeakReference<HangingDecorationDelegate.HangingDecorationListener> listenerRef;
        // Only two cases notify: a new day with no view passes true to onUserPresent, and the same
        // day with a view passes false; other combinations do nothing.
        if (this.isShowOvernight()) {
            if (this.hangingDecorationView == null) {
                listenerRef = this.hangingDecorationListenerRef;
                if (listenerRef != null) {
                    listener = listenerRef.get();
                    if (listener != null) {
                        listener.onUserPresent(true);
                    }
                }
            }
        } else if (this.hangingDecorationView != null) {
            listenerRef = this.hangingDecorationListenerRef;
            if (listenerRef != null) {
                listener = listenerRef.get();
                if (listener != null) {
                    listener.onUserPresent(false);
                }
            }
        }

    }

    // True when the current year or day of year is past the one of the last show.
    public final boolean isShowOvernight() {
        // Example: last show on day 69 and now day 70 of the same year gives true; both on day 69
        // gives false.
        Calendar nowDateCal = Calendar.getInstance();
        Calendar dateCalLastShow = Calendar.getInstance();
        MiscPrefs miscPrefs = MiscPrefs.getInstance();
        long lastShowTime = miscPrefs.getShowDesktopHangingDecorationTimestamp();
        dateCalLastShow.setTimeInMillis(lastShowTime);
        // A last show on 31 December and now 1 January of the next year gives true.
        int nowYear = nowDateCal.get(Calendar.YEAR);
        int lastShowYear = dateCalLastShow.get(Calendar.YEAR);
        if (nowYear <= lastShowYear) {
            int nowDayOfYear = nowDateCal.get(Calendar.DAY_OF_YEAR);
            int lastShowDayOfYear = dateCalLastShow.get(Calendar.DAY_OF_YEAR);
            if (nowDayOfYear <= lastShowDayOfYear) {
                return false;
            }
        }

        return true;
    }

    public final void refreshHighlightTag() {
        this.highlightTag = ThemeInfoProvider.next();
    }

    public final void applyHighlightTag() {
        // Needs both the visible flag and a view; otherwise the current tag is kept for the next
        // show.
        if (this.hangingDecorationVisible) {
            HangingDecorationView view = this.hangingDecorationView;
            if (view != null) {
                view.setTag(this.highlightTag);
                // Draws the next tag right after use, so each applied tag consumes one value from
                // ThemeInfoProvider.
                this.refreshHighlightTag();
            }
        }

    }

    /**
     * Receives onUserPresent from applyDecorationInfo and onUserSettingsChanged with the
     * preference value, true by default.
     */
    public interface HangingDecorationListener {
        void onUserPresent(boolean show);

        void onUserSettingsChanged(boolean show);
    }
}
