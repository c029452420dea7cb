/*
 * Decides when the uninstall, low battery and clean guide windows and a power-disconnect screen
 * may appear, shows them as dialogs, and keeps per-type show records. The single instance
 * registers criteria, callbacks and an interceptor with CWGuideWindowManager. The criteria answer
 * whether a window type may show, and the interceptor turns types 12 and 14 into dialogs through
 * showLogWindow. Each dismissed dialog and each started power-disconnect screen goes through
 * recordDisplayTime, which updates the in-memory maps and writes the preferences that loadRecords
 * reads at construction. refreshSchedule adds or drops broadcast receivers according to remote
 * popup counts.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.annotation.BoolRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.SplashActivity;
import com.launcher.themes.livewallpaper.R;
import com.obtetix.lib.cw.manager.CWGuideWindowManager;
import com.obtetix.lib.cw.receiver.CWBatteryStatusReceiver;
import com.obtetix.lib.cw.receiver.CWPackageInstallReceiver;
import com.obtetix.lib.cw.ui.CWGuideWindow;
import com.obtetix.lib.mc.activities.MCBatteryResultActivity;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class GuideWindowPopupController {

    private static final String TAG = "zy";
    /**
     * After setCurrentActivity accepts a change, further changes within this window are ignored.
     */
    private static final long MIN_INTERVAL_MS = 300L;
    /**
     * Minimum time since the last uninstall window before checkShowCriteria allows another; the
     * battery-low and clean gaps below are two hours each.
     */
    private static final long UNINSTALL_INTERVAL = TimeUnit.HOURS.toMillis(1L);
    private static final long BATTERY_LOW_INTERVAL = TimeUnit.HOURS.toMillis(2L);
    private static final long CLEAN_INTERVAL = TimeUnit.HOURS.toMillis(2L);
    /**
     * Gap required since any popup of any type, measured from lastPopupTime; it is the last check
     * in checkShowCriteria.
     */
    private static final long MIN_POPUP_GAP = TimeUnit.MINUTES.toMillis(30L);
    /**
     * No popup is allowed until this long after the first launch time recorded in MiscPrefs.
     */
    private static final long RECENT_SHOW_GAP = TimeUnit.MINUTES.toMillis(10L);

    /**
     * Built on the first getInstance call and kept for the life of the process.
     */
    private static GuideWindowPopupController instance;

    /**
     * Holds the application context passed by getInstance; the criteria fall back to
     * LauncherApplication when this reference has been cleared.
     */
    @NonNull private WeakReference<Context> contextRef;
    /**
     * Set by setForegroundActivity; the interceptor shows dialogs on this activity and skips them
     * when it is null or has been collected.
     */
    @Nullable private WeakReference<Activity> foregroundActivity = null;
    /**
     * Keyed by PopupType time keys; a missing entry means the type has no parsed show time and
     * counts as never shown.
     */
    @NonNull private HashMap<String, Calendar> lastShownTimes = new HashMap<>();
    /**
     * Keyed by PopupType count keys; loadRecords puts an entry for every type, so the unboxing in
     * checkShowCriteria and recordDisplayTime always finds a value.
     */
    @NonNull private HashMap<String, Integer> showCounts = new HashMap<>();
    /**
     * The same locale-dependent format both writes and parses stored times; text that does not
     * match it is skipped by loadRecords.
     */
    @NonNull private DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance();
    /**
     * Starts as the splash activity name, so isOnLauncher is false until setCurrentActivity
     * reports the launcher.
     */
    @NonNull private String currentActivityName = SplashActivity.class.getName();
    private long lastActivityChangeTime = 0;
    @Nullable private CWBatteryStatusReceiver batteryReceiver = null;
    @Nullable private CWPackageInstallReceiver packageReceiver = null;
    @Nullable private BroadcastReceiver unchargedReceiver = null;
    /**
     * The dialog most recently built by showLogWindow; dismissWindow clears it only when its guide
     * type matches.
     */
    @Nullable private CleanWindowDialog currentDialog = null;
    /**
     * Time of the latest popup of any type, shared by all types for the MIN_POPUP_GAP check; null
     * when nothing was recorded or parsed.
     */
    private Calendar lastPopupTime;

    /**
     * The first call fixes the context as the application context of whatever was passed; later
     * calls ignore their argument.
     */
    public static GuideWindowPopupController getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new GuideWindowPopupController(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Criteria for window type 12: false when the user preference is off, otherwise the shared
     * checks with the remote daily count and a one-hour gap.
     */
    private CWGuideWindowManager.CWGuideWindowShowCriteria uninstallCriteria = new CWGuideWindowManager.CWGuideWindowShowCriteria() {
        @Override public boolean showCWGuideWindow() {
            // A null context skips the preference check entirely and goes straight to the count
            // and time checks.
            Context context = contextRef.get() == null ? LauncherApplication.getInstance() : contextRef.get();
            if (context != null &&
                    !isPreferenceEnabled(context, R.string.pref_key_enable_popup_uninstall, R.bool.settings_enable_popup_uninstall_default)) {
                return false;
            }

            int maxCount = RemoteConfigManager.getInstance().getUninstallAppPopupCount();
            return checkShowCriteria(PopupType.UNINSTALL_APP, maxCount, UNINSTALL_INTERVAL);
        }
    };

    /**
     * Criteria for type 14, built like the uninstall one but with its own preference, remote count
     * and two-hour gap.
     */
    private CWGuideWindowManager.CWGuideWindowShowCriteria batteryLowCriteria = new CWGuideWindowManager.CWGuideWindowShowCriteria() {
        @Override public boolean showCWGuideWindow() {
            Context context = contextRef.get() == null ? LauncherApplication.getInstance() : contextRef.get();
            if (context != null &&
                    !isPreferenceEnabled(context, R.string.pref_key_enable_popup_battery_low, R.bool.settings_enable_popup_battery_low_default)) {
                return false;
            }

            int maxCount = RemoteConfigManager.getInstance().getBatteryLowAppPopupCount();
            return checkShowCriteria(PopupType.BATTERY_LOW, maxCount, BATTERY_LOW_INTERVAL);
        }
    };

    /**
     * Criteria for type 15, the clean window, with its own preference, remote count and the
     * two-hour clean gap.
     */
    private CWGuideWindowManager.CWGuideWindowShowCriteria cleanCriteria = new CWGuideWindowManager.CWGuideWindowShowCriteria() {
        @Override public boolean showCWGuideWindow() {
            Context context = contextRef.get() == null ? LauncherApplication.getInstance() : contextRef.get();
            if (context != null &&
                    !isPreferenceEnabled(context, R.string.pref_key_enable_popup_clean, R.bool.settings_enable_popup_clean_default)) {
                return false;
            }

            int maxCount = RemoteConfigManager.getInstance().getCleanAppPopupCount();
            return checkShowCriteria(PopupType.CLEAN, maxCount, CLEAN_INTERVAL);
        }
    };

    /**
     * Reads the foreground activity at call time; for types 14 and 12 the show helpers do nothing
     * when it is null, yet true is still returned.
     */
    private CWGuideWindowManager.WindowShowInterceptor interceptor = new CWGuideWindowManager.WindowShowInterceptor() {
        @Override public boolean interceptShow(int windowType) {
            Activity targetActivity = null;
            if (foregroundActivity != null) {
                targetActivity = foregroundActivity.get();
            }
            switch (windowType) {
                case 15: // clean window, shown through showCleanWindow
                    return true;
                case 14: // low battery window
                    showBatteryLowWindow(targetActivity);
                    return true;
                case 12: // uninstall window
                    showUninstallWindow(targetActivity);
                    return true;
                default:
                    return false;
            }
        }
    };

    /**
     * Records load before the interceptor and criteria are registered, so the first criteria call
     * already sees stored counts and times.
     */
    private GuideWindowPopupController(@NonNull Context context) {
        contextRef = new WeakReference<>(context);
        loadRecords(context);
        CWGuideWindowManager.getInstance().registerWindowShowInterceptor(interceptor);
        registerCallbacks();
    }

    /**
     * Each constant names the preference keys for its last show time and its daily count. The
     * enabled flag is mutable state on the shared constant, so a change is seen everywhere in the
     * process.
     */
    public enum PopupType {
        UNINSTALL_APP("last_uninstall_app_popup_time", "uninstall_app_popup_count"),
        UNCHARGED("last_uncharged_popup_time", "uncharged_popup_count"),
        BATTERY_LOW("last_battery_low_popup_time", "battery_low_popup_count"),
        CLEAN("last_clean_popup_time", "clean_popup_count");

        private String prefTimeKey;
        private String prefCountKey;
        private boolean enabled;

        PopupType(@NonNull String timeKey, @NonNull String countKey) {
            prefTimeKey = timeKey;
            prefCountKey = countKey;
            enabled = true;
        }

        public String getTimeKey() {
            return prefTimeKey;
        }

        public String getCountKey() {
            return prefCountKey;
        }

        public void setEnabled(boolean enable) {
            this.enabled = enable;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * Does nothing when no dialog is held or when the held one belongs to another guide type.
     */
    public void dismissWindow(@NonNull GuideType type) {
        if (currentDialog != null && currentDialog.getGuideType() == type) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /**
     * Reads the flag under the key from keyRes, defaulting to the boolean resource; returns false
     * when the preferences object is null.
     */
    private boolean isPreferenceEnabled(@NonNull Context context, @StringRes int keyRes, @BoolRes int defaultRes) {
        SharedPreferences preferences = LauncherFeatureFlags.getPrefs(context);
        Resources res = context.getResources();
        String key = res.getString(keyRes);
        boolean value = res.getBoolean(defaultRes);
        return preferences != null && preferences.getBoolean(key, value);
    }

    /**
     * Checks run in order and the first failure returns false: type disabled, within ten minutes
     * of first launch, daily count reached, per-type interval not passed, or under thirty minutes
     * since any popup. Example: uninstall with maxCount 2, shown once today 90 minutes ago, with
     * the last popup of any type 40 minutes ago, passes every check (1 < 2, 90 ≥ 60, 40 ≥ 30) and
     * returns true.
     */
    private boolean checkShowCriteria(@NonNull PopupType type, int maxCount, long intervalMs) {
        Logger.debug(TAG, "checkGuideWindowShowCriteria, type: " + type + ", isEnable: " + type.isEnabled());

        if (!type.isEnabled()) {
            return false;
        }

        long firstLaunchTime = MiscPrefs.getInstance().getFirstLaunchTime();
        if (System.currentTimeMillis() - firstLaunchTime < RECENT_SHOW_GAP) {
            return false;
        }

        Calendar last = lastShownTimes.get(type.getTimeKey());
        int times = showCounts.get(type.getCountKey());
        // A count from an earlier day no longer applies, so the limit is per calendar day; a
        // stored count of 3 from yesterday becomes 0 here.
        if (last == null || !DateUtils.isToday(last.getTimeInMillis())) {
            times = 0;
        }

        Logger.debug(TAG, "checkGuideWindowShowCriteria, firebaseLimit: " + maxCount + ", times: " + times);

        // A maxCount of zero or less always fails here, which turns the type off.
        if (times >= maxCount) {
            return false;
        }

        Calendar now = Calendar.getInstance();
        // With no recorded time lastTime stays 0, so the difference is the full epoch time and the
        // interval check passes.
        long lastTime = 0;
        if (last != null) {
            lastTime = last.getTimeInMillis();
        }

        if (now.getTimeInMillis() - lastTime < intervalMs) {
            return false;
        }

        // Reused for the cross-type gap; a null lastPopupTime likewise leaves 0 and passes.
        lastTime = 0;
        if (lastPopupTime != null) {
            lastTime = lastPopupTime.getTimeInMillis();
        }

        return now.getTimeInMillis() - lastTime >= MIN_POPUP_GAP;
    }

    /**
     * Reads the shared last-popup time, then each type's last time and count from the launcher
     * preferences; empty or unparsable times leave no entry, and a missing count reads as 0.
     */
    private void loadRecords(@NonNull Context context) {
        String timeText = LauncherFeatureFlags.getPrefs(context).getString(GUIDE_WINDOW_LAST_KEY, null);
        if (timeText != null && !TextUtils.isEmpty(timeText)) {
            Date timeDate = parseDate(timeText);
            if (timeDate != null) {
                lastPopupTime = Calendar.getInstance();
                lastPopupTime.setTime(timeDate);
            }
        }

        for (PopupType type : PopupType.values()) {
            timeText = LauncherFeatureFlags.getPrefs(context).getString(type.getTimeKey(), null);
            if (timeText != null && !TextUtils.isEmpty(timeText)) {
                Date timeDate = parseDate(timeText);
                if (timeDate != null) {
                    Calendar timeCalendar = Calendar.getInstance();
                    timeCalendar.setTime(timeDate);
                    lastShownTimes.put(type.getTimeKey(), timeCalendar);
                }
            }

            // Stored even when zero, so every type has a count entry.
            int count = LauncherFeatureFlags.getPrefs(context).getInt(type.getCountKey(), 0);
            showCounts.put(type.getCountKey(), count);
        }
    }

    /**
     * Returns null instead of throwing when the text does not match dateFormat, and callers treat
     * that as no record.
     */
    @Nullable
    private Date parseDate(@NonNull String dateText) {
        try {
            return dateFormat.parse(dateText);
        } catch (ParseException e) {
            return null;
        }
    }

    private static final String GUIDE_WINDOW_LAST_KEY = "guide_window_last";

    /**
     * Pairs each window type with its callback and criteria: 12 uninstall, 14 battery low, 15
     * clean. These numbers must match the ones used in the interceptor and in the showLogWindow
     * calls.
     */
    private void registerCallbacks() {
        CWGuideWindowManager.getInstance().registerCWGuideWindowCallback(new UninstallPopupCallback(), 12);
        CWGuideWindowManager.getInstance().setCWGuideWindowCriteria(uninstallCriteria, 12);

        CWGuideWindowManager.getInstance().registerCWGuideWindowCallback(new BatteryLowPopupCallback(), 14);
        CWGuideWindowManager.getInstance().setCWGuideWindowCriteria(batteryLowCriteria, 14);

        CWGuideWindowManager.getInstance().registerCWGuideWindowCallback(new CleanPopupCallback(), 15);
        CWGuideWindowManager.getInstance().setCWGuideWindowCriteria(cleanCriteria, 15);
    }

    /**
     * Bumps the type's count, restarting from 1 on a new day, then sets its time and the shared
     * lastPopupTime to now and writes all three values to preferences in one apply. Example: a
     * clean show on a day after yesterday's count of 2 stores count 1.
     */
    private void recordDisplayTime(@NonNull final PopupType type) {
        Logger.debug(TAG, "recordDisplayTime: " + type);

        Calendar now = Calendar.getInstance();
        Calendar last = lastShownTimes.get(type.getTimeKey());
        int times = showCounts.get(type.getCountKey());
        if (last == null || !DateUtils.isToday(last.getTimeInMillis())) {
            times = 0;
        }

        times++;
        lastShownTimes.put(type.getTimeKey(), now);
        showCounts.put(type.getCountKey(), times);
        lastPopupTime = now;

        // Written through LauncherApplication rather than contextRef, in the same format
        // loadRecords parses.
        LauncherFeatureFlags.getPrefs(LauncherApplication.getInstance()).edit()
                .putString(type.getTimeKey(), dateFormat.format(now.getTime()))
                .putInt(type.getCountKey(), times)
                .putString(GUIDE_WINDOW_LAST_KEY, dateFormat.format(lastPopupTime.getTime()))
                .apply();
    }

    /**
     * Only a weak reference is kept; a null argument makes later interceptor dialogs skip.
     */
    public void setForegroundActivity(Activity activity) {
        foregroundActivity = new WeakReference<>(activity);
    }

    /**
     * Shows nothing unless the manager allows the type on this activity and supplies a view. The
     * dialog is queued with LauncherDialogController rather than shown directly, and its show is
     * logged to analytics. Only its dismissal records the display, so a queued dialog counts
     * toward the limits once it is dismissed.
     */
    private void showLogWindow(@NonNull Activity activity, int type,@NonNull GuideType guideType, @NonNull final PopupType popupType) {
        CWGuideWindowManager manager = CWGuideWindowManager.getInstance();
        if (!manager.canShowLogWindow(activity, type)) {
            return;
        }

        final CWGuideWindow logWindow = manager.getLogWindowView(activity, type);
        if (logWindow != null) {
            currentDialog = CleanWindowDialogFactory.create(activity);
            currentDialog.setCanceledOnTouchOutside(false);
            currentDialog.setGuideType(guideType);
            currentDialog.setContentView(logWindow);
            currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override public void onDismiss(DialogInterface dialog) {
                    recordDisplayTime(popupType);
                }
            });
            currentDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override public void onShow(DialogInterface dialog) {
                    AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), "battery_window", logWindow.getTypeName(), "show", null);
                }
            });
            LauncherDialogController.COMPANION.getInstance().scheduleDialogToShow(currentDialog);
        }
    }

    private void showUninstallWindow(@Nullable Activity activity) {
        if (activity != null) {
            showLogWindow(activity, 12, GuideType.CleanWindowUninstall, PopupType.UNINSTALL_APP);
        }
    }

    private void showBatteryLowWindow(@Nullable Activity activity) {
        if (activity != null) {
            showLogWindow(activity, 14, GuideType.CleanWindowLowBattery, PopupType.BATTERY_LOW);
        }
    }

    /**
     * Shows the clean window only while the launcher is the current activity and hasInstanceState
     * is false.
     */
    public void showCleanWindow(@NonNull Activity activity, boolean hasInstanceState) {
        if (canShowCleanWindow(hasInstanceState)) {
            showLogWindow(activity, 15, GuideType.CleanWindowClean, PopupType.CLEAN);
        }
    }

    private boolean canShowCleanWindow(boolean hasInstanceState) {
        return isOnLauncher() && !hasInstanceState;
    }

    /**
     * For each of the power-disconnect, uninstall and battery receivers, registers it when its
     * remote count is positive and unregisters it otherwise, then re-enables every popup type.
     */
    public void refreshSchedule() {
        RemoteConfigManager config = RemoteConfigManager.getInstance();
        if (config.getUnchargedPopupCount() > 0) {
            registerUnchargedReceiver();
        } else {
            unregisterUnchargedReceiver();
        }

        if (config.getUninstallAppPopupCount() > 0) {
            registerPackageReceiver();
        } else {
            unregisterPackageReceiver();
        }

        if (config.getBatteryLowAppPopupCount() > 0) {
            registerBatteryReceiver();
        } else {
            unregisterBatteryReceiver();
        }

        enableAllPopups();
    }

    /**
     * Accepts a change only when more than 300 ms have passed since the last accepted one.
     * Example: after a change accepted at 1000 ms, a call at 1200 ms is ignored and one at 1400 ms
     * is accepted.
     */
    public void setCurrentActivity(@NonNull String activityName) {
        long nowMs = System.currentTimeMillis();
        if (nowMs - lastActivityChangeTime > MIN_INTERVAL_MS) {
            currentActivityName = activityName;
            lastActivityChangeTime = nowMs;
        }
    }

    private boolean isOnLauncher() {
        return (currentActivityName.equals(Launcher.class.getName()));
    }

    /**
     * Turns off the power-disconnect, clean and battery-low types; the uninstall type stays
     * enabled.
     */
    public void disableAllPopups() {
        PopupType.UNCHARGED.setEnabled(false);
        PopupType.CLEAN.setEnabled(false);
        PopupType.BATTERY_LOW.setEnabled(false);
    }

    public void refreshPopupStates() {
        enableAllPopups();
    }

    private void enableAllPopups() {
        for (PopupType type : PopupType.values()) {
            type.setEnabled(true);
        }
    }

    /**
     * Drops all three receivers and clears their fields, so a later refreshSchedule builds new
     * ones.
     */
    public void unregisterAll() {
        unregisterUnchargedReceiver();
        unregisterBatteryReceiver();
        unregisterPackageReceiver();
    }

    /**
     * Builds the power-disconnect receiver once and reuses it. On each broadcast it checks the
     * user preference and the shared criteria, with the interval taken from remote seconds. On
     * success it starts the battery result screen and records the show at once, since no dialog
     * dismissal follows.
     */
    private void registerUnchargedReceiver() {
        Context context = contextRef.get();
        if (context != null) {
            if (unchargedReceiver == null) {
                unchargedReceiver = new BroadcastReceiver() {
                    @Override public void onReceive(Context context, Intent intent) {
                        if (context != null &&
                                isPreferenceEnabled(context, R.string.pref_key_enable_popup_uncharged,
                                        R.bool.settings_enable_popup_uncharged_default)) {
                            int maxCount = RemoteConfigManager.getInstance().getUnchargedPopupCount();
                            // Converts remote seconds to milliseconds; 3600 gives 3,600,000.
                            int interval = RemoteConfigManager.getInstance().getUnchargedPopupIntervalSec() * 1000;
                            if (checkShowCriteria(PopupType.UNCHARGED, maxCount, interval)) {
                                context.startActivity(new InterstitialIntentFactory.InterstitialIntentBuilder(MCBatteryResultActivity.class)
                                        .setProcessingAd("ca-app-pub-0000000000000000/1111111111", "battery_widget_processing_ad")
                                        .setDoneAd("ca-app-pub-0000000000000000/2222222222", "battery_widget_done_ad")
                                        .build(context, null)
                                        .putExtra("action_bar_mode", 2));
                                recordDisplayTime(PopupType.UNCHARGED);
                            }
                        }
                    }
                };
            }

            // The receiver object is reused; an earlier registration is dropped first, so that each
            // broadcast reaches it once.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
            unregister(unchargedReceiver);
            context.registerReceiver(unchargedReceiver, intentFilter);
        }
    }

    /**
     * One battery status receiver handles the battery changed, low and okay broadcasts, and any
     * earlier registration is dropped before registering again.
     */
    private void registerBatteryReceiver() {
        Context context = contextRef.get();
        if (context != null) {
            if (batteryReceiver == null) {
                batteryReceiver = new CWBatteryStatusReceiver();
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
            intentFilter.addAction("android.intent.action.BATTERY_LOW");
            intentFilter.addAction("android.intent.action.BATTERY_OKAY");
            unregister(batteryReceiver);
            context.registerReceiver(batteryReceiver, intentFilter);
        }
    }

    /**
     * The package data scheme is needed because package broadcasts carry a package URI and would
     * not match a filter without it.
     */
    private void registerPackageReceiver() {
        Context context = contextRef.get();
        if (context != null) {
            if (packageReceiver == null) {
                packageReceiver = new CWPackageInstallReceiver();
            }

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addDataScheme("package");
            intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
            intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
            intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
            unregister(packageReceiver);
            context.registerReceiver(packageReceiver, intentFilter);
        }
    }

    /**
     * Clearing the field makes the next register call build a new receiver object.
     */
    private void unregisterUnchargedReceiver() {
        unregister(unchargedReceiver);
        unchargedReceiver = null;
    }

    private void unregisterBatteryReceiver() {
        unregister(batteryReceiver);
        batteryReceiver = null;
    }

    private void unregisterPackageReceiver() {
        unregister(packageReceiver);
        packageReceiver = null;
    }

    /**
     * Unregistering a receiver that is not registered throws, and the catch swallows that, so the
     * register methods can call this before their first registration. Does nothing when the
     * context is cleared or the receiver is null.
     */
    private void unregister(@Nullable BroadcastReceiver receiver) {
        Context context = contextRef.get();
        if (context != null && receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
            }
        }
    }
}
