/*
 * Forwards ad requests from a game's web page to CMGameActivity. Each @JavascriptInterface method
 * logs its own name, then calls the matching activity method: interaction ad, reward video,
 * open-game ad, or banner show and hide. The activity is reached only through a weak reference, so
 * a call that arrives after the activity has been collected does nothing.
 */
package com.android.launcher3.game.cmgame.js;

import android.support.annotation.NonNull;
import android.webkit.JavascriptInterface;

import com.android.launcher3.game.cmgame.CMGameActivity;
import com.ixvonix.lib.Logger;

import java.lang.ref.WeakReference;

public class RewardVideoJs {

    private static final String TAG = "RewardVideoJsInterface";

    /**
     * Held weakly so this bridge does not keep a finished activity alive; get() may return null on
     * any call.
     */
    private WeakReference<CMGameActivity> activityRef;

    public RewardVideoJs(@NonNull CMGameActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @JavascriptInterface
    public void showInteractionAd() {
        Logger.log(TAG, "showInteractionAd");
        CMGameActivity activity = activityRef.get();
        if (activity != null) activity.showInteractionAd();
    }

    @JavascriptInterface
    public void startRewardVideo() {
        Logger.log(TAG, "startRewardVideo");
        CMGameActivity activity = activityRef.get();
        if (activity != null) activity.startRewardVideo();
    }

    @JavascriptInterface
    public void showOpenGameAd() {
        Logger.log(TAG, "showOpenGameAd");
        CMGameActivity activity = activityRef.get();
        if (activity != null) activity.showOpenGameAd();
    }

    @JavascriptInterface
    public void showBanner() {
        Logger.log(TAG, "showBanner");
        CMGameActivity activity = activityRef.get();
        if (activity != null) activity.showBanner();
    }

    @JavascriptInterface
    public void hideBanner() {
        Logger.log(TAG, "hideBanner");
        CMGameActivity activity = activityRef.get();
        if (activity != null) activity.hideBanner();
    }


    /**
     * Script-side name for this bridge.
     */
    public static String getJsName() {
        return "RewardVideo";
    }
}
