/*
 * Shows a shop web page, whose address comes from a string resource, in a WebView with JavaScript
 * and DOM storage turned on. The Back key steps back through the page history before it leaves the
 * activity.
 */
package com.android.launcher3.shop;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.launcher.themes.livewallpaper.R;

public final class WebShopActivity extends AppCompatActivity {
    /**
     * Set in onCreate. Both onKeyDown and the nested client use it, the client through its outer
     * instance.
     */
    private WebView webShopView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_shop);
        webShopView = (WebView) findViewById(R.id.webview);
        webShopView.getSettings().setJavaScriptEnabled(true);
        webShopView.getSettings().setDomStorageEnabled(true);
        webShopView.loadUrl(getString(R.string.web_shop_url));
        webShopView.setWebViewClient(new WebShopViewClient());
    }

    final class WebShopViewClient extends WebViewClient {

        // Keeps every navigation inside the shop's WebView.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            webShopView.loadUrl(url);

            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is used up only while the page has history to return to. Otherwise it goes to the
        // default activity handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webShopView.canGoBack()) {
            webShopView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
