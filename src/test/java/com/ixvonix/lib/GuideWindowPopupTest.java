/*
 * Drives GuideWindowPopupController on a plain foreground activity. A low-battery broadcast shows
 * a CleanWindowDialog with the level; its action opens MCBatteryActivity, and a repeat within the
 * interval shows nothing. Refreshing the schedule twice must not register any receiver twice. The
 * clean popup shows only over the Launcher, with its setting on and the first launch past a quiet
 * period. A power unplug starts the battery result in a new task once per interval. Setup clears
 * the controller's static instance, so each test gets a controller built on the current app and
 * activity.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;
import com.obtetix.lib.mc.activities.MCBatteryActivity;
import com.obtetix.lib.mc.activities.MCBatteryResultActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GuideWindowPopupTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private final LauncherApplication app = LauncherApplication.getInstance();
    /**
     * Rebuilt in setup for each test, after the static instance is cleared.
     */
    private GuideWindowPopupController controller;
    private Activity activity;

    @Before
    public void controllerOnAForegroundActivity() throws Exception {
        DialogQueue.clear();
        // Setting the static instance to null by reflection makes the getInstance call below build
        // a new controller for this test instead of returning one from an earlier test.
        Field instance = GuideWindowPopupController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // An hour back is past the quiet period that the clean-popup test shows rejects a launch
        // made now.
        MiscPrefs.getInstance().setFirstLaunchTime(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1));
        // The return value is discarded: the call is made to get the counts that the idle below
        // brings into effect.
        RemoteConfigManager.getInstance().getCleanAppPopupCount();
        shadowOf(Looper.getMainLooper()).idle(); // the fetched counts take effect
        controller = GuideWindowPopupController.getInstance(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The foreground activity is set before refreshSchedule, so the popups scheduled by the
        // refresh have an activity to show on.
        controller.setForegroundActivity(activity);
        controller.refreshSchedule();
    }

    @Test
    public void lowBatteryPopupOpensTheSaverThenWaitsItsInterval() {
        lowBattery();
        CleanWindowDialog popup = (CleanWindowDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals(GuideType.CleanWindowLowBattery, popup.getGuideType());
        // The text comes from the broadcast in lowBattery: 10 of scale 100 gives 10%.
        assertEquals("Battery low: 10%", ((TextView) popup.findViewById(R.id.cw_title)).getText().toString());

        popup.findViewById(R.id.cw_action).performClick();
        assertFalse(popup.isShowing());
        assertEquals(MCBatteryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Resetting clears the latest dialog, so a null below means the second broadcast showed no
        // popup at all.
        ShadowDialog.reset();
        lowBattery();
        assertNull("two hours must pass", ShadowDialog.getLatestDialog());
    }

    @Test
    public void aScheduleRefreshedAgainKeepsEachReceiverRegisteredOnce() {
        controller.refreshSchedule();
        // Identity-based set, so two distinct receivers that compare equal are still counted apart
        // and the same receiver is caught when it repeats.
        Set<BroadcastReceiver> receivers = Collections.newSetFromMap(new IdentityHashMap<>());
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            assertTrue(wrapper.broadcastReceiver + " twice", receivers.add(wrapper.broadcastReceiver));
        }
    }

    @Test
    public void cleanPopupOnlyOnTheLauncherAfterTheQuietPeriodAndWhileEnabled() {
        // The current activity has not been set to the Launcher yet, so nothing may show.
        controller.showCleanWindow(activity, false);
        idleMain();
        assertNull("not on the launcher", ShadowDialog.getLatestDialog());

        controller.setCurrentActivity(Launcher.class.getName());
        LauncherFeatureFlags.getPrefs(app).edit().putBoolean(app.getString(R.string.pref_key_enable_popup_clean), false).commit();
        controller.showCleanWindow(activity, false);
        idleMain();
        assertNull("switched off", ShadowDialog.getLatestDialog());

        // Clearing the prefs turns the popup setting back on, so the next refusal can only come
        // from the quiet period.
        LauncherFeatureFlags.getPrefs(app).edit().clear().commit();
        MiscPrefs.getInstance().setFirstLaunchTime(System.currentTimeMillis());
        controller.showCleanWindow(activity, false);
        idleMain();
        assertNull("ten quiet minutes after the first launch", ShadowDialog.getLatestDialog());

        MiscPrefs.getInstance().setFirstLaunchTime(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1));
        controller.showCleanWindow(activity, false);
        idleMain();
        assertEquals(GuideType.CleanWindowClean, ((CleanWindowDialog) ShadowDialog.getLatestDialog()).getGuideType());
        // Dismissed so that the popup does not stay showing.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void unplugOpensTheBatteryResultInANewTaskThenWaitsItsInterval() {
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idleMain();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MCBatteryResultActivity.class.getName(), started.getComponent().getClassName());
        // The mask check requires the new-task flag on the started intent.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idleMain();
        // The second unplug comes within the interval and must start nothing, so the queue is
        // empty.
        assertNull("three hours must pass", shadowOf(app).getNextStartedActivity());
    }

    private void lowBattery() {
        // Sticky, so the controller sees 10 of 100 even when it reads the battery state after the
        // broadcast.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 10)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        idleMain();
    }

    private static void idleMain() {
        // Idles the main looper for the dialog controller's show delay, so delayed shows have run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(LauncherDialogController.SHOW_DELAY_MS, TimeUnit.MILLISECONDS);
    }
}
