/*
 * Builds a Launcher and sends ACTION_USER_PRESENT to check when the hanging decoration view
 * appears. On the first unlock of a day it hangs if the setting is on and the first launch is more
 * than 12 hours back. Changing the setting while it hangs hides or shows it, and a second unlock
 * on the same day takes it out of the layout. unlock returns the view, or null when it isn't in
 * the Launcher's layout.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.android.launcher3.Launcher;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The Launcher hangs the decoration on the day's first unlock, by the user setting and the 12-hour rule. */
@RunWith(RobolectricTestRunner.class)
public class HangingDecorationTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private Launcher launcher;
    private SharedPreferences prefs;
    private String key;

    @Before
    public void setUp() {
        // Set before the Launcher is built in each test.
        MiscPrefs.getInstance().setLandingComplete(true);
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        prefs = LauncherFeatureFlags.getPrefs(launcher);
        // The key of the user setting, written into the feature-flag prefs to switch the
        // decoration.
        key = launcher.getString(R.string.pref_key_show_hanging_decoration);
    }

    private View unlock() {
        launcher.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // The broadcast is handled on the main looper, so a one-second idle runs it before the
        // view lookup.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return launcher.findViewById(R.id.hanging_decoration);
    }

    private static void lastShownYesterday() {
        // A day back makes the next unlock count as the first of the day.
        MiscPrefs.getInstance().setShowDesktopHangingDecorationTimestamp(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
    }

    @Test
    public void firstUnlockOfTheDayHangsItTheSettingHidesItTheNextUnlockTakesItDown() {
        // 13 hours is past the 12-hour rule.
        MiscPrefs.getInstance().setFirstLaunchTime(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(13));
        View decoration = unlock();
        assertEquals(View.VISIBLE, decoration.getVisibility());

        prefs.edit().putBoolean(key, false).commit();
        // The setting change takes effect only after the main looper runs, so each check idles
        // first.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, decoration.getVisibility());
        prefs.edit().putBoolean(key, true).commit();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, decoration.getVisibility());

        assertNull("a second unlock the same day", unlock());
    }

    @Test
    public void settingOffOrFirstLaunchWithinTwelveHoursKeepsItDown() {
        lastShownYesterday();
        prefs.edit().putBoolean(key, false).commit();
        // The setting is off, so even the first unlock of the day leaves the view out.
        assertNull(unlock());

        prefs.edit().putBoolean(key, true).commit();
        MiscPrefs.getInstance().setFirstLaunchTime(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(11));
        // 11 hours is within 12, so the decoration still stays down although the setting is on.
        assertNull(unlock());

        MiscPrefs.getInstance().setFirstLaunchTime(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(13));
        assertEquals(View.VISIBLE, unlock().getVisibility());
    }
}
