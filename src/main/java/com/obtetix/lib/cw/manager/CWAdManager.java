package com.obtetix.lib.cw.manager;

import android.util.SparseArray;

/** The clean-window library's native ads, kept by the ordinal of the window that shows them. */
public final class CWAdManager {
    private static final CWAdManager INSTANCE = new CWAdManager();

    /** How far an ad of the library has come. */
    public enum Status {
        AD_LOADED
    }

    /** One window's ad and its status. */
    public class AdLoader {
        public Status mStatus;
        public Object mAdObj;
    }

    private final SparseArray<AdLoader> nativeAdMap = new SparseArray<>();

    public static CWAdManager getInstance() {
        return INSTANCE;
    }

    /** Records the ad of the window with {@code ordinal}, replacing the one it had. */
    public synchronized void updateNativeAdMap(int ordinal, AdLoader adLoader) {
        nativeAdMap.put(ordinal, adLoader);
    }
}
