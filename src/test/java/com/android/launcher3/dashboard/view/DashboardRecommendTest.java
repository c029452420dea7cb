/*
 * Exercises the dashboard's two recommendation panels, for themes and for live wallpapers, which
 * are filled from the stub server. The test waits for both lists to load and lays the dashboard
 * out so that list rows exist. It then clicks a theme, a wallpaper and a panel title, and checks
 * which activities they start, with which request codes and on which theme center tab.
 */
package com.android.launcher3.dashboard.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.HomeTestSupport;
import com.android.launcher3.Launcher;
import com.android.launcher3.game.GameCenterTest;
import com.android.launcher3.themes.ThemeCenterActivity;
import com.ixvonix.lib.DashboardPageTest;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;
import com.obtetix.lib.ui.LauncherDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DashboardRecommendTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void panelsShowServedRecommendsThatOpenTheirDetailsAndHeadersOpenTheThemeCenter() throws Exception {
        Launcher launcher = HomeTestSupport.startLauncher();
        DashboardView dashboard = DashboardPageTest.showDashboard(launcher);
        View themePanel = dashboard.findViewById(R.id.recommend_theme);
        RecyclerView themes = themePanel.findViewById(R.id.recommend_list);
        RecyclerView wallpapers = dashboard.findViewById(R.id.recommend_live_wallpaper).findViewById(R.id.recommend_list);
        // Adapter counts fill in from a background load, so waitFor pumps the main looper until
        // the test's expected totals of three themes and four wallpapers are reached.
        GameCenterTest.waitFor(() -> themes.getAdapter().getItemCount() == 3 && wallpapers.getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, themePanel.getVisibility());
        // A RecyclerView creates no child views until it is measured and laid out, so the
        // dashboard is given a fixed 480 pixel width and an unlimited height before getChildAt is
        // used.
        dashboard.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        dashboard.layout(0, 0, 480, dashboard.getMeasuredHeight());
        assertEquals("Neon City", ((TextView) themes.getChildAt(0).findViewById(R.id.recommend_name)).getText().toString());

        // a theme opens its detail page and leaves the panel; back from it, the theme center opens
        ShadowActivity shadow = shadowOf(launcher);
        themes.getChildAt(0).performClick();
        ShadowActivity.IntentForResult detail = shadow.getNextStartedActivityForResult();
        // Theme details are requested with code 16 and wallpaper details with 17, so the two
        // panels' results carry distinct codes.
        assertEquals(16, detail.requestCode);
        assertEquals(LauncherDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        // The clicked theme leaves the panel at once, so three items become two.
        assertEquals(2, themes.getAdapter().getItemCount());
        // A cancelled result with no data is enough here; the tab is read from the EXTRA_PAGE
        // string, which holds the enum constant's name.
        shadow.receiveResult(detail.intent, Activity.RESULT_CANCELED, null);
        assertEquals(ThemeCenterActivity.Tab.STORE.name(), shadow.getNextStartedActivity().getStringExtra(ThemeCenterActivity.EXTRA_PAGE));

        wallpapers.getChildAt(0).performClick();
        assertEquals(17, shadow.getNextStartedActivityForResult().requestCode);
        // Clicking the wallpaper panel's title, not one of its rows, opens the theme center on the
        // WALLPAPER tab.
        dashboard.findViewById(R.id.recommend_live_wallpaper).findViewById(R.id.recommend_title).performClick();
        Intent center = shadow.getNextStartedActivity();
        assertEquals(ThemeCenterActivity.Tab.WALLPAPER.name(), center.getStringExtra(ThemeCenterActivity.EXTRA_PAGE));
    }
}
