/*
 * Shows a web-based game center. The activity passes a URL from its launching intent to a
 * WebContentFragment, which hosts a WebView created at runtime. The activity's shared empty and
 * error view reaches the fragment through bindViews and is added into the fragment's error
 * container. The WebViewClient then toggles that view's error, empty and progress parts as pages
 * start, fail or finish. Later intents with a URL, the retry button and the back key all act
 * through the fragment: updateUrl reloads only when the URL has changed, refreshData reloads the
 * current one, and back steps through WebView history before the activity closes. Static helpers
 * build the launching intent and rewrite its URL for one game source.
 */
package com.android.launcher3.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.launcher3.LauncherApplication;
import com.launcher.themes.livewallpaper.R;
import com.ixvonix.lib.GameCenterHelper;
import com.ixvonix.lib.Logger;
import com.ixvonix.lib.NetworkUtils;

import java.util.HashMap;

public class WebGameCenterActivity extends GameCenterActivity
{
    private static final String TAG       = "WebGameCenterActivity";
    public static final  String EXTRA_URL = "url";
    public static final String EXTRA_GAME_SOURCE = "game_source";

    /**
     * Read from the launching intent before super.onCreate builds the fragment, and updated by
     * onNewIntent. It also feeds getKoalaExtra.
     */
    protected           String currentUrl;



    //region GameCenterActivity

    @Override
    @Nullable
    public HashMap<String, String> getKoalaExtra()
    {
        // The map is returned even when no URL is known, and is then empty. Otherwise it holds the
        // source resolved from the URL under the key "name".
        HashMap<String, String> eventMap = new HashMap<>();
        if (!TextUtils.isEmpty(currentUrl))
        {
            eventMap.put("name", GameCenterHelper.resolveSource(currentUrl));
        }
        return eventMap;
    }

    //endregion

    //region Activity

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if (intent != null && intent.hasExtra(EXTRA_URL))
        {
            // Only an existing web fragment is told. updateUrl skips the reload when the URL is
            // unchanged.
            currentUrl = intent.getStringExtra(EXTRA_URL);

            if (contentFragment instanceof WebContentFragment)
            {
                ((WebContentFragment) contentFragment).updateUrl(currentUrl);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        if (contentFragment instanceof WebContentFragment)
        {
            // Back first steps back in the WebView. The activity closes only when no page history
            // is left.
            if (((WebContentFragment) contentFragment).goBackIfPossible())
            {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // first use intent url
        Intent intent = getIntent();
        if (intent != null)
        {
            // Has to run before super.onCreate, whose showContentFragment calls getContentFragment
            // and puts currentUrl into the new fragment's arguments.
            currentUrl = intent.getStringExtra(EXTRA_URL);
        }
        super.onCreate(savedInstanceState);
    }

    //endregion

    //region Methods

    @Override
    protected void initData()
    {
    }

    /**
     * The web page loads itself when the fragment's view is created, so initData is left empty and
     * no GameDataManager callback is registered. Retry from the empty view lands here and reloads
     * the current page instead.
     */
    @Override
    public void refreshData()
    {
        if (contentFragment instanceof WebContentFragment)
        {
            ((WebContentFragment) contentFragment).loadPage();
        }
    }

    @Override
    @NonNull
    public Fragment getContentFragment()
    {
        if (contentFragment == null)
        {
            // The URL comes from currentUrl, so onCreate must already have read the intent. The
            // shared empty view is bound before the fragment is committed, so it is in place when
            // onViewCreated adds it to the error container.
            WebContentFragment fragment = WebContentFragment.newInstance(currentUrl);
            emptyView = createEmptyView();
            fragment.bindViews(emptyView, progressBarId, emptyLayoutId);
            contentFragment = fragment;
        }
        return contentFragment;
    }

    @NonNull
    public static Intent createIntent(@NonNull Context context, @NonNull String url, String gameSource)
    {
        Intent intent = new Intent(context, WebGameCenterActivity.class);
        if (!(context instanceof Activity))
        {
            // A context that is not an activity needs NEW_TASK to start an activity. SINGLE_TOP
            // makes an instance already on top receive the new URL through onNewIntent instead of
            // being created again.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_GAME_SOURCE, gameSource);
        return intent;
    }

    public static void resolveUrl(@NonNull Intent intent)
    {
        final String gameSource = intent.getStringExtra(EXTRA_GAME_SOURCE);
        // Only the FUN_BOX source is rewritten. Other sources and empty URLs leave the intent
        // untouched.
        if (TextUtils.equals(GameCenterHelper.GameSource.FUN_BOX.getSource(), gameSource))
        {
            String url = intent.getStringExtra(EXTRA_URL);
            if (!TextUtils.isEmpty(url))
            {
                final String gameCenterTag = GameCenterHelper.getGameCenterTag();
                // For example, "a/b/detail?id=7" keeps its part from "detail?id=" onward, appended
                // to the game center tag, giving tag plus "detail?id=7". When the marker is
                // missing or sits at index 0, the URL becomes the tag alone.
                int idx = url.indexOf("detail?id=");
                if (idx > 0)
                {
                    intent.putExtra(EXTRA_URL, gameCenterTag + url.substring(idx));
                }
                else
                {
                    intent.putExtra(EXTRA_URL, gameCenterTag);
                }
            }
        }
    }

    //endregion

    //region Nested type: WebContentFragment

    public static class WebContentFragment extends Fragment
    {
        private static final String ARG_URL = "url";

        /**
         * Created in onViewCreated rather than inflated. It is set to null after destruction, so
         * later calls through this field do nothing.
         */
        private WebView   webView;
        protected String  currentUrl;
        /**
         * The activity's shared view, received through bindViews. progressView and emptyView are
         * found inside it.
         */
        private View      errorContent;
        private View      emptyView;
        private View      progressView;
        private ViewGroup errorContainer;
        private ViewGroup rootContainer = null;

        /**
         * The URL travels in the arguments so that onCreate can put it back into currentUrl.
         */
        public static WebContentFragment newInstance(@NonNull String url)
        {
            final WebContentFragment fragment = new WebContentFragment();

            // supply url argument
            Bundle args = new Bundle();
            args.putString(ARG_URL, url);
            fragment.setArguments(args);

            return fragment;
        }

        //region Fragment

        @Override
        @Nullable
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
        {
            return inflater.inflate(getLayoutId(), container, false);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
        {
            super.onViewCreated(view, savedInstanceState);

            errorContainer = view.findViewById(R.id.error_view);
            rootContainer = view.findViewById(R.id.root);

            if (rootContainer != null)
            {
                // Built at runtime and inserted at index 0, so it is drawn beneath the root's
                // later children, such as the error view. Without a root view no WebView exists,
                // and the setup and loading below return early.
                webView = new WebView(getActivity());
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                rootContainer.addView(webView, 0, params);
            }

            // configure webView
            setupWebView();
            // load a webpage if any
            loadInitialPage();
        }

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            Bundle bundle = getArguments();
            if (bundle != null)
            {
                // Reads the same key that newInstance writes as ARG_URL.
                currentUrl = bundle.getString("url");
                Logger.debug(TAG, "web game load url: " + currentUrl);
            }
        }

        @Override
        public void onPause()
        {
            super.onPause();

            if (webView != null)
            {
                // pauseTimers acts on every WebView in the process, not only this one.
                // resumeTimers in onResume undoes it.
                webView.pauseTimers();
                webView.onPause();
            }
        }

        @Override
        public void onResume()
        {
            super.onResume();

            if (webView != null)
            {
                webView.resumeTimers();
                webView.onResume();
            }
        }

        @Override
        public void onDestroy()
        {
            super.onDestroy();

            if (webView != null)
            {
                // The WebView is detached from its parent before it is cleared and destroyed.
                if (rootContainer != null)
                {
                    rootContainer.removeView(webView);
                }
                else if (webView.getParent() != null && webView.getParent() instanceof ViewGroup)
                {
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

        //endregion

        //region Methods

        public void setupWebView()
        {
            if (webView == null)
            {
                return;
            }

            // A page start checks connectivity. Offline, it shows the error container with the
            // empty layout and hides the progress bar. Online, it hides the error and calls the
            // setLoading hook.
            WebViewClient webViewClient = new WebViewClient()
            {
                @Override
                public void onPageStarted(WebView webView, String url, Bitmap bitmap)
                {
                    super.onPageStarted(webView, url, bitmap);
                    if (!NetworkUtils.isNetworkAvailable(LauncherApplication.getInstance()))
                    {
                        setErrorVisible(true);
                        setEmptyVisible(true);
                        setProgressVisible(false);
                    }
                    else
                    {
                        setErrorVisible(false);
                        setLoading(true);
                    }
                }

                // A reported load error shows the same state as being offline. onPageFinished does
                // not hide it again; only a later page start that finds the network up does.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
                {
                    setErrorVisible(true);
                    setEmptyVisible(true);
                    setProgressVisible(false);
                }

                @Override
                public void onPageFinished(WebView view, String url)
                {
                    super.onPageFinished(view, url);
                    setLoading(false);
                }
            };

            webView.setWebViewClient(webViewClient);

            WebSettings webSettings = this.webView.getSettings();
            if (webSettings != null)
            {
                // JavaScript is enabled before the configureWebView hook runs, so a subclass
                // override can change it further.
                webSettings.setJavaScriptEnabled(true);
                configureWebView(webView);
            }

            // errorContent is only present if bindViews ran before the view was created, as
            // getContentFragment arranges before the fragment is committed.
            if (errorContainer != null && errorContent != null)
            {
                errorContainer.addView(errorContent);
            }
        }

        /**
         * load new url
         */
        public void updateUrl(@NonNull String url)
        {
            // Calls with the same URL are ignored, so a repeated intent does not restart the page.
            if (!url.equals(currentUrl))
            {
                currentUrl = url;
                loadPage();
            }
        }

        /**
         * load first page with supplied url
         */
        protected void loadInitialPage()
        {
            loadPage();
        }

        public void loadPage()
        {
            // Nothing loads when there is no WebView or when the URL is null or empty.
            if (webView != null && !TextUtils.isEmpty(currentUrl))
            {
                webView.loadUrl(currentUrl);
                // clear history to disable back behavior
                // if history is reset here, then go back to previous page is disabled
                webView.clearHistory();
            }
        }

        /**
         * webview config
         */
        protected void configureWebView(@NonNull WebView webView)
        {
        }

        /**
         * binding custom views to this container
         *
         * @param view       content view
         * @param progressId progress view id
         * @param emptyId    empty view id
         */
        public void bindViews(@NonNull View view, @IdRes int progressId, @IdRes int emptyId)
        {
            // The ids are looked up inside the given view. A missing id leaves its field null, and
            // the matching setter below then does nothing.
            this.errorContent = view;
            this.progressView = view.findViewById(progressId);
            this.emptyView = view.findViewById(emptyId);
        }

        public boolean goBackIfPossible()
        {
            // The return value tells onBackPressed whether back was consumed. On false, the
            // activity goes on to close.
            if (webView != null && webView.canGoBack())
            {
                webView.goBack();
                return true;
            }
            return false;
        }

        protected void setErrorVisible(boolean visible)
        {
            if (errorContainer != null)
            {
                errorContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Hook called with true when a page starts while online and with false when a page
         * finishes. It does nothing here, and subclasses can override it to show a loading state.
         */
        protected void setLoading(boolean loading)
        {
        }

        protected void setProgressVisible(boolean visible)
        {
            if (progressView != null)
            {
                progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        protected void setEmptyVisible(boolean visible)
        {
            if (emptyView != null)
            {
                emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * evaluate javascript in web page
         *
         * @param script   javascript code
         * @param callback result callback
         */
        public void evaluateScript(@NonNull String script, @Nullable ValueCallback<String> callback)
        {
            try
            {
                if (webView != null)
                {
                    // Below KitKat there is no evaluateJavascript, so the script goes through
                    // loadUrl. On that path the script only runs as a javascript: URL, and the
                    // callback is never called.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    {
                        webView.evaluateJavascript(script, callback);
                    }
                    else
                    {
                        webView.loadUrl(script);
                    }
                }
            }
            catch (Exception e)
            {
                // Failures are printed and swallowed, so callers are not told of them.
                e.printStackTrace();
            }
        }

        /**
         * Subclasses may swap the layout. It should contain the root and error_view ids that
         * onViewCreated looks up.
         */
        @LayoutRes
        protected int getLayoutId()
        {
            return R.layout.fragment_web_game_center;
        }

        //endregion
    }

    //endregion
}
