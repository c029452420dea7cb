/*
 * Follows focus changes on item views: it resizes and shifts itself over the focused view, and
 * hides when focus leaves.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A highlight that moves over whichever item view has the keyboard focus. */
public class FocusIndicatorView extends View implements View.OnFocusChangeListener {
    private final int[] location = new int[2];
    private final int[] parentLocation = new int[2];

    public FocusIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(INVISIBLE);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            setVisibility(INVISIBLE);
            return;
        }
        // Both positions are window coordinates, so their difference less this view's own left and
        // top is the shift from where layout put it. Example: view at x 300, parent at 100, left
        // 20 gives a translation of 180.
        v.getLocationInWindow(location);
        ((View) getParent()).getLocationInWindow(parentLocation);
        getLayoutParams().width = v.getWidth();
        getLayoutParams().height = v.getHeight();
        setTranslationX(location[0] - parentLocation[0] - getLeft());
        setTranslationY(location[1] - parentLocation[1] - getTop());
        requestLayout();
        setVisibility(VISIBLE);
    }
}
