/*
 * Wraps an Android GestureDetector that reports back to this same object. Callers feed touches
 * through onTouchEvent and get gesture points through PointListener callbacks. The long-press
 * listener is fixed at construction, while the tap and double-tap listeners can be set or cleared
 * later.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** Tells long presses, taps and double taps on the lock screen to their listeners. */
public class LockerGestureDetector extends GestureDetector.SimpleOnGestureListener {
    private final GestureDetector detector;
    private final GestureCallbacks.PointListener longPressListener;
    private GestureCallbacks.PointListener tapListener;
    private GestureCallbacks.PointListener doubleTapListener;

    public LockerGestureDetector(Context context, GestureCallbacks.PointListener longPressListener) {
        this.longPressListener = longPressListener;
        detector = new GestureDetector(context, this);
    }

    public void setOnTapListener(GestureCallbacks.PointListener listener) {
        tapListener = listener;
    }

    public void setOnDoubleTapListener(GestureCallbacks.PointListener listener) {
        doubleTapListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        notify(longPressListener, e);
    }

    /**
     * A confirmed tap is one that no second tap followed, so a double tap never also fires the
     * single-tap listener.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return notify(tapListener, e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return notify(doubleTapListener, e);
    }

    /**
     * Returns whether a listener received the gesture, so an unset tap or double-tap listener
     * leaves the event unconsumed. The point uses the event's view coordinates.
     */
    private static boolean notify(GestureCallbacks.PointListener listener, MotionEvent e) {
        if (listener != null) {
            listener.onPoint(new PointF(e.getX(), e.getY()));
        }
        return listener != null;
    }
}
