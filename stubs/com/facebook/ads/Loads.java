// Stand-in for Facebook Audience Network: the answering of a load, shared by the ad classes.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** Answers a load on the main looper: loaded when it names a placement, else failed. */
final class Loads {
    private Loads() {
    }

    /** The loading ad's side of the answer. */
    interface Target {
        /** The listener to tell, read when the answer comes. */
        AdListener listener();

        /** Makes the ad ready, before the listener hears of it; false if the ad was destroyed meanwhile. */
        boolean loaded();
    }

    static void answer(final Ad ad, final Target target) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = target.listener();
                if (TextUtils.isEmpty(ad.getPlacementId())) {
                    if (listener != null) {
                        listener.onError(ad, new AdError(AdError.INVALID_PLACEMENT, "No placement id"));
                    }
                } else if (target.loaded() && listener != null) {
                    listener.onAdLoaded(ad);
                }
            }
        });
    }
}
