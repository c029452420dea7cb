package com.ixvonix.lib;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.View;

/**
 * The spinning arc with its arrow that {@link com.android.launcher3.game.cmgame.ui.MaterialProgressBar}
 * shows: the support library's circular progress drawable, at the size its view gives it.
 */
public class MaterialSpinnerDrawable extends CircularProgressDrawable {
    private int width = -1;
    private int height = -1;

    /** {@code parent} is the view that shows it; it redraws through the drawable's callback. */
    public MaterialSpinnerDrawable(Context context, View parent) {
        super(context);
    }

    public void setColors(int[] colors) {
        setColorSchemeColors(colors);
    }

    /** The drawable's size, the arc's radius and stroke, and the arrow's size, in pixels. */
    public void setSizeParameters(int width, int height, int centerRadius, int strokeWidth, int arrowWidth,
                                  int arrowHeight) {
        this.width = width;
        this.height = height;
        setCenterRadius(centerRadius);
        setStrokeWidth(strokeWidth);
        setArrowDimensions(arrowWidth, arrowHeight);
        setArrowEnabled(true);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }
}
