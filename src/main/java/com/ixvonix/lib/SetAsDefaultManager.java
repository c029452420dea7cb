/*
 * Decides when to prompt the user to make this launcher the default home app, and records in
 * shared preferences what has already been prompted. Callers take the singleton from getInstance
 * and call load to read stored trigger dates and schedule a one-time reminder alarm. They then
 * report events through the event methods and recordAppliedTheme. Each event becomes a
 * SetAsDefaultTrigger that goes through tryTriggerWithCallback, which stops if the launcher is
 * already the default, and then through handleTrigger, which picks the guide screen for that
 * trigger. Once-only prompts, such as the reminder alarm and the try-again dialog, are guarded by
 * boolean preference flags.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.launcher3.Launcher;
import com.android.launcher3.SetAsDefaultFullScreenActivity;
import com.android.launcher3.launchscreen.setasdefault.receiver.SetAsDefaultNotifierReceiver;
import com.crashlytics.android.Crashlytics;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Manage to show "set as default" dialog.
 */
public class SetAsDefaultManager {
  private static final String VIEW_KEY = "set_as_default_view";
  private static final String LAST_KEY = "set_as_default_last";
  private static final String NOTIFICATION_SHOW_KEY = "set_as_default_notification_show";
  private static final String TRY_AGAIN_KEY = "sp_set_as_default_try_again";

  private static final String ROCKET_KEY = "sp_set_as_default_rocket";

  private static final String APPLIED_THEMES_KEY = "sp_set_as_default_applied_themes";
  private static final String SEPARATOR = "|";
  /**
   * split takes a regular expression, and a bare pipe matches the empty string and would split
   * between every character, so the separator is escaped.
   */
  private static final String SEPARATOR_REGEX = "\\" + SEPARATOR;

  private static final boolean ENABLED = true;

  /**
   * Fixed request code so that every scheduling call targets the same broadcast PendingIntent;
   * with FLAG_UPDATE_CURRENT, a later call updates that intent instead of adding another.
   */
  private static final int REQUEST_CODE = 10001;

  private static final long ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1);
  private static final long HALF_HOUR_MILLIS = ONE_HOUR_MILLIS / 2;
  private static final long THREE_HOURS_MILLIS = TimeUnit.HOURS.toMillis(3);

  @Nullable
  private Calendar lastDate = null;
  @NonNull
  private HashMap<String, Calendar> lastDates = new HashMap<>();
  @NonNull
  private DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance();

  private static SetAsDefaultManager instance;

  private static final String TAG = "com.ixvonix.lib" + ".rd";

  /**
   * Events that can prompt the user. The key is both the toString value and the preference name
   * that load reads a date from, and the view id is passed to SetAsDefaultHelper as the guide's
   * view id.
   */
  public enum SetAsDefaultTrigger {
    THEME_APPLIED("theme_applied", "theme_applied"),
    FIRST_BOOSTING_COMPLETE("first_boosting_complete", "first_boost_rocket_view_button"),
    HOME_CLICK("home_click", "btn_system_home"),
    LAUNCHER_ICON_CLICK("launcher_icon_click", "launcher_icon_click"),
    USER_PRESENT("user_present", "user_present"),
    CHECK_NOT_DEFAULT("check_not_default", "check_not_default")
    ;

    private String key;
    @NonNull
    private String viewId;

    SetAsDefaultTrigger(String key, @NonNull String viewId) {
      this.key = key;
      this.viewId = viewId;
    }

    @Override
    public String toString() {
      return this.key;
    }

    public String getViewId() {
      return this.viewId;
    }
  }

  private SetAsDefaultManager() {
  }

  /**
   * Created lazily and synchronized, so concurrent first calls still produce one instance.
   */
  public static synchronized SetAsDefaultManager getInstance() {
    if (instance == null) {
      instance = new SetAsDefaultManager();
    }
    return instance;
  }

  /**
   * Loads the stored trigger dates and schedules the reminder notification.
   */
  public void load(@NonNull Context context) {
    SharedPreferences preferences = getPreferences(context);
    if (preferences == null) {
      return;
    }
    // A missing, empty or unparsable value leaves lastDate null.
    String lastDateString = preferences.getString(LAST_KEY, null);
    if (lastDateString != null && !TextUtils.isEmpty(lastDateString)) {
      Date lastDate = parseDate(lastDateString);
      if (lastDate != null) {
        this.lastDate = Calendar.getInstance();
        this.lastDate.setTime(lastDate);
      }
    }

    // Each trigger's date is stored under its key, for example THEME_APPLIED under theme_applied;
    // only parsable entries reach lastDates.
    SetAsDefaultTrigger[] triggers = SetAsDefaultTrigger.values();
    for (SetAsDefaultTrigger trigger : triggers) {
      String dateString = preferences.getString(trigger.toString(), null);
      if (dateString != null && !TextUtils.isEmpty(dateString)) {
        Date date = parseDate(dateString);
        if (date != null) {
          Calendar calendar = Calendar.getInstance();
          calendar.setTime(date);
          lastDates.put(trigger.toString(), calendar);
        }
      }
    }

    // Runs on every load; the flag checked inside scheduleNotification keeps the alarm from being
    // set again once it has been scheduled.
    scheduleNotification(context, preferences);
  }

  public void recordAppliedTheme(@NonNull Activity activity, @Nullable String srcPackage) {
    String currentThemePackage = LiveWallpaperProvider.getInstance().getThemePackageName();
    String launcherPackageName = activity.getPackageName();

    // Counts only a theme package that is non-empty and differs from the launcher's own package.
    if (!TextUtils.isEmpty(currentThemePackage) && !TextUtils
      .equals(currentThemePackage, launcherPackageName)) {
      SharedPreferences sp = getPreferences(activity);
      // The history is one pipe-separated string of packages, and newAppliedThemes appends the
      // current package; for example, history a|b plus current c gives a|b|c.
      String previousAppliedThemes = sp.getString(APPLIED_THEMES_KEY, null);
      String newAppliedThemes = currentThemePackage;
      String[] oldPackages = null;
      if (!TextUtils.isEmpty(previousAppliedThemes)) {
        newAppliedThemes = previousAppliedThemes + SEPARATOR + newAppliedThemes;

        try {
          // If splitting fails, the failure is logged and treated as no history, so the theme then
          // counts as new.
          oldPackages = previousAppliedThemes.split(SEPARATOR_REGEX);
        } catch (Exception e) {
          Crashlytics.logException(e);
        }
      }

      // Example: with history a|b and current b, the loop finds a match, isNewApplied becomes
      // false, and nothing is prompted or stored.
      boolean isNewApplied = true;
      if (oldPackages != null) {
        for (String oldPackage : oldPackages) {
          if (TextUtils.equals(oldPackage, currentThemePackage)) {
            isNewApplied = false;
            break;
          }
        }
      }

      if (isNewApplied) {
        // Prompting waits until the post-setup boost is done. The history is written only when the
        // prompt succeeds, so a theme whose prompt was not shown can prompt again when it is
        // applied later.
        if (MiscPrefs.getInstance().isBoostAfterSetupComplete()) {
          boolean success = onThemeApplied(activity, srcPackage);
          if (success) {
            sp.edit().putString(APPLIED_THEMES_KEY, newAppliedThemes).apply();
          }
        }
      }
    }
  }

  private void scheduleNotification(@NonNull Context context,
                                    @NonNull SharedPreferences preferences) {
    // Skipped once the reminder has been scheduled, or while this launcher is already the default;
    // in the second case the flag stays false, so a later load can still schedule it.
    boolean shown = preferences.getBoolean(NOTIFICATION_SHOW_KEY, false);
    if (shown || SetAsDefaultHelper.isDefaultLauncher(context, new ComponentName(context, Launcher.class))) {
      return;
    }

    Intent alarmIntent = new Intent(context, SetAsDefaultNotifierReceiver.class);
    PendingIntent pending = PendingIntent.getBroadcast(context, REQUEST_CODE, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires three hours from
    // now.
    long scheduledTime = System.currentTimeMillis() + THREE_HOURS_MILLIS;

    try {
      AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      if (am != null) {
        am.set(AlarmManager.RTC_WAKEUP, scheduledTime, pending);
      }
    } catch (Exception e) {
      Crashlytics.logException(e);
    }

    // Written after the try block, so the flag is set even when the alarm call threw.
    preferences.edit().putBoolean(NOTIFICATION_SHOW_KEY, true).apply();
  }

  @Nullable
  private Date parseDate(@NonNull String dateString) {
    try {
      return dateFormat.parse(dateString);
    } catch (ParseException e) {
    }
    return null;
  }

  @NonNull
  private SharedPreferences getPreferences(@NonNull Context context) {
    return LauncherFeatureFlags.getPrefs(context);
  }

  private boolean isSupported() {
    return DeviceSupport.isSupported();
  }

  private boolean isTriggerAllowed(@NonNull SetAsDefaultTrigger trigger) {
    return true;
  }

  private void markTriggered(@NonNull SetAsDefaultTrigger trigger) {
  }

  /**
   * Reports whether the set-as-default view has been shown, as tracked by ViewShownStore under
   * VIEW_KEY.
   */
  public boolean isViewShown(@NonNull Context context) {
    return ViewShownStore.isShown(context, VIEW_KEY);
  }

  public void requestSetAsDefaultSimple(@NonNull Activity activity, @NonNull String entrance) {
    requestSetAsDefault(activity, entrance, false);
  }

  /**
   * rightNow skips the already-default check and is passed on to the system request. Devices that
   * DeviceSupport accepts get the custom view instead of that request.
   */
  public void requestSetAsDefault(@NonNull Activity activity, @NonNull String entrance, boolean rightNow) {
    if (!rightNow && SetAsDefaultHelper.isDefaultLauncher(activity, new ComponentName(activity, Launcher.class))) {
      return;
    }

    if (isSupported()) {
      SetAsDefaultHelper.showSetAsDefaultView(activity, VIEW_KEY, false, entrance);
    } else {
      SetAsDefaultHelper.requestDefaultLauncher(activity, entrance, rightNow);
    }
  }

  /**
   * Returns true whenever the home-click trigger was attempted, whether or not a guide was
   * actually shown; force makes it return false without prompting.
   */
  public boolean checkAndPrompt(@NonNull Activity activity, boolean force) {
    SetAsDefaultHelper.prepare();
    if (!force && !isViewShown(activity)) {
      onHomeClick(activity);
      return true;
    }
    return false;
  }

  public void clearDefaultLauncher(@NonNull Activity activity) {
    SetAsDefaultHelper.prepare();
    isViewShown(activity);
    // rightNow is true, so the request goes ahead even while this launcher is already the default.
    requestSetAsDefault(activity, "clear_default_launcher_in_settings", true);
  }

  private boolean tryTrigger(@NonNull Activity activity, @NonNull SetAsDefaultTrigger trigger, @Nullable EventParams.EventParamsBuilder builder) {
    return tryTriggerWithCallback(activity, trigger, builder, null);
  }

  /**
   * Shared gate for all triggers: nothing is shown while this launcher is the default, and
   * handleTrigger's result is returned as whether a guide was shown.
   */
  private boolean tryTriggerWithCallback(@NonNull Activity activity, @NonNull SetAsDefaultTrigger trigger,
                                         @Nullable EventParams.EventParamsBuilder builder, @Nullable Runnable onDismiss) {
    if (SetAsDefaultHelper.isDefaultLauncher(activity, new ComponentName(activity, Launcher.class))) {
      return false;
    }

    if (!isTriggerAllowed(trigger)) {
      return false;
    }

    return handleTrigger(activity, trigger, builder, onDismiss);
  }

  /**
   * When no guide is shown, onDismiss runs here; when one is shown, onDismiss has been handed to
   * showGuideWithCallback instead.
   */
  public void onBoostingComplete(@NonNull Activity activity, @Nullable Runnable onDismiss) {
    boolean success = tryTriggerWithCallback(activity, SetAsDefaultTrigger.FIRST_BOOSTING_COMPLETE, null, onDismiss);
    if (!success) {
      if (onDismiss != null) {
        onDismiss.run();
      }
    }
  }

  public void onUserPresent(@NonNull Activity activity) {
    tryTrigger(activity, SetAsDefaultTrigger.USER_PRESENT, null);
  }

  private void onHomeClick(@NonNull Activity activity) {
    tryTrigger(activity, SetAsDefaultTrigger.HOME_CLICK, null);
  }

  public void onLauncherIconClick(@NonNull Activity activity) {
    tryTrigger(activity, SetAsDefaultTrigger.LAUNCHER_ICON_CLICK, null);
  }

  public void onCheckNotDefault(@NonNull Activity activity) {
    tryTrigger(activity, SetAsDefaultTrigger.CHECK_NOT_DEFAULT, null);
  }

  /**
   * Event parameters are attached only when srcPackage is non-empty. triggered_by is launcher when
   * srcPackage equals this app's package, and pkg otherwise.
   */
  private boolean onThemeApplied(@NonNull Activity activity, @Nullable String srcPackage) {
    EventParams.EventParamsBuilder builder = null;
    if (!TextUtils.isEmpty(srcPackage)) {
      String launcherPackageName = activity.getPackageName();
      builder = new EventParams.EventParamsBuilder();
      if (TextUtils.equals(launcherPackageName, srcPackage)) {
        builder.put("triggered_by", "launcher");
      } else {
        builder.put("triggered_by", "pkg");
      }
    }

    return tryTrigger(activity, SetAsDefaultTrigger.THEME_APPLIED, builder);
  }

  /**
   * Shown at most once. TRY_AGAIN_KEY is set only after showTryAgainGuide reports success, so a
   * failed attempt can be retried.
   */
  public boolean showTryAgainDialog(@NonNull Activity context, @Nullable Runnable onDismiss, @Nullable DialogInterface.OnDismissListener onDismissListener) {
    SharedPreferences sp = LauncherFeatureFlags.getPrefs(context);

    boolean shown = sp.getBoolean(TRY_AGAIN_KEY, false);
    if (shown || SetAsDefaultHelper.isDefaultLauncher(context, new ComponentName(context, Launcher.class))) {
      return false;
    }

    boolean success = SetAsDefaultHelper.showTryAgainGuide(context, onDismiss, onDismissListener, "set_as_default_try_again_btn");
    if (success) {
      sp.edit().putBoolean(TRY_AGAIN_KEY, true).apply();
    }
    return success;
  }

  private boolean handleTrigger(@NonNull Activity activity, @Nullable SetAsDefaultTrigger trigger, @Nullable EventParams.EventParamsBuilder builder, @Nullable Runnable onDismiss) {
    if (trigger != null) {
      markTriggered(trigger);
    }

    // Where ScreenSize allows it, a home press opens a full-screen activity through a one-shot
    // PendingIntent with FLAG_ACTIVITY_NEW_TASK and records home_pressed as the source; otherwise
    // the plain guide is shown. Both paths return true.
    if (trigger == SetAsDefaultTrigger.HOME_CLICK) {
      if (ScreenSize.isFullScreenSupported()) {
        Intent intent = new Intent(activity, SetAsDefaultFullScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(activity, 1, intent, PendingIntent.FLAG_ONE_SHOT);
        try {
          pending.send();
        } catch (PendingIntent.CanceledException e) {
          Crashlytics.logException(e);
        }

        SharedPreferences sp = LauncherFeatureFlags.getPrefs(activity);
        sp.edit().putString("sp_set_as_default_launcher_by", "home_pressed").apply();
      } else {
        SetAsDefaultHelper.showGuide(activity, trigger.getViewId());
      }
      return true;
    }

    // Only this trigger uses the dismiss callback, and ROCKET_KEY is recorded only when the guide
    // was shown.
    if (trigger == SetAsDefaultTrigger.FIRST_BOOSTING_COMPLETE) {
      boolean success = SetAsDefaultHelper.showGuideWithCallback(activity, onDismiss, trigger.getViewId());
      if (success) {
        SharedPreferences sp = LauncherFeatureFlags.getPrefs(activity);
        sp.edit().putBoolean(ROCKET_KEY, true).apply();
        return true;
      }
    } else if (trigger == SetAsDefaultTrigger.THEME_APPLIED
      || trigger == SetAsDefaultTrigger.LAUNCHER_ICON_CLICK
      || trigger == SetAsDefaultTrigger.USER_PRESENT
      || trigger == SetAsDefaultTrigger.CHECK_NOT_DEFAULT) {
      // showGuideWithParams gets an empty builder rather than null when no parameters were
      // supplied.
      builder = builder == null ? new EventParams.EventParamsBuilder() : builder;
      String viewId = trigger.getViewId();
      return SetAsDefaultHelper.showGuideWithParams(activity, builder, viewId, null, true);
    }

    // Reached for a null trigger or for a boosting guide that failed to show.
    return false;
  }

}
