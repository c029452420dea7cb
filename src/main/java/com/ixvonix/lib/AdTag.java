package com.ixvonix.lib;

import android.view.Gravity;

/** The "Ad" tag that marks a sponsored card. */
public final class AdTag {
    private AdTag() {
    }

    /** Where on its card the tag sits. */
    public enum AdTagPosition {
        BOTTOM_RIGHT(Gravity.BOTTOM | Gravity.RIGHT);

        /** The tag's gravity in its card. */
        public final int gravity;

        AdTagPosition(int gravity) {
            this.gravity = gravity;
        }
    }
}
