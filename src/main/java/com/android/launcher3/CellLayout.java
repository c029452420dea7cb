package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixvonix.lib.ShortcutsAndWidgetsContainer;

import java.util.ArrayList;

/**
 * A grid of cells, countX by countY, each cellWidth by cellHeight. Its only child, the
 * ShortcutsAndWidgetsContainer, holds the item views; adding and removing views goes there.
 */
public class CellLayout extends ViewGroup {
    private final ShortcutsAndWidgetsContainer shortcutsAndWidgets;
    private int cellWidth;
    private int cellHeight;
    private int countX;
    private int countY;

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shortcutsAndWidgets = new ShortcutsAndWidgetsContainer(context);
        addView(shortcutsAndWidgets);
    }

    public ShortcutsAndWidgetsContainer getShortcutsAndWidgets() {
        return shortcutsAndWidgets;
    }

    public void setCellDimensions(int cellWidth, int cellHeight) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        shortcutsAndWidgets.setCellDimensions(cellWidth, cellHeight);
        requestLayout();
    }

    public void setGridSize(int x, int y) {
        countX = x;
        countY = y;
        requestLayout();
    }

    public int getCountX() {
        return countX;
    }

    public int getCountY() {
        return countY;
    }

    public void setInvertIfRtl(boolean invert) {
        shortcutsAndWidgets.setInvertIfRtl(invert);
    }

    /** Adds child on its cell; false when the cell lies outside the grid. */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params, boolean markCells) {
        if (params.cellX < 0 || params.cellY < 0 || params.cellX + params.cellHSpan > countX
                || params.cellY + params.cellVSpan > countY) {
            return false;
        }
        child.setId(childId);
        shortcutsAndWidgets.addView(child, index, params);
        return true;
    }

    /** The view on cell (x, y), or null. */
    public View getChildAt(int x, int y) {
        return shortcutsAndWidgets.getChildAt(x, y);
    }

    /** The item views, row by row. */
    public ArrayList<View> getChildrenInReadingOrder() {
        ArrayList<View> views = new ArrayList<>();
        for (int y = 0; y < countY; y++) {
            for (int x = 0; x < countX; x++) {
                View view = getChildAt(x, y);
                if (view != null) {
                    views.add(view);
                }
            }
        }
        return views;
    }

    /** Writes to result the cell of a spanX by spanY area nearest to the point (pixelX, pixelY). */
    public int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, int[] result) {
        int x = cellWidth > 0 ? (pixelX - getPaddingLeft()) / cellWidth : 0;
        int y = cellHeight > 0 ? (pixelY - getPaddingTop()) / cellHeight : 0;
        result[0] = Math.max(0, Math.min(x, countX - spanX));
        result[1] = Math.max(0, Math.min(y, countY - spanY));
        return result;
    }

    /** Finds the first free spanX by spanY area, row by row; writes its cell to cell if given. */
    public boolean findCellForSpan(int[] cell, int spanX, int spanY) {
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                if (isAreaFree(x, y, spanX, spanY)) {
                    if (cell != null) {
                        cell[0] = x;
                        cell[1] = y;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isAreaFree(int x, int y, int spanX, int spanY) {
        for (int i = x; i < x + spanX; i++) {
            for (int j = y; j < y + spanY; j++) {
                if (getChildAt(i, j) != null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Moves child to cell (cellX, cellY), sliding it there over duration ms after delay ms. False
     * when child is not in this layout.
     */
    public boolean animateChildToPosition(View child, int cellX, int cellY, int duration, int delay,
                                          boolean permanent, boolean adjustOccupied) {
        if (child == null || shortcutsAndWidgets.indexOfChild(child) < 0) {
            return false;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        child.setTranslationX(child.getTranslationX() + (lp.cellX - cellX) * cellWidth);
        child.setTranslationY(child.getTranslationY() + (lp.cellY - cellY) * cellHeight);
        lp.cellX = cellX;
        lp.cellY = cellY;
        shortcutsAndWidgets.requestLayout();
        child.animate().translationX(0).translationY(0).setDuration(duration).setStartDelay(delay).start();
        return true;
    }

    /** The width the grid needs. */
    public int getDesiredWidth() {
        return getPaddingLeft() + getPaddingRight() + countX * cellWidth;
    }

    @Override
    public void removeAllViews() {
        shortcutsAndWidgets.removeAllViews();
    }

    @Override
    public void removeView(View view) {
        shortcutsAndWidgets.removeView(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : getDesiredWidth();
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : getPaddingTop() + getPaddingBottom() + countY * cellHeight;
        shortcutsAndWidgets.measure(
                MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        shortcutsAndWidgets.layout(getPaddingLeft(), getPaddingTop(),
                r - l - getPaddingRight(), b - t - getPaddingBottom());
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    /** Where an item view stands: its cell and how many cells it spans. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }
    }
}
