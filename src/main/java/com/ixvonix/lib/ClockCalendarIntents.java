/*
 * Builds explicit launch intents for a clock app and a calendar app from fixed lists of known
 * package and activity pairs. Each component getter passes its list and the application instance
 * to ComponentResolver. Each intent getter wraps whatever component comes back, and returns null
 * when none is resolved. The static initializer fills both lists once, so every lookup sees the
 * same candidates in the same order.
 */
package com.ixvonix.lib;

import android.content.ComponentName;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.android.launcher3.LauncherApplication;

import java.util.ArrayList;
import java.util.List;

public class ClockCalendarIntents {
  /**
   * Several entries share the com.android.deskclock package and differ only by activity class.
   */
  public static List<ComponentName> CLOCK_COMPONENTS = new ArrayList<>();
  public static List<ComponentName> CALENDAR_COMPONENTS;

  static {
    CLOCK_COMPONENTS.add(new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClock"));
    CLOCK_COMPONENTS.add(new ComponentName("com.google.android.deskclock", "com.android.deskclock.DeskClock"));
    CLOCK_COMPONENTS.add(new ComponentName("com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage.ClockPackage"));
    CLOCK_COMPONENTS.add(new ComponentName("com.android.deskclock", "com.android.deskclock.AlarmsMainActivity"));
    CLOCK_COMPONENTS.add(new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClockTabActivity"));
    CLOCK_COMPONENTS.add(new ComponentName("com.sonyericsson.organizer", "com.sonyericsson.organizer.Organizer"));
    CLOCK_COMPONENTS.add(new ComponentName("com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl"));

    CALENDAR_COMPONENTS = new ArrayList<>();
    // The Google, AOSP and Samsung calendar entries use the same activity class name, so only the
    // package tells them apart.
    CALENDAR_COMPONENTS.add(new ComponentName("com.google.android.calendar", "com.android.calendar.AllInOneActivity"));
    CALENDAR_COMPONENTS.add(new ComponentName("com.android.calendar", "com.android.calendar.AllInOneActivity"));
    CALENDAR_COMPONENTS.add(new ComponentName("com.samsung.android.calendar", "com.android.calendar.AllInOneActivity"));
    CALENDAR_COMPONENTS.add(new ComponentName("com.sonymobile.calendar", "com.sonymobile.calendar.LaunchActivity"));
  }

  @Nullable
  public static Intent getClockIntent() {
    ComponentName component = getClockComponent();
    // A null component means the resolver matched none of the candidates, so callers get null
    // rather than an intent with no target.
    if (component != null) {
      Intent intent = new Intent();
      intent.setComponent(component);
      return intent;
    }
    return null;
  }

  public static ComponentName getClockComponent() {
    return ComponentResolver.resolveFirstAvailable(LauncherApplication.getInstance(), CLOCK_COMPONENTS);
  }

  @Nullable
  public static Intent getCalendarIntent() {
    ComponentName component = getCalendarComponent();
    if (component != null) {
      Intent intent = new Intent();
      intent.setComponent(component);
      return intent;
    }
    return null;
  }

  public static ComponentName getCalendarComponent() {
    return ComponentResolver.resolveFirstAvailable(LauncherApplication.getInstance(), CALENDAR_COMPONENTS);
  }
}
