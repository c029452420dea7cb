// Stand-in for Facebook Audience Network: AdSize, the size of a banner.
package com.facebook.ads;

/** A banner size: as wide as its parent, with a height in dp. */
public final class AdSize {
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize(250);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
