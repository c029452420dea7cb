/*
 * Checks the tool notification and the tool manager singleton's relays. Each test first drops the
 * singleton by reflection so that a new manager is built for that test's application. The first
 * test posts the ongoing notification, clicks its flash and boost buttons, then turns the
 * preference off to cancel it. The second feeds a battery broadcast and a torch command through to
 * registered listeners. The manager's work is posted to the worker handler and runs only when
 * idleWorker drains that looper, so each step that posts there is followed by it.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.tools.ToolService;
import com.android.launcher3.tools.ToolTargetBoostActivity;
import com.launcher.themes.livewallpaper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolNotificationTest {
    /**
     * Read when the test instance is built, so it holds the application of the test now running.
     */
    private final LauncherApplication app = LauncherApplication.getInstance();

    @Before
    public void newManagerForThisApplication() throws Exception {
        // Clearing the static field makes getInstance build a new manager, so listeners and state
        // from an earlier test don't carry over.
        Field instance = ToolNotificationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void postedWhileThePreferenceIsOnWithButtonsToTheTools() {
        ToolNotificationManager.getInstance().refreshNotification(app, true);
        // refreshNotification posts to the worker looper, so nothing reaches the
        // NotificationManager until that looper is drained.
        idleWorker();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1001);
        assertNotNull(notification);
        // The ongoing flag keeps the user from swiping the notification away.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // Applying the remote views to a real parent gives views whose clicks fire their pending
        // intents, which the shadow application records as started services or activities.
        View buttons = notification.contentView.apply(app, new FrameLayout(app));
        buttons.findViewById(R.id.notification_flash_container).performClick();
        assertEquals(ToolService.Action.NOTIFICATION_FLASH_ON.name(), shadowOf(app).getNextStartedService().getAction());
        buttons.findViewById(R.id.notification_boost_container).performClick();
        assertEquals(ToolTargetBoostActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // commit writes at once, but the manager reacts to the preference on the worker looper, so
        // that looper is drained before the cancel is checked.
        LauncherFeatureFlags.getPrefs(app).edit().putBoolean(ToolNotificationManager.PREF_SHOW_NOTIFICATION, false).commit();
        idleWorker();
        assertNull(shadowOf(manager).getNotification(1001));
    }

    @Test
    public void relaysBatteryPercentTemperatureAndFlash() {
        final List<Integer> levels = new ArrayList<>();
        final List<Integer> temperatures = new ArrayList<>();
        final List<Boolean> flash = new ArrayList<>();
        ToolNotificationManager manager = ToolNotificationManager.getInstance();
        manager.addBatteryListener(new ToolNotificationManager.BatteryChangeListener() {
            @Override
            public void onBatteryLevelChanged(int level) {
                levels.add(level);
            }

            @Override
            public void onTemperatureChanged(int temperature) {
                temperatures.add(temperature);
            }
        });
        ToolNotificationManager.FlashStateListener flashListener = new ToolNotificationManager.FlashStateListener() {
            @Override
            public void onFlashChanged(boolean on) {
                flash.add(on);
            }
        };
        manager.addFlashListener(flashListener);

        // Level 9 on scale 20 becomes 9 * 100 / 20 = 45 percent, and the temperature, in tenths of
        // a degree, becomes 315 / 10 = 31 by integer division.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 9)
                .putExtra(BatteryManager.EXTRA_SCALE, 20).putExtra(BatteryManager.EXTRA_TEMPERATURE, 315));
        // The broadcast reaches the manager's receiver only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[45]", levels.toString());
        assertEquals("[31]", temperatures.toString());
        assertEquals(45, manager.getBatteryLevel());

        CameraManager camera = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(camera).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // Starting the service with the flash-on action turns on the torch of camera "0", the only
        // camera added, and tells the flash listener.
        Robolectric.buildService(ToolService.class, new Intent(ToolService.Action.NOTIFICATION_FLASH_ON.name()))
                .create().startCommand(0, 1);
        assertTrue(shadowOf(camera).getTorchMode("0"));
        assertEquals("[true]", flash.toString());
        // Drains work the service left on the worker looper so that it doesn't run into the next
        // test.
        idleWorker();
    }

    private static void idleWorker() {
        // Runs the tasks queued on the worker handler's looper, so that work posted there is done
        // before the assertions.
        shadowOf(LauncherApplication.getWorkerHandler().getLooper()).idle();
    }
}
