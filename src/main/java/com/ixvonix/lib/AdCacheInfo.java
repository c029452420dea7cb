package com.ixvonix.lib;

/**
 * Which kind of ad a placement's task holds ready; each kind is one bit of {@link #getFlag()}, so a
 * loader reports all its cached kinds as one OR-ed int.
 */
public enum AdCacheInfo {
    NONE(0),
    ADMOB_NATIVE(1),
    FB(1 << 1),
    BIDDER_BANNER(1 << 2),
    ADX_NATIVE(1 << 3),
    ADX_SMART_BANNER(1 << 4),
    ADX_MID_RECT_BANNER(1 << 5);

    private final int flag;

    AdCacheInfo(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
