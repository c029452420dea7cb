/*
 * Reads whether Wi-Fi is on from WifiManager; a device without that service counts as off.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.net.wifi.WifiManager;

/** Wifi state. */
public final class WifiUtils {
    private WifiUtils() {
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }
}
