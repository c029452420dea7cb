/*
 * Checks that the dashboard's buttons start the battery, cooler, cleaner and boost tools, and that
 * right after a boost they open result screens instead. A sticky battery broadcast sets the level
 * that the battery result shows at the end. Each tap clicks a view and pops the next start
 * recorded on the application's shadow, so each assertion uses up one start, in order. The boost
 * activity is then really built, so the result screen it starts lands in the same queue that tap
 * reads.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.android.launcher3.HomeTestSupport;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.dashboard.view.DashboardView;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;
import com.obtetix.lib.mc.activities.MCBatteryActivity;
import com.obtetix.lib.mc.activities.MCBatteryResultActivity;
import com.obtetix.lib.mc.activities.MCBoostActivity;
import com.obtetix.lib.mc.activities.MCBoostResultActivity;
import com.obtetix.lib.mc.activities.MCCleanerActivity;
import com.obtetix.lib.mc.activities.MCCoolerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardToolsTest {
    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * The application whose shadow records every activity start that tap and the boost check read.
     */
    private final LauncherApplication app = LauncherApplication.getInstance();

    @Test
    public void buttonsOpenTheToolsWhoseScreensShowWhatTheyMeasuredOnTheDevice() {
        // A sticky broadcast stays in place, so the state read later reports level 18 of scale 20,
        // which is the 90% asserted at the end.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 18).putExtra(BatteryManager.EXTRA_SCALE, 20));
        DashboardView dashboard = DashboardPageTest.showDashboard(HomeTestSupport.startLauncher());

        // If a click starts nothing, getNextStartedActivity returns null and getComponent fails
        // the test with a NullPointerException rather than a failed assertion.
        assertEquals(MCBatteryActivity.class.getName(), tap(dashboard, R.id.btn_trigger_battery).getComponent().getClassName());
        assertEquals(MCCoolerActivity.class.getName(), tap(dashboard, R.id.btn_trigger_cpu_cooler).getComponent().getClassName());
        assertEquals(MCCleanerActivity.class.getName(), tap(dashboard, R.id.btn_trigger_junk_cleaner).getComponent().getClassName());
        // The boost comes from the performance gauge, not from a trigger button, and the mask
        // check requires the new-task flag among its flags.
        Intent boost = tap(dashboard, R.id.performance_degree);
        assertEquals(MCBoostActivity.class.getName(), boost.getComponent().getClassName());
        assertTrue((boost.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // the boost runs, then opens its result
        Robolectric.buildActivity(MCBoostActivity.class, boost).setup();
        // The start made by the boost activity is popped from the same application queue that tap
        // uses.
        Intent boostResult = shadowOf(app).getNextStartedActivity();
        assertEquals(MCBoostResultActivity.class.getName(), boostResult.getComponent().getClassName());
        // With a default of false, a result intent that has no EXTRA_SHOW_RESULT extra fails here.
        assertTrue(boostResult.getBooleanExtra(InterstitialIntentFactory.EXTRA_SHOW_RESULT, false));

        // right after a scan the buttons open the results at once, measured now
        assertEquals(MCBoostResultActivity.class.getName(), tap(dashboard, R.id.btn_trigger_boost).getComponent().getClassName());
        Intent battery = tap(dashboard, R.id.battery_degree);
        // The expected text follows from the broadcast at the start: 18 / 20 = 0.9, shown as 90%.
        assertEquals("Battery level: 90%", message(Robolectric.buildActivity(MCBatteryResultActivity.class, battery).setup().get()));
    }

    private static String message(Activity activity) {
        // Throws a ClassCastException if mc_message is not a TextView.
        return ((TextView) activity.findViewById(R.id.mc_message)).getText().toString();
    }

    /**
     * performClick runs the click listener at once, so any start it makes is already queued when
     * the next line pops it.
     */
    private Intent tap(DashboardView dashboard, int id) {
        dashboard.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }
}
