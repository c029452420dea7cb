/*
 * Checks when the rate-us dialog appears and what its stars and submit button do. Before each test
 * the manager's private shown flag is reset by reflection, landing is marked complete, the
 * launcher is made the default home and started, and the looper is idled. The first test walks the
 * timing: nothing within a day of the first launch, one more day when it first comes due, then the
 * dialog on leaving all apps, and nothing once it has been closed. The second opens it from
 * settings, taps stars by touch and checks that three stars lead to feedback and five to the
 * store.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher3.HomeTestSupport;
import com.android.launcher3.Launcher;
import com.android.launcher3.settings.FeedbackActivity;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RateUsTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private Launcher launcher;

    @Before
    public void notShownYet() throws Exception {
        DialogQueue.clear();
        // RateUsManager is a singleton, so its private rateUsShown flag is forced back to false
        // through reflection; renaming that field breaks this setup with NoSuchFieldException.
        Field shown = RateUsManager.class.getDeclaredField("rateUsShown");
        shown.setAccessible(true);
        shown.set(RateUsManager.getInstance(), false);
        // The returned value is dropped; the getter is called only for what it sets in motion.
        RemoteConfigManager.getInstance().isRateUsDialogEnabled();
        MiscPrefs.getInstance().setLandingComplete(true);
        HomeTestSupport.makeDefaultHome(); // no set-as-default guide comes on resume
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
    }

    @Test
    public void leavingAllAppsShowsItOnceAfterTheDelayAndADayMoreWithAds() {
        assertFalse("24 hours from the first launch", RateUsManager.getInstance().tryShowOnLeaveAllApps(launcher));
        idle();
        assertNull(ShadowDialog.getLatestDialog());

        // Moving the first launch 25 hours back puts it one hour past the 24-hour wait.
        MiscPrefs.getInstance().setFirstLaunchTime(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25));
        RateUsManager.getInstance().tryShowOnLeaveAllApps(launcher);
        idle();
        assertNull("with ads the first time only sets a day more", ShadowDialog.getLatestDialog());
        assertTrue(MiscPrefs.getInstance().getShowRateUsTime() > System.currentTimeMillis());

        // A show time one millisecond in the past makes the dialog due now.
        MiscPrefs.getInstance().setShowRateUsTime(System.currentTimeMillis() - 1);
        // Leaving all apps is reached the way a user gets there: open it with its button, then
        // press back.
        launcher.findViewById(R.id.all_apps_button).performClick();
        launcher.onBackPressed(); // leaves all apps
        idle();
        CleanWindowDialog dialog = (CleanWindowDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(GuideType.RateUs, dialog.getGuideType());
        dialog.findViewById(R.id.rate_us_close_btn_hit_area).performClick();

        // ShadowDialog.reset forgets the last dialog, so a null below means no new dialog was
        // shown.
        ShadowDialog.reset();
        RateUsManager.getInstance().tryShowOnLeaveAllApps(launcher);
        idle();
        assertNull("once", ShadowDialog.getLatestDialog());
    }

    @Test
    public void starsSelectAndSubmitGoesToFeedbackOrTheStore() {
        CleanWindowDialog dialog = showFromSettings();
        ViewGroup stars = dialog.findViewById(R.id.rate_us_stars_container);
        assertEquals(5, stars.getChildCount());
        // Child 2 is the third star; selecting it must leave the fourth unselected and set the
        // title for three stars.
        touch(stars, stars.getChildAt(2));
        assertTrue(stars.getChildAt(2).isSelected());
        assertFalse(stars.getChildAt(3).isSelected());
        assertEquals("It's OK", ((TextView) dialog.findViewById(R.id.rate_us_title)).getText().toString());
        // With three stars, submit starts FeedbackActivity and dismisses the dialog.
        dialog.findViewById(R.id.submit).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());

        dialog = showFromSettings();
        stars = dialog.findViewById(R.id.rate_us_stars_container);
        // Child 4 is the fifth star, and submitting it opens the store link for this package.
        touch(stars, stars.getChildAt(4));
        dialog.findViewById(R.id.submit).performClick();
        Intent store = shadowOf(launcher).getNextStartedActivity();
        assertEquals("market://details?id=" + launcher.getPackageName(), store.getDataString());
    }

    private CleanWindowDialog showFromSettings() {
        RateUsManager.getInstance().onSettingFeedbackClicked(launcher);
        idle();
        CleanWindowDialog dialog = (CleanWindowDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    private static void touch(ViewGroup stars, View star) {
        // getLeft is relative to the star container, which is the view receiving the events, so x
        // lands on the star's center; a star at left 100 and width 40 gets x 120, with y fixed at
        // 5.
        float x = star.getLeft() + star.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 5, 0));
    }

    private static void idle() {
        // Launcher dialogs are posted with SHOW_DELAY_MS, so idling for that long lets any pending
        // one appear before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(LauncherDialogController.SHOW_DELAY_MS, TimeUnit.MILLISECONDS);
    }
}
