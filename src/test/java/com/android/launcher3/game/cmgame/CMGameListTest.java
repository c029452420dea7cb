/*
 * Tests the game list screen and the process-wide CMGameManager against the rule's local server.
 * Before each test, a setup step waits out any fetch left by an earlier test, forces the manager's
 * static loading flags off through reflection and deletes the cached list file, so every test
 * starts uncached. One test waits for the list to fill and clicks the first game. It checks that
 * the game screen loads that game's URL and registers both JavaScript bridges. The other test uses
 * a listener to check that fetches from a dead address report errors, that a good fetch reports
 * two games, and that a later fetch from the dead address still reports those two.
 */
package com.android.launcher3.game.cmgame;

import static com.android.launcher3.game.GameCenterTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.game.cmgame.js.GameJs;
import com.android.launcher3.game.cmgame.js.RewardVideoJs;
import com.android.launcher3.game.cmgame.model.GameInfo;
import com.ixvonix.lib.CMGameManager;
import com.ixvonix.lib.GameCenterHelper;
import com.ixvonix.lib.ServerSettings;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CMGameListTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * The manager is one per process: a fetch that an earlier test started is let finish (its answer
     * lands in this test's app), then this test starts with no cached list and no fetch in flight.
     */
    @Before
    public void noFetchInFlight() throws Exception {
        // Polls up to 100 times at 20 ms, about 2 seconds in all. Each round idles the main looper
        // so that a finished background fetch can deliver its answer and clear its flag.
        for (int i = 0; i < 100 && (flag("mLoading").getBoolean(null) || flag("mServerFetching").getBoolean(null)); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The flags are cleared even when the wait ran out, so a fetch that never ends cannot hold
        // up this test.
        flag("mLoading").setBoolean(null, false);
        flag("mServerFetching").setBoolean(null, false);
        // Removing the cached list file forces the manager to fetch from the server.
        LauncherApplication.getInstance().deleteFile("cm_game_list.dat");
    }

    /**
     * The fields are static and private: getDeclaredField plus setAccessible reach them, and the
     * callers read and write them with a null receiver.
     */
    private static Field flag(String name) throws Exception {
        Field field = CMGameManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void listShowsServerGamesAndAClickPlaysOneWithBothBridges() throws Exception {
        Intent intent = GameCenterHelper.createGameIntent(LauncherApplication.getInstance(), "cheetah", null);
        CMGameListActivity list = Robolectric.buildActivity(CMGameListActivity.class, intent).setup().get();
        RecyclerView grid = list.findViewById(R.id.rv_game_list);
        // The list counts as ready only when both games are in the adapter and the manager holds a
        // non-empty game token.
        waitFor(() -> grid.getAdapter().getItemCount() == 2 && !CMGameManager.getGameToken().isEmpty());
        assertNotEquals("0", CMGameManager.getUID());

        // Measuring and laying out the grid at 480 x 800 binds its view holders; without this,
        // findViewHolderForAdapterPosition(0) would be null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        // The first game's play URL sits on the rule's server, under /games/puzzle.html.
        assertEquals(server.server().url() + "/games/puzzle.html", play.getStringExtra("url"));

        CMGameActivity game = Robolectric.buildActivity(CMGameActivity.class, play).setup().get();
        WebView webView = game.findViewById(R.id.web_view);
        assertEquals(play.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
        // The GameJs bridge hands the page the same token that the manager fetched.
        assertEquals(CMGameManager.getGameToken(),
                ((GameJs) shadowOf(webView).getJavascriptInterface("GameJs")).getGameToken());
        assertTrue(shadowOf(webView).getJavascriptInterface("RewardVideo") instanceof RewardVideoJs);
        game.finish();
        // Finishing the game screen returns the played game's id, "puzzle", in its result.
        assertEquals("puzzle", shadowOf(game).getResultIntent().getStringExtra("id"));
    }

    /**
     * Events in arrival order: a Throwable for each error, and the list size, as an Integer, for
     * each update.
     */
    private final List<Object> events = new ArrayList<>();
    /** A field: the manager holds its listeners weakly. */
    private final CMGameManager.GameListListener listener = new CMGameManager.GameListListener() {
        @Override
        public void onError(Throwable th) {
            events.add(th);
        }

        @Override
        public void onListUpdated(List<? extends GameInfo> gameList) {
            events.add(gameList.size());
        }
    };

    @Test
    public void listIsCachedForAnHourAndAFailedFetchIsReported() throws Exception {
        CMGameManager.INSTANCE.registerGameListener(listener);
        // Points the server address at port 1 on loopback, where the connection fails, so the
        // fetch ends in onError.
        System.setProperty(ServerSettings.PROPERTY, "http://127.0.0.1:1");
        CMGameManager.INSTANCE.fetchAllGameListAsync();
        waitFor(() -> !events.isEmpty());
        // the empty cache may start a second round once the first has failed: it fails the same way
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // Every event, including any from a second round, must be an error.
        for (Object event : events) {
            assertTrue(event instanceof Throwable);
        }

        events.clear();
        // With the real server address, the fetch delivers the two-game list as the event 2.
        System.setProperty(ServerSettings.PROPERTY, server.server().url());
        CMGameManager.INSTANCE.fetchAllGameListAsync();
        waitFor(() -> events.contains(2));

        // The address is dead again, but the fetch reports exactly one event, the list size 2, and
        // no error, even after the pause for any late event.
        System.setProperty(ServerSettings.PROPERTY, "http://127.0.0.1:1");
        events.clear();
        CMGameManager.INSTANCE.fetchAllGameListAsync();
        waitFor(() -> events.size() == 1);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList(2), events);
    }
}
