// Stand-in for Facebook Audience Network: Ad, what every ad of the network is.
package com.facebook.ads;

/** An ad of one placement, loaded once and released by destroy. */
public interface Ad {
    String getPlacementId();

    void loadAd();

    void destroy();
}
