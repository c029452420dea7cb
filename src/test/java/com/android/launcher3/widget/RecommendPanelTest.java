/*
 * Checks the panel that a long press on the desktop opens: each button's started activity or
 * action, the analytics event a touch logs, and the ad slot's content with ads on and off. click
 * performs a click and pops the next activity the launcher started, so each call sees only what
 * that click launched. ServerRule supplies served content, and tearDown stops the launcher between
 * tests.
 */
package com.android.launcher3.widget;

import static com.android.launcher3.HomeTestSupport.startLauncher;
import static com.android.launcher3.HomeTestSupport.stopLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.launcher3.Launcher;
import com.android.launcher3.settings.FeedbackActivity;
import com.android.launcher3.settings.OtherSettingsActivity;
import com.android.launcher3.themes.ThemeCenterActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvonix.lib.AnalyticsHelper;
import com.ixvonix.lib.CallbackHub;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecommendPanelTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        stopLauncher();
    }

    private static Intent click(Launcher launcher, View button) {
        button.performClick();
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void aLongPressOnTheDesktopOpensTheCenterAndItsButtonsOpenTheirScreens() {
        Launcher launcher = startLauncher();
        // performLongClick returns true only when a long-click listener handled the press, here
        // the one that opens the panel.
        assertTrue(launcher.getWorkspace().performLongClick());
        RecommendPanelView panel = launcher.findViewById(R.id.recommend_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());

        assertEquals(ThemeCenterActivity.class.getName(), click(launcher, panel.mBtnThemes).getComponent().getClassName());
        Intent wallpapers = click(launcher, panel.mBtnWallpapers);
        assertEquals(ThemeCenterActivity.class.getName(), wallpapers.getComponent().getClassName());
        // Wallpapers opens the same theme center as Themes; only the EXTRA_PAGE extra tells them
        // apart.
        assertEquals("WALLPAPER", wallpapers.getStringExtra(ThemeCenterActivity.EXTRA_PAGE));
        assertEquals(FeedbackActivity.class.getName(), click(launcher, panel.mBtnFeedback).getComponent().getClassName());
        // System settings is started by action, so there is no component to compare.
        assertEquals(Settings.ACTION_SETTINGS, click(launcher, panel.mBtnSystemSettings).getAction());
        assertEquals(OtherSettingsActivity.class.getName(), click(launcher, panel.mBtnKikaSettings).getComponent().getClassName());

        long now = SystemClock.uptimeMillis();
        // Only the down event is sent, because the test expects the event to be logged on touch,
        // before any click completes.
        panel.mBtnEffects.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(launcher).getLoggedEvents();
        // The last logged event is the one that touch produced.
        Pair<String, Bundle> last = events.get(events.size() - 1);
        assertEquals("recommend_center", last.first);
        assertEquals("btn_effects", last.second.getString(AnalyticsHelper.PARAM_ITEM));
    }

    @Test
    public void itsAdSlotShowsTheAdOrWithAdsOffTheImageInItsPlace() throws Exception {
        // Ads are turned off before the launcher starts, so the slot is built without one.
        CallbackHub.getInstance().disable();
        Launcher launcher = startLauncher();
        launcher.getWorkspace().performLongClick();
        RecommendPanelView panel = launcher.findViewById(R.id.recommend_panel);
        ViewGroup slot = panel.findViewById(R.id.fl_ad_container);
        // Without an ad, the slot holds an image in its place and the panel reports no ad.
        assertTrue(slot.getChildAt(0) instanceof ImageView);
        assertFalse(panel.isHasAd());

        CallbackHub.getInstance().enable();
        // Closing and long-pressing again reopens the panel, now with ads on, so it requests an
        // ad.
        launcher.onBackPressed();
        launcher.getWorkspace().performLongClick();
        // The ad loads asynchronously, so the test polls isHasAd.
        ServerRule.await(panel::isHasAd);
        assertFalse(slot.getChildAt(0) instanceof ImageView);
        // Stopping the launcher is expected to destroy the panel's ad, after which isHasAd is
        // false.
        stopLauncher();
        assertFalse("a destroyed ad is no longer held", panel.isHasAd());
    }
}
