package com.ixvonix.lib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Installs a theme from the app store: opens the store's page of the package, with the brand and
 * the source as the install referrer (the store's web page when no store app is there).
 */
public final class ThemeInstaller {
    private ThemeInstaller() {
    }

    public static void installTheme(Context context, String packageName, String brand, String source) {
        String query = "?id=" + packageName + "&referrer=" + Uri.encode("utm_source=" + brand + "&utm_medium=" + source);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details" + query))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(intent.setData(Uri.parse("https://play.google.com/store/apps/details" + query)));
        }
    }
}
