/*
 * Checks the dashboard's performance ad slot against the stub server that ServerRule provides: the
 * slot is hidden on a freshly started launcher. Once the dashboard page is shown, the slot and the
 * ad divider become visible, and the headline starts with "Ad: ".
 */
package com.android.launcher3.dashboard.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.android.launcher3.HomeTestSupport;
import com.android.launcher3.Launcher;
import com.ixvonix.lib.DashboardPageTest;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardAdTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void adSlotStaysHiddenWithoutAnAdAndShowsThePerformanceAdOnceLoaded() {
        Launcher launcher = HomeTestSupport.startLauncher();
        View slot = launcher.findViewById(R.id.performance_ad_container);
        // No ad has loaded before the dashboard is shown, so the slot must be GONE, taking no
        // space, rather than visible and empty.
        assertEquals(View.GONE, slot.getVisibility());

        DashboardView dashboard = DashboardPageTest.showDashboard(launcher);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.ad_divider).getVisibility());
        assertTrue(((TextView) slot.findViewById(R.id.ad_headline)).getText().toString().startsWith("Ad: "));
    }
}
