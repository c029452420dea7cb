/*
 * Lays out item views on a fixed grid. The cell size from setCellDimensions sets each child's
 * exact size from its span, and onLayout places the child at its cell's offset, mirrored for
 * right-to-left when inversion is on. getChildAt(x, y) finds the child whose span covers a cell.
 * Every child must carry CellLayout.LayoutParams, as the casts and checkLayoutParams require.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.CellLayout;

/** The child of a CellLayout that holds its item views, each placed on its cell. */
public class ShortcutsAndWidgetsContainer extends ViewGroup {
    private int cellWidth;
    private int cellHeight;
    private boolean invertIfRtl;

    public ShortcutsAndWidgetsContainer(Context context) {
        super(context);
    }

    /**
     * Both sizes stay 0 until this is called, so children measure 0 by 0. requestLayout makes the
     * next pass resize them with the new cell size.
     */
    public void setCellDimensions(int cellWidth, int cellHeight) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        requestLayout();
    }

    public void setInvertIfRtl(boolean invert) {
        invertIfRtl = invert;
    }

    /** The view that covers cell (x, y), or null. */
    public View getChildAt(int x, int y) {
        // A linear scan in child order; where spans overlap, the lowest index wins. Example: a
        // child with cellX 1 and cellHSpan 2 covers x 1 and 2, but not 3.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            if (lp.cellX <= x && x < lp.cellX + lp.cellHSpan && lp.cellY <= y && y < lp.cellY + lp.cellVSpan) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth * lp.cellHSpan, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight * lp.cellVSpan, MeasureSpec.EXACTLY));
        }
        // The container takes the size its parent offers, not a size derived from its children.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean rtl = invertIfRtl && getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // Mirrored x: with a width of 400, cellWidth 100, cellX 0 and span 1, left is 400 -
            // 100 = 300, so the first column sits at the right edge.
            int left = rtl ? (r - l) - (lp.cellX + lp.cellHSpan) * cellWidth : lp.cellX * cellWidth;
            int top = lp.cellY * cellHeight;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof CellLayout.LayoutParams;
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}
