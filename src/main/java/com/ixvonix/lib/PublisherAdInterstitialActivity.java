package com.ixvonix.lib;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.launcher.themes.livewallpaper.R;

/**
 * A publisher interstitial over the app's brand screen: the screen shows the brand text and icon
 * with a skip button and plays the ad unit's loaded interstitial (it closes at once without one).
 * Skip asks {@link #onSkipClicked} first; skip and back close the screen.
 */
public abstract class PublisherAdInterstitialActivity extends BaseActivity {

    @Nullable
    protected abstract String getAdId();

    protected abstract String getDisplayString();

    protected abstract int getDisplayIconId();

    /** The skip flow; true when the skip hook took over the way on. The screen closes either way. */
    protected boolean onSkipClicked(@Nullable Intent intent) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AdConfig.getDefaultLayoutId());
        PublisherInterstitialAd ad = AdManager.getInstance().getPublisherInterstitialAd(getAdId());
        if (ad == null || !ad.isLoaded()) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_ad_display)).setText(getDisplayString());
        if (getDisplayIconId() != 0) {
            ((ImageView) findViewById(R.id.iv_ad_display)).setImageResource(getDisplayIconId());
        }
        findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hooked = onSkipClicked(null);
                Logger.log(getPageName(), "skipped; the skip hook took over: " + hooked);
                finish();
            }
        });
        ad.show();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
