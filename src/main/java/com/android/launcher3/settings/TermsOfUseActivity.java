/*
 * Shows a web page from the privacy_url string resource in a WebView created in code, with a
 * progress bar that stays visible until loading ends. setupWebView adds the WebView as the first
 * child of the root layout and starts the load. showProgressBar then finds and shows the bar, and
 * any finish or error callback hides it. The activity forwards pause and resume to the WebView and
 * detaches and destroys it in onDestroy.
 */
package com.android.launcher3.settings;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.launcher.themes.livewallpaper.R;
import com.ixvonix.lib.BaseActivity;

/**
 * show the terms of use
 * */
public class TermsOfUseActivity extends BaseActivity {

    WebView webView = null;
    ProgressBar progressBar = null;
    ViewGroup rootView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_use);
        // The bar is looked up after loading starts; WebViewClient callbacks arrive on the main
        // thread after onCreate returns, so progressBar is already set when they call
        // hideProgressBar.
        setupWebView();
        showProgressBar();
    }

    private void setupWebView() {
        // If the layout has no root view, no WebView is created and webView stays null, which the
        // lifecycle methods check for.
        rootView = (ViewGroup) findViewById(R.id.root);
        if (rootView == null || !(rootView instanceof ViewGroup)) {
            return;
        }
        webView = new WebView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 puts the WebView under the layout's other children, so the progress bar is drawn
        // over the page.
        rootView.addView(webView, 0, layoutParams);
        if (webView.getSettings() != null) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgressBar();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                hideProgressBar();
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                hideProgressBar();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                hideProgressBar();
            }
        });
        webView.loadUrl(getResources().getString(R.string.privacy_url));
    }

    private void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showProgressBar() {
        progressBar = (ProgressBar) findViewById(R.id.loading_progress_bar);
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent before destroy, and the field is nulled so later
        // onPause or onResume calls skip it. The parent fallback handles a webView whose rootView
        // reference is null.
        if (webView != null) {
            if (rootView != null) {
                rootView.removeView(webView);
            } else if (webView.getParent() != null
                    && webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.clearFocus();
            webView.clearCache(true);
            webView.setTag(null);
            webView.removeAllViews();
            webView.clearHistory();

            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // resumeTimers and pauseTimers act on all WebViews in the process, not only this one,
            // so they are paired in onResume and onPause.
            webView.resumeTimers();
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.pauseTimers();
            webView.onPause();
        }
    }

    @Nullable
    @Override
    public String getSubPageName() {
        return null;
    }

    @NonNull
    @Override
    public String getPageName() {
        // Fixed page name reported for this screen.
        return "layout_terms_of_use";
    }
}
