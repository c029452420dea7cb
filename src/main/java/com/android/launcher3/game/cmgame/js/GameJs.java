/*
 * Lets web game pages read the app ID, user ID and game token held by CMGameManager; each
 * @JavascriptInterface method logs its call under one tag, then returns the manager's current
 * value.
 */
package com.android.launcher3.game.cmgame.js;

import android.webkit.JavascriptInterface;

import com.ixvonix.lib.CMGameManager;
import com.ixvonix.lib.Logger;

public class GameJs {

    private static final String TAG = "GameJsInterface";

    @JavascriptInterface
    public String getAppID() {
        Logger.log(TAG, "getAppID");
        return CMGameManager.getAppId();
    }

    @JavascriptInterface
    public String getUID() {
        Logger.log(TAG, "getUID");
        return CMGameManager.getUID();
    }

    @JavascriptInterface
    public String getGameToken() {
        Logger.log(TAG, "getGameToken");
        return CMGameManager.getGameToken();
    }


    /**
     * Fixed script-side name for this bridge.
     */
    public static String getJsName() {
        return "GameJs";
    }
}
