/*
 * Process-wide singleton that keeps an ongoing, low-priority notification of quick buttons:
 * flashlight, Wi-Fi, a random theme, emoji, memory boost and lucky box. It tracks flash and Wi-Fi
 * state, battery level and temperature; its constructor registers a preference listener plus
 * battery and Wi-Fi receivers on the application context. Each real state change and each change
 * of the show preference goes through refreshNotification to postNotification, which queues
 * buildNotification on the worker handler only in the main process. buildNotification either
 * rebuilds the RemoteViews and posts them under one fixed id, or cancels that id when the
 * preference is off. Flash listeners are held weakly and battery listeners strongly.
 */
package com.ixvonix.lib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.tools.ToolService;
import com.android.launcher3.tools.ToolTargetBoostActivity;
import com.android.launcher3.tools.ToolTargetEmojiSendingActivity;
import com.android.launcher3.tools.ToolTargetLuckyBoxActivity;
import com.android.launcher3.tools.ToolTargetThemeActivity;
import com.crashlytics.android.Crashlytics;
import com.launcher.themes.livewallpaper.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ToolNotificationManager implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Value used when the preference has never been set, so the notification shows until the user
     * turns it off.
     */
    public static final boolean SHOW_BY_DEFAULT = true;
    public static final String PREF_SHOW_NOTIFICATION = "pref_show_notification_tool";
    /**
     * One fixed id, so each notify replaces the previous notification and cancel removes it.
     */
    private static final int RESIDENT_NOTIFICATION_ID = 1001;
    private static final String RESIDENT_NOTIFICATION_CHANNEL_ID = "Tools";
    private static final String ANALYTICS_TOOL_NOTIFICATION = "tool_notification";
    private boolean wifiOn;
    private boolean flashOn;
    private NotificationManager notificationManager;
    /**
     * Memory usage above this percentage is drawn in the yellow progress bar; at or below it, in
     * the green one.
     */
    private static final int LOW_BOOST_THRESHOLD = 50;
    private static final int MAX_PERCENT = 100;
    /**
     * Defaults used until the first battery broadcast arrives; temperature is kept in whole
     * degrees.
     */
    private int batteryLevel = 100;
    private int temperature = 33;

    /**
     * Weak references let listeners be collected without removal; cleared entries are skipped when
     * notifying.
     */
    private final List<WeakReference<FlashStateListener>> flashListeners = new ArrayList<>();
    /**
     * Strong references: a listener stays registered until removeBatteryListener is called.
     */
    private final List<BatteryChangeListener> batteryListeners = new ArrayList<>();

    public interface FlashStateListener {
        void onFlashChanged(boolean on);
    }

    public interface BatteryChangeListener {
        void onBatteryLevelChanged(int level);

        void onTemperatureChanged(int temperature);
    }

    private void notifyFlashChanged(boolean on) {
        // Locked on the list so adding and iterating from different threads do not overlap.
        synchronized (flashListeners) {
            for (WeakReference<FlashStateListener> flashListener : flashListeners) {
                FlashStateListener listener = flashListener.get();
                if (listener != null) {
                    listener.onFlashChanged(on);
                }
            }
        }
    }

    public void addFlashListener(@NonNull FlashStateListener flashListener) {
        synchronized (flashListeners) {
            flashListeners.add(new WeakReference<>(flashListener));
        }
    }

    /**
     * The receiver fields are initialised before this body runs, so they are non-null when
     * registered. ACTION_BATTERY_CHANGED is sticky, so the battery receiver fires at once with the
     * current state.
     */
    private ToolNotificationManager() {
        Context context = LauncherApplication.getInstance();
        registerPrefListener(context);
        context.registerReceiver(batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        context.registerReceiver(wifiReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the show-notification key matters; calledByUser is true so the show or dismiss
        // analytics event is sent.
        if (PREF_SHOW_NOTIFICATION.equals(key)) {
            refreshNotification(LauncherApplication.getInstance(), true);
        }
    }

    private void registerPrefListener(Context context) {
        LauncherFeatureFlags.getPrefs(context)
                .registerOnSharedPreferenceChangeListener(this);
    }

    public void unregisterPrefListener(Context context) {
        LauncherFeatureFlags.getPrefs(context).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Nullable
    private static ToolNotificationManager instance;

    /**
     * Synchronized lazy creation; the first call also performs all the receiver and listener
     * registration.
     */
    public synchronized static ToolNotificationManager getInstance() {
        if (instance == null) {
            instance = new ToolNotificationManager();
        }
        return instance;
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    public void setFlashOn(boolean flashOn) {
        // Listeners and the notification are updated only on a real change; calling
        // setFlashOn(true) twice affects nothing the second time.
        boolean stateChanged = this.flashOn != flashOn;
        this.flashOn = flashOn;
        if (stateChanged) {
            notifyFlashChanged(flashOn);
            // Passes calledByUser false, so no analytics event is sent for state-driven refreshes.
            refreshNotification(LauncherApplication.getInstance(), false);
        }
    }

    public void setWifiOn(boolean wifiOn) {
        boolean changed = this.wifiOn != wifiOn;
        this.wifiOn = wifiOn;
        if (changed) {
            refreshNotification(LauncherApplication.getInstance(), false);
        }
    }

    @NonNull
    private NotificationManager getNotificationManager() {
        // Created once; on Android O and later the notification needs its channel, so every path
        // fetches the manager here. The channel id doubles as its visible name.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) LauncherApplication.getInstance()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(RESIDENT_NOTIFICATION_CHANNEL_ID,
                        RESIDENT_NOTIFICATION_CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
            }
        }
        return notificationManager;
    }

    /**
     * Passes update false, so the cancel-before-repost step in buildNotification is never taken
     * from here.
     */
    public void refreshNotification(@Nullable Context context, boolean calledByUser) {
        postNotification(context, calledByUser, false);
    }

    @Nullable
    private ThemeInfo pickRandomTheme() {
        LauncherApplication app = LauncherApplication.getInstance();
        final ThemeInfo[] themeArray = ThemeInfo.values();
        if (themeArray.length == 0) {
            return null;
        }
        final List<ThemeInfo> themeList = new ArrayList<>(themeArray.length);
        for (ThemeInfo theme : themeArray) {
            if (!PackageUtils.isPackageInstalled(app, theme.getPackageName())) {
                themeList.add(theme);
            }
        }

        if (themeList.size() <= 0) {
            themeList.addAll(Arrays.asList(themeArray));
        }

        return themeList.get(new Random(System.currentTimeMillis()).nextInt(themeList.size()));
    }

    private void buildNotification(@Nullable Context context, boolean calledByUser, boolean update) {
        SharedPreferences prefs = LauncherFeatureFlags.getPrefs(context);
        // A null preferences object takes the cancel branch, the same as the option being off.
        if (prefs != null && prefs.getBoolean(PREF_SHOW_NOTIFICATION, SHOW_BY_DEFAULT)) {
            // Both flags are true only on API 24 and 25; there, with update set, the old
            // notification is cancelled before being posted again.
            boolean canRename = (Build.VERSION.SDK_INT == 24 ||
                    Build.VERSION.SDK_INT == 25);
            boolean supportCustomView = (Build.VERSION.SDK_INT == 24 ||
                    Build.VERSION.SDK_INT == 25);

            try {
                if (canRename && update) {
                    getNotificationManager().cancel(RESIDENT_NOTIFICATION_ID);
                }

                // context is non-null here because postNotification returns early on null.
                RemoteViews remoteView = new RemoteViews(context.getPackageName(),
                        R.layout.resident_notification_layout);

                // The icon shows the current state while the action does the opposite; with
                // flashOn true, the "on" icon is shown and a tap sends NOTIFICATION_FLASH_OFF.
                int flashResId = flashOn ? R.drawable.ic_flashlight_on : R.drawable.ic_flashlight_off;
                ToolService.Action flashAction = flashOn ? ToolService.Action.NOTIFICATION_FLASH_OFF :
                        ToolService.Action.NOTIFICATION_FLASH_ON;
                setupToolServiceButton(context, remoteView,
                        R.id.notification_flash_container, R.id.notification_flash_image,
                        flashResId, ToolService.class, flashAction);

                int wifiResId = wifiOn ? R.drawable.ic_wifi_on : R.drawable.ic_wifi_off;
                ToolService.Action wifiAction = wifiOn ? ToolService.Action.NOTIFICATION_WIFI_OFF :
                        ToolService.Action.NOTIFICATION_WIFI_ON;
                setupToolServiceButton(context, remoteView, R.id.notification_wifi_container,
                        R.id.notification_wifi_image, wifiResId, ToolService.class, wifiAction);

                // Extras are filled only when a theme was picked; otherwise the button uses the
                // generic theme icon and no extras.
                Map<String, String> extras = new HashMap<>();
                int randomThemeId = R.drawable.ic_theme;
                ThemeInfo randomTheme = pickRandomTheme();
                if (randomTheme != null) {
                    randomThemeId = randomTheme.getIconRes();
                    extras.put(ToolTargetThemeActivity.getExtraThemeName(), randomTheme.getThemeName());
                    extras.put(ToolTargetThemeActivity.getExtraPackageName(), randomTheme.getPackageName());
                }
                setupToolButton(context, remoteView, R.id.notification_theme_container,
                        R.id.notification_theme_image, randomThemeId, ToolTargetThemeActivity.class, extras);

                setupToolButton(context, remoteView, R.id.notification_emoji_container,
                        R.id.notification_emoji_image, R.drawable.ic_emoji, ToolTargetEmojiSendingActivity.class, null);

                // For example, 70% usage gives yellow 70 and green 0, while 40% gives yellow 0 and
                // green 40; exactly 50 counts as green.
                boolean shouldShowProgress = false;
                int progress = MemoryUtil.getMemoryUsagePercent(context);
                if (progress > LOW_BOOST_THRESHOLD) {
                    shouldShowProgress = true;
                }

                PendingIntent pIntent = activityPendingIntent(context, createIntent(context, ToolTargetBoostActivity.class));

                int valueYellow = 0;
                int valueGreen = 0;

                // Usage above the threshold is drawn in yellow, otherwise in green
                if (shouldShowProgress) {
                    valueYellow = progress;
                    valueGreen = 0;
                } else {
                    valueYellow = 0;
                    valueGreen = progress;
                }

                remoteView.setProgressBar(R.id.notification_boost_image_pb_yellow, MAX_PERCENT, valueYellow, false);
                remoteView.setProgressBar(R.id.notification_boost_image_pb_green, MAX_PERCENT, valueGreen, false);
                bindButton(remoteView, R.id.notification_boost_container,
                        R.id.notification_boost_image, R.drawable.ic_boost, pIntent);

                setupToolButton(context, remoteView, R.id.notification_lucky_box_container,
                        R.id.notification_lucky_box_image, R.drawable.notification_ic_lucky_box,
                        ToolTargetLuckyBoxActivity.class, null);

                ToolStatsHelper.prepare(context);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, RESIDENT_NOTIFICATION_CHANNEL_ID);
                builder.setPriority(NotificationCompat.PRIORITY_LOW)
                        .setSmallIcon(R.drawable.ic_notification_small_icon)
                        .setContentTitle(context.getString(com.obtetix.lib.cw.R.string.app_name))
                        .setContentText(context.getString(com.obtetix.lib.cw.R.string.app_name));
                // On API 24 and 25 the layout is set as the custom content view; other versions
                // use the older setContent call.
                if (supportCustomView) {
                    builder.setCustomContentView(remoteView);
                } else {
                    builder.setContent(remoteView);
                }

                Intent launcherIntent = createIntent(context, Launcher.class);
                launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                builder.setContentIntent(activityPendingIntent(context, launcherIntent));
                // Ongoing keeps the notification from being swiped away, and alerting only once
                // with no sound keeps repeated refreshes silent.
                builder.setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setOnlyAlertOnce(true)
                        .setSound(null)
                        .setOngoing(true);

                Notification notification = builder.build();
                getNotificationManager().notify(RESIDENT_NOTIFICATION_ID, notification);

                // Analytics are sent only for user-triggered refreshes, which come from a
                // preference change.
                if (calledByUser) {
                    AnalyticsHelper.trackEventAndFlush(context, ANALYTICS_TOOL_NOTIFICATION, "", "show", null);
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        } else {
            getNotificationManager().cancel(RESIDENT_NOTIFICATION_ID);
            if (calledByUser) {
                AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(),
                        ANALYTICS_TOOL_NOTIFICATION, "", "dismiss", null);
            }
        }
    }

    /**
     * Returns silently for a null context or outside the main process, so secondary processes
     * never post. The build runs on the worker handler rather than on the caller's thread.
     */
    public void postNotification(@Nullable final Context context, final boolean calledByUser, final boolean update) {
        if (context == null) {
            return;
        }

        LauncherApplication app = LauncherApplication.getInstance();
        if (app == null || !app.isMainProcess()) {
            return;
        }

        LauncherApplication.getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                buildNotification(context, calledByUser, update);
            }
        });
    }

    @NonNull
    private Intent createIntent(@NonNull Context context, @NonNull Class<?> target) {
        Intent intent = new Intent();
        intent.setClass(context, target);
        return intent;
    }

    private void setupToolButton(@NonNull Context context, @NonNull RemoteViews remoteView,
                                 @IdRes int containerRes, @IdRes int imageRes,
                                 @DrawableRes int iconRes, @NonNull Class<?> target,
                                 @Nullable Map<String, String> extras) {
        Intent intent = createIntent(context, target);
        // NEW_TASK is needed because the activity is started from a notification, outside any
        // activity task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null && !extras.isEmpty()) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Entries with an empty key or value are dropped rather than put as extras.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
        }

        bindButton(remoteView, containerRes, imageRes, iconRes,
                activityPendingIntent(context, intent));
    }

    private void setupToolServiceButton(@NonNull Context context, @NonNull RemoteViews remoteView,
                                        @IdRes int containerRes, @IdRes int imageRes,
                                        @DrawableRes int iconRes, @NonNull Class<?> target,
                                        @NonNull ToolService.Action action) {
        Intent intent = createIntent(context, target);
        // The action travels as the enum constant's name in the intent action.
        intent.setAction(action.name());

        bindButton(remoteView, containerRes, imageRes, iconRes,
                servicePendingIntent(context, intent));
    }

    private PendingIntent activityPendingIntent(@NonNull Context context, @NonNull Intent intent) {
        // The request code is the current time truncated to int; FLAG_UPDATE_CURRENT replaces the
        // extras of any matching PendingIntent that already exists.
        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent servicePendingIntent(@NonNull Context context, @NonNull Intent intent) {
        return PendingIntent.getService(context, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void bindButton(@NonNull RemoteViews remoteView, @IdRes int containerRes,
                            @IdRes int imageRes, @DrawableRes int iconRes,
                            @NonNull PendingIntent pendingIntent) {
        // Sets the icon on the image view, while the click target is the whole container.
        remoteView.setImageViewResource(imageRes, iconRes);
        remoteView.setOnClickPendingIntent(containerRes, pendingIntent);
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void addBatteryListener(BatteryChangeListener listener) {
        synchronized (batteryListeners) {
            batteryListeners.add(listener);
        }
    }

    public void removeBatteryListener(BatteryChangeListener listener) {
        synchronized (batteryListeners) {
            batteryListeners.remove(listener);
        }
    }

    private void notifyBatteryLevel(int level) {
        synchronized (batteryListeners) {
            for (BatteryChangeListener listener : batteryListeners) {
                listener.onBatteryLevelChanged(level);
            }
        }
    }

    private void notifyTemperature(int temperature) {
        synchronized (batteryListeners) {
            for (BatteryChangeListener listener : batteryListeners) {
                listener.onTemperatureChanged(temperature);
            }
        }
    }

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Percentage is level over scale; for example, 45 of 100 gives 45. If both extras are
            // missing, -1 over -1 gives 100.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int currLevel = batteryLevel;
            batteryLevel = (int) (100.0f * (float) level / (float) scale);
            // The temperature extra is in tenths of a degree, so 315 becomes 31. When the extra is
            // missing, the default is the stored value times 0.1, for example 33 becomes 3; that
            // differs by 10 or more and so is rejected below.
            int temp = (int) (0.1f * intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,
                    temperature));
            // A reading 10 or more degrees from the stored value is ignored and not stored; for
            // example, 33 to 45 is dropped, while 33 to 31 is accepted and notified.
            if (temp != temperature && Math.abs(temp - temperature) < 10) {
                temperature = temp;
                notifyTemperature(temperature);
            }

            // Battery listeners hear only changes of whole percentage points.
            if (currLevel != batteryLevel) {
                notifyBatteryLevel(batteryLevel);
            }
        }
    };

    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent != null ? intent.getAction() : null;
            // setWifiOn refreshes the notification only when the enabled state actually differs
            // from the stored one.
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                setWifiOn(WifiUtils.isWifiEnabled(context));
            }
        }
    };
}
