/*
 * Hosts one H5 game in a WebView and serves the ad requests that arrive through its script
 * bridges. onCreate wires the close button of the full-screen ad layer, registers both bridges,
 * starts loading every ad and then loads the page. Each bridge method switches to the UI thread
 * and uses adView to turn a loader's native ad into a view for the banner container or the
 * full-screen layer. The rewarded path answers the page through its onRewardVideoResult function.
 * finish returns the game id and the open-ad flag, and onDestroy releases the web view and every
 * loader.
 */
package com.android.launcher3.game.cmgame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.launcher3.game.cmgame.js.GameJs;
import com.android.launcher3.game.cmgame.js.RewardVideoJs;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.CMGameBannerAdLoader;
import com.ixvonix.lib.CMGameInterstitialAdLoader;
import com.ixvonix.lib.CMGameOpenNativeAdLoader;
import com.launcher.themes.livewallpaper.R;

/**
 * Plays one CM game: its H5 page in a WebView with the {@link GameJs} and {@link RewardVideoJs} bridges.
 * Through the RewardVideo bridge the page shows or hides the banner and shows the interstitial, the
 * open-game ad (when the game list allowed it) and a rewarded video, whose end it learns as
 * {@code onRewardVideoResult(rewarded)}. The CM ad loaders load the three as native ads. Its result tells the list the game and whether the open-game
 * ad showed.
 */
public final class CMGameActivity extends BaseActivity {
    /**
     * The single instance through which callers reach newIntent.
     */
    public static final Companion Companion = new Companion();
    /**
     * Result extra key for the boolean that finish copies from openAdShown.
     */
    public static final String RESULT_DATA_KEY_OPEN_AD_SHOWED = "RESULT_DATA_KEY_OPEN_AD_SHOWED";
    /**
     * These extra keys are shared by newIntent, onCreate and finish, and EXTRA_ID also keys the
     * game id in the result.
     */
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_ICON_URL = "icon_url";
    private static final String EXTRA_SHOW_OPEN_AD = "show_open_ad";
    private static final String INTERSTITIAL_AD_UNIT_ID = "YOUR_CM_GAME_INTERSTITIAL_AD_UNIT_ID";
    private static final String REWARDED_AD_UNIT_ID = "YOUR_CM_GAME_REWARDED_AD_UNIT_ID";

    private final CMGameBannerAdLoader bannerAdLoader = new CMGameBannerAdLoader();
    private final CMGameInterstitialAdLoader interstitialAdLoader =
            new CMGameInterstitialAdLoader(INTERSTITIAL_AD_UNIT_ID, false);
    private final CMGameOpenNativeAdLoader openAdLoader = new CMGameOpenNativeAdLoader();
    private WebView webView;
    private ViewGroup bannerContainer;
    private ViewGroup fullAdContainer;
    private View fullAdLayout;
    /**
     * Goes true when an open-game ad view is put on screen and never goes back to false, because
     * showOpenGameAd ORs into it.
     */
    private boolean openAdShown;

    /** The intent of a game. */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Packs the id, name, page URL, icon URL and open-ad flag as extras. onCreate reads the
         * name, URL and flag, and finish reads the id back.
         */
        public Intent newIntent(Context context, String id, String name, String url, String iconUrl,
                                boolean showOpenAd) {
            return new Intent(context, CMGameActivity.class).putExtra(EXTRA_ID, id).putExtra(EXTRA_NAME, name)
                    .putExtra(EXTRA_URL, url).putExtra(EXTRA_ICON_URL, iconUrl)
                    .putExtra(EXTRA_SHOW_OPEN_AD, showOpenAd);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cm_game);
        setTitle(getIntent().getStringExtra(EXTRA_NAME));
        bannerContainer = findViewById(R.id.banner_container);
        fullAdContainer = findViewById(R.id.full_ad_container);
        fullAdLayout = findViewById(R.id.full_ad_layout);
        // Closing only hides the layer. The ad view stays in fullAdContainer until showFullAd
        // replaces it.
        findViewById(R.id.full_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fullAdLayout.setVisibility(View.GONE);
            }
        });
        webView = findViewById(R.id.web_view);
        // Scripts must be enabled for the page to call the bridges registered next.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new GameJs(), GameJs.getJsName());
        webView.addJavascriptInterface(new RewardVideoJs(this), RewardVideoJs.getJsName());
        // Ads are requested before the page loads. Until a loader holds a native ad, adView
        // returns null and the show methods put nothing new on screen.
        bannerAdLoader.loadAd();
        interstitialAdLoader.loadAd();
        // The open-game ad is requested only when the launch flag is true, and a missing flag
        // counts as false.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_OPEN_AD, false)) {
            openAdLoader.loadAd();
        }
        // The rewarded video goes through the shared AdManager for this activity, and
        // RewardListener requests it again after each close.
        AdManager.getInstance().loadRewardedVideoAd(this, REWARDED_AD_UNIT_ID);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void finish() {
        // The result is set here so that it is in place before super.finish, whatever path closes
        // the game. It is always RESULT_OK.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ID, getIntent().getStringExtra(EXTRA_ID))
                .putExtra(RESULT_DATA_KEY_OPEN_AD_SHOWED, openAdShown));
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the page, each loader and this activity's rewarded-ad registration before the
        // base teardown.
        webView.destroy();
        bannerAdLoader.release();
        interstitialAdLoader.release();
        openAdLoader.release();
        AdManager.getInstance().onDestroy(this);
        super.onDestroy();
    }

    // The bridge calls below come on the page's script thread.

    public void showBanner() {
        // Views may only be touched on the UI thread, so each bridge method posts its work with
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With a new ad, the old banner is replaced and the next ad is requested. Without
                // one, the current banner is kept.
                View ad = adView(bannerAdLoader.getAd());
                if (ad != null) {
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(ad);
                    bannerAdLoader.loadAd();
                }
                // The container is visible if it holds a banner, whether just added or left from
                // earlier; before any ad arrives it stays gone.
                bannerContainer.setVisibility(bannerContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void hideBanner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerContainer.setVisibility(View.GONE);
            }
        });
    }

    public void showInteractionAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The next interstitial is requested after every show attempt, whether or not an
                // ad was shown.
                showFullAd(adView(interstitialAdLoader.getAd()));
                interstitialAdLoader.loadAd();
            }
        });
    }

    public void showOpenGameAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The OR keeps the flag true after the first shown ad, even if later calls find no
                // ad.
                openAdShown |= showFullAd(adView(openAdLoader.getAd()));
            }
        });
    }

    public void startRewardVideo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no loaded video, the page gets a false result at once.
                if (!AdManager.getInstance().isRewardedVideoAdLoaded(CMGameActivity.this)) {
                    onRewardVideoResult(false);
                    return;
                }
                // A new listener for each show starts with rewarded false, so a reward from an
                // earlier video cannot carry over.
                AdManager.getInstance().setRewardedVideoAdListener(CMGameActivity.this, new RewardListener());
                AdManager.getInstance().showRewardedVideoAd(CMGameActivity.this);
            }
        });
    }

    /** Shows an ad over the game until its close button; false without an ad. */
    private boolean showFullAd(View ad) {
        // The true result is what makes showOpenGameAd record the open-game ad as shown.
        if (ad == null) {
            return false;
        }
        // The layer holds only one ad at a time.
        fullAdContainer.removeAllViews();
        fullAdContainer.addView(ad);
        fullAdLayout.setVisibility(View.VISIBLE);
        return true;
    }

    /** The view of a loaded native ad, or null. */
    private View adView(Object ad) {
        NativeAdView view;
        // Only the two native ad kinds are handled. Each inflates the same layout into its
        // matching ad view, which AdManager then fills, and anything else, null included, gives
        // null.
        if (ad instanceof NativeAppInstallAd) {
            view = new NativeAppInstallAdView(this);
            getLayoutInflater().inflate(R.layout.view_cm_game_ad, view);
            AdManager.populateInstallAdView((NativeAppInstallAd) ad, (NativeAppInstallAdView) view);
        } else if (ad instanceof NativeContentAd) {
            view = new NativeContentAdView(this);
            getLayoutInflater().inflate(R.layout.view_cm_game_ad, view);
            AdManager.populateContentAdView((NativeContentAd) ad, (NativeContentAdView) view);
        } else {
            return null;
        }
        return view;
    }

    private void onRewardVideoResult(boolean rewarded) {
        // Calls the page's global function. String concatenation prints the boolean, giving
        // onRewardVideoResult(true) or onRewardVideoResult(false).
        webView.evaluateJavascript("onRewardVideoResult(" + rewarded + ")", null);
    }

    /** Tells the page how the rewarded video ended, and loads the next one. */
    private final class RewardListener implements RewardedVideoAdListener {
        /**
         * Becomes true only if onRewarded fires before the close. A video closed without a reward
         * reports false.
         */
        private boolean rewarded;

        @Override
        public void onRewarded(RewardItem reward) {
            rewarded = true;
        }

        @Override
        public void onRewardedVideoAdClosed() {
            // Reports the outcome, then requests the next video so that a later startRewardVideo
            // can find one.
            onRewardVideoResult(rewarded);
            AdManager.getInstance().loadRewardedVideoAd(CMGameActivity.this, REWARDED_AD_UNIT_ID);
        }

        /**
         * The remaining callbacks take no action.
         */
        @Override
        public void onRewardedVideoAdLoaded() {
        }

        @Override
        public void onRewardedVideoAdOpened() {
        }

        @Override
        public void onRewardedVideoStarted() {
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
        }
    }
}
