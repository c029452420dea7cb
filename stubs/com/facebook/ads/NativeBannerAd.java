// Stand-in for Facebook Audience Network: NativeBannerAd, a small native ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * A small native ad. A load answers on the main looper with texts made from the placement id; the
 * populating code shows them and registers its view, whose click is the ad's click.
 */
public class NativeBannerAd implements Ad {
    private final String placementId;
    private AdListener listener;
    private boolean loaded;
    private boolean impressed;
    private boolean destroyed;

    public NativeBannerAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        Loads.answer(this, new Loads.Target() {
            @Override
            public AdListener listener() {
                return listener;
            }

            @Override
            public boolean loaded() {
                loaded = !destroyed;
                return loaded;
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdvertiserName() {
        return loaded ? "Ad: " + placementId : null;
    }

    public String getAdBodyText() {
        return loaded ? "A sponsored message of placement " + placementId : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Learn more" : null;
    }

    /** Shows the loaded ad in {@code view}: its impression is logged once, and a click on it is the ad's click. */
    public void registerViewForInteraction(View view) {
        if (!loaded) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(NativeBannerAd.this);
                }
            }
        });
        if (!impressed && listener != null) {
            impressed = true;
            listener.onLoggingImpression(this);
        }
    }

    /** Releases the ad: its texts are gone and its listener hears nothing more. */
    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }
}
