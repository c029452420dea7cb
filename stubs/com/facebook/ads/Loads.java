// Stand-in for Facebook Audience Network: the answering of a load, shared by the ad classes.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** Answers a load on the main looper: loaded when it names a placement, else failed. */
final class Loads {
    private Loads() {
    }

    /** Answers the load of {@code ad}; {@code onLoaded} runs before the listener hears of success. */
    static void answer(final Ad ad, final AdListener listener, final Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(ad.getPlacementId())) {
                    if (listener != null) {
                        listener.onError(ad, new AdError(AdError.INVALID_PLACEMENT, "No placement id"));
                    }
                    return;
                }
                onLoaded.run();
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }
        });
    }
}
