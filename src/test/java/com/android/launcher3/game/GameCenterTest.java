/*
 * Tests the game center: reaching it from the tools folder, listing its page entries, and
 * recovering from a failed load. waitFor, also used by other tests, alternates short sleeps with
 * main looper idles so that results posted by background threads are delivered. The entry list is
 * reached through the activity's content fragment, and clicks are checked by the activities or
 * URLs they start. The server location is read from a system property, which the failure test
 * points at an address where loading fails and then back to the stub server.
 */
package com.android.launcher3.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.launcher3.HomeTestSupport;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.game.cmgame.CMGameListActivity;
import com.android.launcher3.game.cmgame.ui.MaterialProgressBar;
import com.ixvonix.lib.GameCenterHelper;
import com.ixvonix.lib.KikaWidgetItem;
import com.ixvonix.lib.MaterialSpinnerDrawable;
import com.ixvonix.lib.ServerSettings;
import com.ixvonix.lib.ShortcutItemInfo;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /** Runs the main looper until the condition holds, while background work answers. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of 10 ms sleep give about five seconds of waiting; the loop stops as
        // soon as the condition holds, and the final call asserts it, so a timeout fails the test
        // instead of returning quietly.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            // Sleeping gives background threads time to post their results before the looper is
            // idled to run them.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.call());
    }

    @Test
    public void launcherToolsFolderOpensTheGameCenter() {
        Launcher launcher = HomeTestSupport.startLauncher();
        // Every folder item is scanned, and only the one whose fromItem result is GAME_CENTER is
        // clicked.
        for (View item : HomeTestSupport.openToolsFolder(launcher).getItemsInReadingOrder()) {
            if (KikaWidgetItem.fromItem((ShortcutItemInfo) item.getTag()) == KikaWidgetItem.GAME_CENTER) {
                item.performClick();
            }
        }
        assertEquals(GameCenterActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // This class has no @After method, so the launcher is stopped here by hand.
        HomeTestSupport.stopLauncher();
    }

    @Test
    public void pageEntriesShowAndOpenTheirScreens() throws Exception {
        Intent intent = GameCenterHelper.createGameCenterIntent(LauncherApplication.getInstance());
        GameCenterActivity activity = Robolectric.buildActivity(GameCenterActivity.class, intent).setup().get();
        ListView list = entries(activity);
        // the list shows the page that an earlier test loaded at once: wait for this load to end too
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3
                && activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_layout_empty).getVisibility());

        // Position 2, the last of the three entries, starts the game list activity; position 0
        // opens the web game center with its URL in EXTRA_URL.
        list.performItemClick(null, 2, 2);
        assertEquals(CMGameListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 0, 0);
        String funBox = shadowOf(activity).getNextStartedActivity().getStringExtra(WebGameCenterActivity.EXTRA_URL);
        // The URL is the game center tag followed by detail?id=puzzle, and the stub server must
        // answer it with HTTP 200.
        assertEquals(GameCenterHelper.getGameCenterTag() + "detail?id=puzzle", funBox);
        assertEquals(200, ((HttpURLConnection) new URL(funBox).openConnection()).getResponseCode());
    }

    @Test
    public void failedPageShowsRetryThatLoadsAgain() throws Exception {
        // The property is set before the activity is built, so its first load fails and ends in
        // the empty layout, with the list and progress bar hidden.
        System.setProperty(ServerSettings.PROPERTY, "http://127.0.0.1:1");
        GameCenterActivity activity = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
        ListView list = entries(activity);
        View emptyLayout = activity.findViewById(R.id.empty_layout_empty);
        waitFor(() -> emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // Restoring the stub server's URL before the retry click lets the second load succeed.
        System.setProperty(ServerSettings.PROPERTY, server.server().url());
        activity.findViewById(R.id.empty_btn_empty).performClick();
        // Right after the retry, the progress bar's drawable must be a running
        // MaterialSpinnerDrawable, and it must have stopped once the list shows three entries.
        Animatable spinner = (Animatable) ((MaterialProgressBar) activity.findViewById(R.id.progress_bar)).getDrawable();
        assertTrue(spinner instanceof MaterialSpinnerDrawable && spinner.isRunning());
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 3);
        assertFalse(spinner.isRunning());
    }

    private static ListView entries(GameCenterActivity activity) {
        // The entries ListView is the first child of the content fragment's root view, and both
        // casts fail if that layout changes.
        return (ListView) ((ViewGroup) activity.getContentFragment().getView()).getChildAt(0);
    }
}
