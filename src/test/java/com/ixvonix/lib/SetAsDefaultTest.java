/*
 * Covers the guides that ask the user to make this launcher the default home. They are: the
 * checkAndPrompt dialog, the guides on resume and on unlock, the offer after the first memory
 * boost, the reminder alarm with its notification, and the settings path with its floating tip.
 * Dialogs show through a queue after LauncherDialogController.SHOW_DELAY_MS, so idleMain advances
 * the main looper by that delay, and @Before clears the queue so that a dialog left by an earlier
 * test cannot block one. Several tests then call makeDefaultHome and repeat the trigger, expecting
 * no guide the second time.
 */
package com.ixvonix.lib;

import static com.android.launcher3.HomeTestSupport.makeDefaultHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.launchscreen.setasdefault.huawei.ScrollAppListView;
import com.android.launcher3.launchscreen.setasdefault.huawei.TransparentGuideActivity;
import com.android.launcher3.launchscreen.setasdefault.receiver.SetAsDefaultNotifierReceiver;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;
import com.obtetix.lib.mc.activities.MCBoostActivity;
import com.obtetix.lib.mc.activities.MCBoostResultActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SetAsDefaultTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private final Application app = LauncherApplication.getInstance();

    @Before
    public void noDialogUp() {
        DialogQueue.clear();
    }

    @Test
    public void homeClickGuidesToTheHomeChooserUntilTheLauncherIsTheDefault() {
        MiscPrefs.getInstance().setLandingComplete(true);
        // Landing is marked complete before each launcher is built in these tests, as the
        // precondition under which the guides are expected.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // True is expected while the launcher is not the default, but the dialog itself appears
        // only after idleMain.
        assertTrue(SetAsDefaultManager.getInstance().checkAndPrompt(launcher, false));
        idleMain();
        // The latest dialog Robolectric recorded is cast to CleanWindowDialog to read its guide
        // type.
        CleanWindowDialog guide = (CleanWindowDialog) ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        assertEquals(GuideType.SetAsDefault, guide.getGuideType());
        assertEquals("Set Launcher as your default home screen",
                ((TextView) guide.findViewById(R.id.prompt_bg)).getText().toString());

        // OK closes the guide and starts an activity with the HOME category, the system's home
        // chooser.
        guide.findViewById(R.id.ok_btn).performClick();
        assertFalse(guide.isShowing());
        Intent request = shadowOf(launcher).getNextStartedActivity();
        assertTrue(request.hasCategory(Intent.CATEGORY_HOME));

        makeDefaultHome();
        assertTrue(SetAsDefaultHelper.isDefaultLauncher(app, new ComponentName(app, Launcher.class)));
        // Once the launcher is the default, a second prompt must add no dialog, so the latest
        // dialog is still the same guide object.
        SetAsDefaultManager.getInstance().checkAndPrompt(launcher, false);
        idleMain();
        assertTrue(ShadowDialog.getLatestDialog() == guide);
    }

    @Test
    public void resumingWhileNotDefaultGuides() {
        MiscPrefs.getInstance().setLandingComplete(true);
        ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class).setup();
        // Running the worker looper lets the default-state check that starts on launch finish off
        // the main thread.
        shadowOf(LauncherApplication.getWorkerHandler().getLooper()).idle();
        idleMain(); // the answer comes back to the main thread
        idleMain(); // and its guide shows
        assertFalse(LauncherDefaultStateManager.instance.isDefault());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        makeDefaultHome();
        // Resetting the dialog record lets a null latest dialog mean that no guide appeared after
        // the launcher became the default.
        ShadowDialog.reset();
        // Pausing and resuming repeats the resume-time check, now with the launcher as the
        // default.
        launcher.pause().resume();
        shadowOf(LauncherApplication.getWorkerHandler().getLooper()).idle();
        idleMain();
        assertTrue(LauncherDefaultStateManager.instance.isDefault());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unlockingGuidesWhileNotDefault() {
        MiscPrefs.getInstance().setLandingComplete(true);
        Robolectric.buildActivity(Launcher.class).setup();
        // ACTION_USER_PRESENT is the broadcast sent when the user unlocks the device.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idleMain();
        CleanWindowDialog guide = (CleanWindowDialog) ShadowDialog.getLatestDialog();
        assertEquals(GuideType.SetAsDefault, guide.getGuideType());
        guide.dismiss();

        makeDefaultHome();
        ShadowDialog.reset();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idleMain();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void firstBoostResultOffersTheGuideWithTheFreedMemoryOnce() {
        // Two boosts run in a row: the first must offer the guide and the second must not.
        for (int boost = 0; boost < 2; boost++) {
            ShadowDialog.reset();
            Robolectric.buildActivity(MCBoostActivity.class).setup();
            // The result screen is built from the intent that the boost screen started.
            Robolectric.buildActivity(MCBoostResultActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            idleMain();
            if (boost == 0) {
                TextView freed = ShadowDialog.getLatestDialog().findViewById(R.id.release_msg);
                // The message reports the freed amount, which comes out as 0 B here.
                assertEquals("0 B of memory freed", freed.getText().toString());
                ShadowDialog.getLatestDialog().dismiss();
            }
        }
        // The dialog record was reset at the start of the second pass, so null means the second
        // result showed no guide.
        assertNull("only the first boost", ShadowDialog.getLatestDialog());
        assertTrue(LauncherFeatureFlags.getPrefs(app).getBoolean("sp_set_as_default_rocket", false));
    }

    @Test
    public void reminderIsSetOnceAndPostsWhileNotDefault() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // the application's start loaded the manager
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The trigger should fall three hours from now, within a minute to allow for the time the
        // startup took.
        assertEquals(TimeUnit.HOURS.toMillis(3), alarm.triggerAtTime - System.currentTimeMillis(), 60000);
        // Loading again must not schedule a second alarm.
        SetAsDefaultManager.getInstance().load(app);
        assertEquals(1, alarms.getScheduledAlarms().size());

        // Firing the alarm delivers its broadcast, and after the main looper idles the reminder
        // notification is posted because the launcher is not the default.
        alarms.fireAlarm(alarm);
        idleMain();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(SetAsDefaultNotifierReceiver.NOTIFICATION_ID));
    }

    @Test
    public void emuiSettingsPathTargetsThisAppThenGuides() {
        // With the settings activity registered, showSetDefaultGuide starts it with this app's
        // package as preferred_app_package_name.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.android.settings", "com.android.settings.Settings$PreferredSettingsActivity"));
        FloatingWindowView.obtain(app, new ScrollAppListView.Builder(app)); // drops a tip an earlier test's app made
        SetDefaultLauncherHelper.showSetDefaultGuide(app, "test");
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName(), settings.getStringExtra("preferred_app_package_name"));
        // The floating tip is a view added through the window manager, and the most recently added
        // view holds it.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        TextView tip = windows.get(windows.size() - 1).findViewById(R.id.floating_window_text);
        assertEquals(app.getString(R.string.circle_float_window_tip_title), tip.getText().toString());
        // Clicking the tip starts TransparentGuideActivity, which is then built from that same
        // intent so its text can be checked.
        tip.performClick();
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentGuideActivity.class.getName(), guide.getComponent().getClassName());
        TransparentGuideActivity activity = Robolectric.buildActivity(TransparentGuideActivity.class, guide).setup().get();
        assertEquals(app.getString(R.string.guide_permission_content),
                ((TextView) activity.findViewById(R.id.guide_content)).getText().toString());
    }

    /**
     * Advances the main looper by SHOW_DELAY_MS, running everything due by then, so a scheduled
     * dialog reaches its delayed show.
     */
    private static void idleMain() {
        shadowOf(Looper.getMainLooper()).idleFor(LauncherDialogController.SHOW_DELAY_MS, TimeUnit.MILLISECONDS);
    }
}
