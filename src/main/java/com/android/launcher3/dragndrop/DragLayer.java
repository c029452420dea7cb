/*
 * Routes the home screen's touches: a touch-down outside an open floating view closes that view
 * and is eaten, and while the DragController given to setup is dragging, touches go to it instead
 * of the children. It also maps a view's window position into this layer's coordinates and passes
 * the system-window insets, as one Rect, to each direct Insettable child.
 */
package com.android.launcher3.dragndrop;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.android.launcher3.Launcher;
import com.ixvonix.lib.DragController;
import com.ixvonix.lib.FloatingViewHelper;
import com.ixvonix.lib.Insettable;

/**
 * The root of the home screen. It hands touches to a running drag, closes an open popup on a touch
 * outside it, and passes the system bars' insets to its Insettable children.
 */
public class DragLayer extends FrameLayout {
    /**
     * Scratch arrays reused on each call of getViewRectRelativeToSelf, so every call overwrites
     * them.
     */
    private final int[] location = new int[2];
    private final int[] selfLocation = new int[2];
    private DragController dragController;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Until this is called, dragController is null and touches take only the FrameLayout path.
     */
    public void setup(DragController dragController) {
        this.dragController = dragController;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting keeps the whole gesture from the children, so the touch that closed the
        // popup opens nothing under it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && FloatingViewHelper.closeOpenViewsOutside((Launcher) getContext(), ev)) {
            return true;
        }
        // After this intercept, the gesture's later events arrive at onTouchEvent, which also
        // feeds the controller.
        if (dragController != null && dragController.isDragging()) {
            dragController.onTouchEvent(ev);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragController != null && dragController.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Writes to rect where view stands within this layer. */
    public void getViewRectRelativeToSelf(View view, Rect rect) {
        view.getLocationInWindow(location);
        getLocationInWindow(selfLocation);
        // Example: a view at window (120, 300) in a layer at (0, 72) gives left 120 and top 228.
        int left = location[0] - selfLocation[0];
        int top = location[1] - selfLocation[1];
        rect.set(left, top, left + view.getWidth(), top + view.getHeight());
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        Rect rect = new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Insettable) {
                ((Insettable) getChildAt(i)).setInsets(rect);
            }
        }
        // The insets are returned as they came, not consumed.
        return insets;
    }
}
