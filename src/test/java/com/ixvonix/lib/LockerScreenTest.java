/*
 * Exercises the lock screen as a user meets it: a screen-off broadcast must start LockerActivity,
 * which screenOff then builds from the captured intent and wakes with a screen-on broadcast. The
 * tests unlock it with a long swipe or an ad click, check that a short swipe keeps it up while its
 * theme and boost buttons open their screens and finish it, turn it off through its settings
 * popup, and check that the time panel stays fully visible across a time tick. Before each test
 * the dialog queue is cleared, the app is given an icon and the main looper is idled.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.lockscreen.LockerActivity;
import com.android.launcher3.themes.ThemeCenterActivity;
import com.android.launcher3.utils.statistic_data.StatisticData;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;
import com.obtetix.lib.mc.activities.MCBoostActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LockerScreenTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * All tests share the application singleton: broadcasts are sent through it and started
     * activities are read back from its shadow.
     */
    private final LauncherApplication app = LauncherApplication.getInstance();

    @Before
    public void remoteSwitchesArrive() {
        DialogQueue.clear();
        // The shadow package manager is given a plain green drawable as this app's icon, so any
        // code that loads the app icon gets a drawable back.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new ColorDrawable(Color.GREEN));
        // The returned value is dropped; the getter is called only for what it sets in motion, and
        // the idle below lets any work it posted run.
        RemoteConfigManager.getInstance().isLockerDefaultSwitchOn();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenOffShowsTheLockerWithItsWallpaperAndASwipeUnlocks() throws Exception {
        final LockerActivity locker = screenOff();
        final ImageView wallpaper = locker.findViewById(R.id.img_wallpaper);
        // The wallpaper drawable is checked as a waited condition rather than asserted once after
        // setup.
        ServerRule.await(() -> wallpaper.getDrawable() != null);

        // This swipe covers 260 pixels, from x 300 to 40; the short swipe in a later test covers
        // only 50, from 300 to 250, and must not unlock, so the unlock distance lies between the
        // two.
        swipe(locker.findViewById(R.id.unlock), 300, 40);
        // A full second of looper time lets delayed work after the gesture run before isFinishing
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(locker.isFinishing());
        assertTrue(LockerPrefs.hasUnlockedBefore());
    }

    @Test
    public void aClickOnTheAdUnlocks() throws Exception {
        LockerActivity locker = screenOff();
        ViewGroup ad = locker.findViewById(R.id.ad_container);
        ServerRule.await(() -> ad.getChildCount() > 0);

        ad.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(locker.isFinishing());
    }

    @Test
    public void shortSwipeStaysLockedAndButtonsOpenTheirScreens() {
        LockerActivity locker = screenOff();
        swipe(locker.findViewById(R.id.unlock), 300, 250);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(locker.isFinishing());

        locker.findViewById(R.id.iv_locker_theme).performClick();
        // getNextStartedActivity takes the oldest recorded intent off the shadow's queue, so each
        // call reads the next start.
        Intent theme = shadowOf(locker).getNextStartedActivity();
        assertEquals(ThemeCenterActivity.class.getName(), theme.getComponent().getClassName());
        // The theme intent carries a StatisticData parcelable under PageStatistic's extra key, and
        // its from field must name the lock screen.
        StatisticData data = theme.getParcelableExtra(PageStatistic.getExtraKey());
        assertEquals(StatisticData.Source.LOCK_SCREEN, data.from);
        assertTrue(locker.isFinishing());

        // The first locker finished after the theme click, so a fresh screen-off is needed to get
        // a new instance for the boost button.
        locker = screenOff();
        locker.findViewById(R.id.locker_boost).performClick();
        assertEquals(MCBoostActivity.class.getName(), shadowOf(locker).getNextStartedActivity().getComponent().getClassName());
        assertTrue(locker.isFinishing());
    }

    @Test
    public void turnedOffInItsSettingsItNoLongerShows() {
        LockerActivity locker = screenOff();
        locker.findViewById(R.id.iv_setting).performClick();
        // The popup's content view is itself the turn-off item; its click opens a confirm dialog,
        // and only the dialog's positive button turns the setting off.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        assertFalse(LockerSettings.getInstance(app).isEnabled());

        // screenOff already consumed the first started intent, so a null next intent here means
        // this second screen-off started nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aTimeTickKeepsTheShownPanelVisible() {
        LockerActivity locker = screenOff();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        View panel = (View) locker.findViewById(R.id.locker_time).getParent();
        // A tolerance of 0 demands exactly full opacity after the one-second idle.
        assertEquals(1f, panel.getAlpha(), 0f);

        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, panel.getAlpha(), 0f);
    }

    private LockerActivity screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Under Robolectric the broadcast only records the started intent, so the test builds
        // LockerActivity from that intent itself and then sends screen-on.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LockerActivity.class.getName(), intent.getComponent().getClassName());
        LockerActivity locker = Robolectric.buildActivity(LockerActivity.class, intent).setup().get();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        return locker;
    }

    private static void swipe(View view, float fromX, float toX) {
        // All four events share the down time t and the y of 200; they run down at fromX, a move
        // halfway, a move to toX and up, 50 ms apart, so 300 to 40 moves through 170 and then 40.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, 200, 0));
    }
}
