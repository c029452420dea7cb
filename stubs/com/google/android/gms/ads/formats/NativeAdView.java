// Stand-in for Google Mobile Ads (old API): formats.NativeAdView, the base of the native ad views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The layout that shows a native ad. The populating code names its headline, body and call-to-action
 * views and sets their texts, then gives the ad: the ad's impression is recorded, and a click on the
 * call-to-action view (or the whole view when none is named) is the ad's click.
 */
public abstract class NativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;

    NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    /** Shows the given ad in this view. */
    public void setNativeAd(final NativeAd ad) {
        View clickable = callToActionView != null ? callToActionView : this;
        clickable.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.recordClick();
            }
        });
        ad.recordImpression();
    }
}
