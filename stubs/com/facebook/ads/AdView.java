// Stand-in for Facebook Audience Network: AdView, a banner ad view.
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner of one placement: a load answers on the main looper and shows a banner made from the placement id. */
public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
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
                if (destroyed) {
                    return false;
                }
                TextView banner = new TextView(getContext());
                banner.setGravity(Gravity.CENTER);
                banner.setText("Ad: " + placementId);
                float density = getResources().getDisplayMetrics().density;
                removeAllViews();
                addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(adSize.height * density)));
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked(AdView.this);
                        }
                    }
                });
                return true;
            }
        });
    }

    /** Releases the banner: it is removed and its listener hears nothing more. */
    @Override
    public void destroy() {
        destroyed = true;
        removeAllViews();
        listener = null;
    }
}
