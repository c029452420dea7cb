package com.ixvonix.lib;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.launcher.themes.livewallpaper.R;

/**
 * A full-screen native ad with a skip button. The screen shows the ad that {@link #loadNativeAd()}
 * gives (and closes at once without one); skip runs the subclass's skip flow ({@link #canFinish})
 * and back closes the screen, each time with {@link #getResultIntent()} as its result.
 */
public abstract class NativeAdInterstitialActivity extends BaseActivity {

    protected abstract String getAdId();

    /** The page name of this screen's events. */
    protected abstract String getDefaultLayout();

    protected abstract int getDefaultLayoutId();

    /** The ad to show: the one the ad unit holds. */
    @Nullable
    protected NativeAd loadNativeAd() {
        return AdManager.getInstance().getNativeAd(getAdId());
    }

    @Nullable
    protected Intent getResultIntent() {
        return null;
    }

    /** The skip flow; true when the skip hook took over the way on. The screen closes either way. */
    protected boolean canFinish(@Nullable Intent intent) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getDefaultLayoutId());
        NativeAd ad = loadNativeAd();
        if (ad == null) {
            finish();
            return;
        }
        ViewGroup container = findViewById(R.id.fl_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        if (ad instanceof NativeAppInstallAd) {
            NativeAppInstallAdView view = (NativeAppInstallAdView) inflater.inflate(
                    R.layout.layout_recommend_panel_native_install_ad_view, container, false);
            AdManager.populateInstallAdView((NativeAppInstallAd) ad, view);
            container.addView(view);
        } else if (ad instanceof NativeContentAd) {
            NativeContentAdView view = (NativeContentAdView) inflater.inflate(
                    R.layout.layout_recommend_panel_native_content_ad_view, container, false);
            AdManager.populateContentAdView((NativeContentAd) ad, view);
            container.addView(view);
        }
        findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hooked = canFinish(null);
                Logger.log(getPageName(), "skipped; the skip hook took over: " + hooked);
                finish();
            }
        });
    }

    @Override
    public String getPageName() {
        return getDefaultLayout();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void finish() {
        Intent result = getResultIntent();
        if (result != null) {
            setResult(RESULT_OK, result);
        }
        super.finish();
    }
}
