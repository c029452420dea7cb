/*
 * Drives the cleaner notification's tap path end to end under Robolectric. tap broadcasts an
 * intent carrying a request code to PromptToNotifyCleanerReceiver, drains the main looper so the
 * receiver runs, and returns the activity the receiver started. Each test builds that intent into
 * its activity with Robolectric and reads the outcome from the mc_message text view through
 * message. Battery state is supplied as a sticky ACTION_BATTERY_CHANGED broadcast before the tap,
 * so the cooler and battery screens find it when they read the battery.
 */
package com.android.launcher3.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.launcher.themes.livewallpaper.R;
import com.obtetix.lib.mc.activities.MCBatteryResultActivity;
import com.obtetix.lib.mc.activities.MCCleanerActivity;
import com.obtetix.lib.mc.activities.MCCoolerActivity;
import com.obtetix.lib.mc.activities.MCCoolerResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CleanerNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void junkTapOpensTheCleanerWhichEmptiesTheCache() throws IOException {
        // Writes 2048 zero bytes into the app's cache directory so the cleaner has something to
        // delete; 2048 / 1024 gives the expected "2.0 KB".
        File junk = new File(app.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[2048]);
        }
        Intent started = tap(102);
        assertEquals(MCCleanerActivity.class.getName(), started.getComponent().getClassName());
        // The receiver starts the activity from a non-activity context, where Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // setup drives the activity through create, start and resume, and the test expects the
        // cache to be emptied by then.
        Activity cleaner = Robolectric.buildActivity(MCCleanerActivity.class, started).setup().get();
        assertFalse(junk.exists());
        assertEquals("2.0 KB of junk removed", message(cleaner));
    }

    @Test
    public void coolerScansFirstThenTapsRightAfterOpenTheResults() {
        // The broadcast is sticky, so a later read of the battery state returns it. Temperature is
        // in tenths of a degree, so 415 shows as 41°C, and level 9 of scale 20 is 45%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 415)
                .putExtra(BatteryManager.EXTRA_LEVEL, 9).putExtra(BatteryManager.EXTRA_SCALE, 20));
        Intent cooler = tap(103);
        assertEquals(MCCoolerActivity.class.getName(), cooler.getComponent().getClassName());
        // Setting up the cooler runs its scan, which starts the result screen; that intent is then
        // taken from the application's started-activity queue.
        Robolectric.buildActivity(MCCoolerActivity.class, cooler).setup();
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals("Temperature: 41°C", message(Robolectric.buildActivity(MCCoolerResultActivity.class, result).setup().get()));

        // the scan just ran: the taps skip it
        assertEquals(MCCoolerResultActivity.class.getName(), tap(103).getComponent().getClassName());
        Intent battery = tap(104);
        assertEquals("Battery level: 45%", message(Robolectric.buildActivity(MCBatteryResultActivity.class, battery).setup().get()));
    }

    private Intent tap(int requestCode) {
        app.sendBroadcast(new Intent(app, PromptToNotifyCleanerReceiver.class)
                .putExtra(PromptToNotifyCleanerReceiver.EXTRA_REQUEST_CODE, requestCode));
        // Without draining the main looper the broadcast is never delivered and no activity is
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the queue, so each tap returns only the activity that
        // tap started, or null if it started none.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String message(Activity activity) {
        return ((TextView) activity.findViewById(R.id.mc_message)).getText().toString();
    }
}
