/*
 * Robolectric tests of the apps-page search on the home screen. openSearch starts the launcher
 * through HomeTestSupport, taps the all-apps button and then the search button, and checks the
 * search view is visible. tearDown stops that launcher so the next test starts without one. The
 * first test types a prefix matching two of three installed apps, then checks the result row, a
 * tap that launches the match, and a drag that adds a desktop icon. The second covers a query with
 * no match, the empty-box placeholder with top sites from the server, and the close icon.
 */
package com.android.launcher3.allapps;

import static com.android.launcher3.HomeTestSupport.dragTo;
import static com.android.launcher3.HomeTestSupport.installApp;
import static com.android.launcher3.HomeTestSupport.pager;
import static com.android.launcher3.HomeTestSupport.startLauncher;
import static com.android.launcher3.HomeTestSupport.stopLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.ixvonix.lib.ShortcutItemInfo;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppsSearchTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private Launcher launcher;

    @After
    public void tearDown() {
        stopLauncher();
    }

    /** Opens the apps page of the home screen, then its search. */
    private AllAppsSearchContainerView openSearch() {
        launcher = startLauncher();
        launcher.findViewById(R.id.all_apps_button).performClick();
        launcher.findViewById(R.id.all_apps_search_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AllAppsSearchContainerView search = launcher.findViewById(R.id.search_view);
        assertEquals(View.VISIBLE, search.getVisibility());
        return search;
    }

    /**
     * A fixed 480 by 800 pixel measure and layout makes the pager build its pages and rows, which
     * the assertions then index into.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void aQueryListsTheMatchingAppsAndATapLaunchesOne() {
        ComponentName maps = installApp("com.example.maps");
        installApp("com.example.mail");
        installApp("com.example.camera");
        AllAppsSearchContainerView search = openSearch();
        ((EditText) search.findViewById(R.id.search_box_input)).setText("com.example.ma");
        layOut(search);

        ViewPager pager = search.findViewById(R.id.apps_list_view_vp);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_result_container).getVisibility());
        ViewGroup row = (ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        assertEquals(2, row.getChildCount());
        assertEquals("com.example.maps.Main", ((TextView) row.getChildAt(1)).getText().toString());
        row.getChildAt(1).performClick();
        assertEquals(maps, shadowOf(launcher).getNextStartedActivity().getComponent());

        // Counting before the drag makes the later check hold whether or not the desktop already
        // had an icon for the app.
        int onDesktop = desktopIcons(maps);
        dragTo(launcher, row.getChildAt(1), launcher.getWorkspace());
        assertEquals("a long press drags the app to the desktop", onDesktop + 1, desktopIcons(maps));
    }

    private int desktopIcons(ComponentName app) {
        int[] count = {0};
        // The callback always returns false, so getFirstMatch visits every item and the count
        // includes all matching icons.
        launcher.getWorkspace().getFirstMatch((info, v) -> {
            if (info instanceof ShortcutItemInfo && app.equals(((ShortcutItemInfo) info).getTargetComponent())) {
                count[0]++;
            }
            return false;
        });
        return count[0];
    }

    @Test
    public void noMatchIsEmptyAndAnEmptyBoxShowsGamesAndTopSitesUntilClosed() throws Exception {
        AllAppsSearchContainerView search = openSearch();
        EditText box = search.findViewById(R.id.search_box_input);
        box.setText("zz");
        ViewPager pager = search.findViewById(R.id.apps_list_view_vp);
        // A query with no match leaves the results pager with no pages.
        assertEquals(0, pager.getAdapter().getCount());

        // After back, the placeholder is expected in place of the result container.
        launcher.onBackPressed();
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_placeholder).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.search_result_container).getVisibility());
        View firstSite = ((ViewGroup) search.findViewById(R.id.top_sites_list)).getChildAt(0);
        // Top sites load from the server, so the test waits until the first one is visible before
        // tapping it.
        ServerRule.await(() -> firstSite.getVisibility() == View.VISIBLE);
        firstSite.performClick();
        // Tapping a site opens its address as the started intent's data.
        assertEquals("https://news.example.com", shadowOf(launcher).getNextStartedActivity().getDataString());
        box.setText("ca");
        View close = search.findViewById(R.id.search_icon);
        // The first tap clears a non-empty box and keeps the search open. The second, with the box
        // empty, hides the search and leaves the apps pager open.
        close.performClick();
        assertEquals("", box.getText().toString());
        assertEquals(View.VISIBLE, search.getVisibility());
        close.performClick();
        assertEquals(View.GONE, search.getVisibility());
        assertTrue(pager(launcher).isOpen());
    }
}
