/*
 * Robolectric tests of the game screen's open-game ad and its JavaScript bridge. The first test
 * drives the process-wide ad manager until it wants the ad, then starts a game screen that allows
 * the ad. It then calls the page's "RewardVideo" bridge directly, as the page script would, to
 * show and hide the banner, the full-screen ad and a reward video. Finally it feeds the screen's
 * result to a list screen, after which the manager no longer wants the ad. The second test starts
 * a screen that does not allow the ad and checks that the bridge cannot show it and that the
 * result reports no ad shown.
 */
package com.android.launcher3.game.cmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.game.cmgame.js.RewardVideoJs;
import com.ixvonix.lib.GameOpenAdManager;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CMGameActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * The port-1 loopback address is only carried by the intent; the checks read views and bridge
     * calls, not page content.
     */
    private static final String URL = "http://127.0.0.1:1/games/puzzle.html";

    @Test
    public void openAdFromTheSecondPlayShowsOnceAndTheBridgeDrivesTheAds() {
        GameOpenAdManager manager = GameOpenAdManager.INSTANCE;
        // After init and load, one recorded play leaves the ad unwanted, and a second play of the
        // same game id makes shouldShowOpenAd true.
        manager.init();
        manager.load();
        manager.recordGamePlay("puzzle");
        assertFalse(manager.shouldShowOpenAd("puzzle"));
        manager.recordGamePlay("puzzle");
        assertTrue(manager.shouldShowOpenAd("puzzle"));

        // The last argument is the flag that the second test passes as false, which keeps the
        // full-screen ad hidden.
        Intent play = CMGameActivity.Companion.newIntent(LauncherApplication.getInstance(), "puzzle", "Puzzle", URL,
                "", true);
        CMGameActivity game = Robolectric.buildActivity(CMGameActivity.class, play).setup().get();
        // Runs the work posted during setup so that the WebView and its registered bridges are in
        // place before the lookups.
        ShadowLooper.idleMainLooper();
        WebView webView = game.findViewById(R.id.web_view);
        // The bridge is fetched from the WebView shadow by the name it was registered under.
        RewardVideoJs bridge = (RewardVideoJs) shadowOf(webView).getJavascriptInterface("RewardVideo");
        bridge.showBanner();
        bridge.showOpenGameAd();
        // The bridge calls post their view changes, and idling runs them before the visibility
        // checks.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, game.findViewById(R.id.banner_container).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.full_ad_layout).getVisibility());
        bridge.hideBanner();
        bridge.startRewardVideo();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, game.findViewById(R.id.banner_container).getVisibility());
        // The reward outcome goes back to the page as evaluated script, so the last script run is
        // the callback with true.
        assertEquals("onRewardVideoResult(true)", shadowOf(webView).getLastEvaluatedJavascript());

        // Finishing sets the result intent. receiveResult hands it to the list screen as if the
        // game had returned to it, and the list's handling then clears the manager's wish to show
        // the ad.
        game.finish();
        CMGameListActivity list = Robolectric.buildActivity(CMGameListActivity.class).setup().get();
        list.startActivityForResult(play, 1001);
        shadowOf(list).receiveResult(play, Activity.RESULT_OK, shadowOf(game).getResultIntent());
        assertFalse(manager.shouldShowOpenAd("puzzle"));
    }

    @Test
    public void openAdThatTheListDidNotAllowStaysHidden() {
        Intent play = CMGameActivity.Companion.newIntent(LauncherApplication.getInstance(), "puzzle", "Puzzle", URL,
                "", false);
        CMGameActivity game = Robolectric.buildActivity(CMGameActivity.class, play).setup().get();
        RewardVideoJs bridge = (RewardVideoJs) shadowOf((WebView) game.findViewById(R.id.web_view))
                .getJavascriptInterface("RewardVideo");
        bridge.showOpenGameAd();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, game.findViewById(R.id.full_ad_layout).getVisibility());
        game.finish();
        // The default of true means a missing extra fails the check; only an explicit false
        // passes.
        assertFalse(shadowOf(game).getResultIntent().getBooleanExtra(CMGameActivity.RESULT_DATA_KEY_OPEN_AD_SHOWED, true));
    }
}
