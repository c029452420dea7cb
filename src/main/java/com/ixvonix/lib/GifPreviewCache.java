package com.ixvonix.lib;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers the themes whose card was clicked in this process: their GIF previews are neither
 * played nor preloaded again.
 */
public final class GifPreviewCache {
    private static final Set<String> clicked = new HashSet<>();

    private GifPreviewCache() {
    }

    public static synchronized void markClicked(String key) {
        clicked.add(key);
    }

    public static synchronized boolean shouldPreview(String key) {
        return !clicked.contains(key);
    }

    public static boolean shouldPreload(String key) {
        return shouldPreview(key);
    }
}
