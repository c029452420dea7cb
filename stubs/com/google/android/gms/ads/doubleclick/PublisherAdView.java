// Stand-in for Google Mobile Ads (old API): doubleclick.PublisherAdView, a banner ad view.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

/**
 * A banner: a load answers on the main looper with a banner made from the ad unit id, in the first of
 * the sizes asked for; a load without an ad unit id or a size fails. A click on the banner is the ad's
 * click.
 */
public class PublisherAdView extends FrameLayout {
    private String adUnitId;
    private AdSize[] adSizes = new AdSize[0];
    private AdSize adSize;
    private AdListener adListener;
    private boolean loading;
    private boolean destroyed;

    public PublisherAdView(Context context) {
        this(context, null);
    }

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The size of the banner shown, or null before one has loaded. */
    public AdSize getAdSize() {
        return adSize;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd() {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (destroyed) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId) || adSizes.length == 0) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    }
                    return;
                }
                showBanner();
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    private void showBanner() {
        adSize = adSizes[0];
        TextView banner = new TextView(getContext());
        banner.setGravity(Gravity.CENTER);
        banner.setText("Ad: " + adUnitId.substring(adUnitId.lastIndexOf('/') + 1));
        removeAllViews();
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, adSize.getHeightInPixels(getContext())));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked();
                    adListener.onAdLeftApplication();
                }
            }
        });
    }

    /** Releases the banner: it is removed, and a load still under way is dropped. */
    public void destroy() {
        destroyed = true;
        removeAllViews();
        adListener = null;
    }
}
