// Stand-in for Google Mobile Ads (old API): formats.NativeContentAdView, a layout root for a content ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;

/** The view that shows a {@link NativeContentAd}; layouts inflate it. */
public class NativeContentAdView extends NativeAdView {
    public NativeContentAdView(Context context) {
        this(context, null);
    }

    public NativeContentAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeContentAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
