package com.ixvonix.lib;

import android.view.View;

/** Small view helpers. */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** A view faded out to alpha 0 is made invisible, unless accessibility needs to reach it. */
    public static void updateVisibility(View view, boolean accessibilityEnabled) {
        if (view.getAlpha() > 0 || accessibilityEnabled) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
