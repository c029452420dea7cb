/*
 * Holds one star's 1-based position and the title and description shown when picked.
 */
package com.ixvonix.lib;

import android.support.annotation.Nullable;

class RateUsStarItem {
    int starIndex;
    @Nullable
    String title;
    @Nullable
    String description;

    RateUsStarItem() {
        starIndex = -1;
        title = null;
        description = null;
    }
}
