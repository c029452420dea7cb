package com.ixvonix.lib;

import android.graphics.PointF;

/** The lock screen's gesture callbacks. */
public interface GestureCallbacks {
    /** A gesture at a point. */
    interface PointListener {
        void onPoint(PointF point);
    }
}
