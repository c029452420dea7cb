/*
 * Builds the web shop screen and checks that it loads its bundled start page with JavaScript and
 * DOM storage turned on. It then checks that a followed link loads inside the same web view.
 * Lastly, the back key must step back through the web view's history, being consumed by the
 * activity.
 */
package com.android.launcher3.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;

import com.launcher.themes.livewallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebShopActivityTest {

    @Test
    public void linksStayInTheShopAndBackWalksItsHistory() throws Exception {
        WebShopActivity shop = Robolectric.buildActivity(WebShopActivity.class).setup().get();
        WebView webView = shop.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(webView);
        String url = shop.getString(R.string.web_shop_url);
        assertEquals(url, web.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertNotNull(shop.getAssets().open(url.substring("file:///android_asset/".length())));

        String item = "file:///android_asset/shop_item.html";
        // The client loads the link itself in this web view, so the last loaded URL moves to the
        // item page.
        web.getWebViewClient().shouldOverrideUrlLoading(webView, item);
        assertEquals(item, web.getLastLoadedUrl());
        // the shadow keeps no history of its own: the two pages seen
        web.pushEntryToHistory(url);
        web.pushEntryToHistory(item);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // true means the activity consumed the key; afterwards the web view is on the start page
        // with no earlier entry to go back to.
        assertTrue(shop.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(url, webView.getUrl());
        assertFalse(webView.canGoBack());
    }
}
