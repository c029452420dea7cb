/*
 * Tests the games block of the all-apps search. An OnlineGameContainer is set up in a bare
 * activity, and its list is laid out. The "Games" row opens the CM game list with the page name as
 * start_from, and a row's play button opens the web game center at the game center tag URL. The
 * listener hears both clicks in order. The test then fetches that URL over HTTP and checks that
 * the lobby page links to the puzzle detail.
 */
package com.android.launcher3.search.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.game.WebGameCenterActivity;
import com.android.launcher3.game.cmgame.CMGameListActivity;
import com.ixvonix.lib.CMOnlineGame;
import com.ixvonix.lib.GameCenterHelper;
import com.ixvonix.lib.OfflineGame;
import com.ixvonix.lib.OnlineGame;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class OnlineGamesTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void aTappedGameOpensItsGameScreenAndTellsTheHost() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OnlineGameContainer games = new OnlineGameContainer(activity, null);
        // The page name given here comes back as the start_from extra of the game list intent.
        games.setColorMode(OnlineGameContainer.Mode.ALL_APPS_SEARCH);
        games.setKoalaPageName("AllAppsSearch");
        // Each callback records the click as one string, so the order and areas of all clicks can
        // be compared at once.
        final List<String> told = new ArrayList<>();
        games.setOnlineGameListener(new OnlineGameContainer.OnlineGameListener() {
            @Override
            public void onOnlineGameClicked(OnlineGame onlineGame, String clickArea) {
                told.add(onlineGame.getSource() + " " + clickArea);
            }

            @Override
            public void onOfflineGameClicked(OfflineGame offlineGame, String clickArea) {
                told.add(offlineGame.getId());
            }

            @Override
            public void onCMGameClicked(CMOnlineGame cmGame, String clickArea, int position) {
                told.add("cm " + clickArea + " " + position);
            }
        });
        RecyclerView list = games.findViewById(R.id.games_list);
        // The height spec 0 is an UNSPECIFIED spec with size 0, so the list measures to its
        // content before the 480 x 200 layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 480, 200);

        assertEquals("Games", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        list.getChildAt(0).performClick();
        Intent cm = shadowOf(activity).getNextStartedActivity();
        assertEquals(CMGameListActivity.class.getName(), cm.getComponent().getClassName());
        assertEquals("AllAppsSearch", cm.getStringExtra("start_from"));

        list.getChildAt(1).findViewById(R.id.btn_play).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebGameCenterActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(GameCenterHelper.getGameCenterTag(), web.getStringExtra(WebGameCenterActivity.EXTRA_URL));
        // "cm icon 0" is the Games row clicked at its icon area, position 0, and "fun_box button"
        // is the online game's source and click area.
        assertEquals("[cm icon 0, fun_box button]", told.toString());
        // The tag is a live URL on the rule's server, so opening it returns HTTP 200.
        HttpURLConnection lobby = (HttpURLConnection) new URL(web.getStringExtra(WebGameCenterActivity.EXTRA_URL)).openConnection();
        assertEquals(200, lobby.getResponseCode());
        // The \A delimiter makes the Scanner read the whole response as one token.
        assertTrue(new Scanner(lobby.getInputStream()).useDelimiter("\\A").next().contains("href=\"detail?id=puzzle\""));
    }
}
