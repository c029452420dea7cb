/*
 * Tests the web game screen through a shadowed WebView. Fields build and set up the activity from
 * a game intent with a fixed URL, then pick out the WebView in the root layout, its shadow, its
 * WebViewClient and the error view. JUnit creates a new instance for each test, so each test gets
 * its own activity. Page callbacks are invoked on the client directly, so error, retry and offline
 * handling are checked without any real loading.
 */
package com.android.launcher3.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.launcher3.LauncherApplication;
import com.ixvonix.lib.GameCenterHelper;
import com.launcher.themes.livewallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebGameCenterTest {
    /**
     * The URL is never fetched: the shadow only records loadUrl, and the tests call the client's
     * callbacks themselves.
     */
    private static final String URL = "http://127.0.0.1:1/games/puzzle.html";

    private final ActivityController<WebGameCenterActivity> controller = Robolectric.buildActivity(
            WebGameCenterActivity.class, GameCenterHelper.createGameIntent(LauncherApplication.getInstance(), "web", URL));
    private final WebGameCenterActivity activity = controller.setup().get();
    private final WebView webView = (WebView) ((ViewGroup) activity.findViewById(R.id.root)).getChildAt(0);
    private final ShadowWebView shadow = shadowOf(webView);
    /**
     * The client is read once, after setup, so the activity must already have installed it by
     * then.
     */
    private final WebViewClient client = shadow.getWebViewClient();
    private final View errorView = activity.findViewById(R.id.error_view);

    @Test
    public void failedOrOfflineLoadShowsErrorAndRetryLoadsAgain() {
        assertEquals(URL, shadow.getLastLoadedUrl());
        client.onPageStarted(webView, URL, null);
        assertEquals(View.GONE, errorView.getVisibility());

        // A received error for the URL must show both the error view and the empty layout with its
        // retry button.
        client.onReceivedError(webView, -2, "host lookup", URL);
        assertEquals(View.VISIBLE, errorView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout_empty).getVisibility());
        // Loading a blank page first ensures that the next last-loaded check proves the retry
        // reloaded the game URL, rather than passing on a leftover value.
        webView.loadUrl("about:blank");
        activity.findViewById(R.id.empty_btn_empty).performClick();
        assertEquals(URL, shadow.getLastLoadedUrl());
        client.onPageStarted(webView, URL, null);
        assertEquals(View.GONE, errorView.getVisibility());

        // With no active network, a page start shows the error view instead of hiding it.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        client.onPageStarted(webView, URL, null);
        assertEquals(View.VISIBLE, errorView.getVisibility());
    }

    @Test
    public void backWalksHistoryAndNewIntentLoadsItsUrl() {
        // With history available, back steps the WebView back once and the activity stays open.
        shadow.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // newIntent hands a new EXTRA_URL to the running activity, which must load it.
        controller.newIntent(new Intent().putExtra(WebGameCenterActivity.EXTRA_URL, URL + "?level=2"));
        assertEquals(URL + "?level=2", shadow.getLastLoadedUrl());

        // Without history, back finishes the activity.
        shadow.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
