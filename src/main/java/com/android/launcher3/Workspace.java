package com.android.launcher3;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.ixvonix.lib.DeviceProfile;
import com.ixvonix.lib.DragOptions;
import com.ixvonix.lib.DragSource;
import com.ixvonix.lib.DropTarget;
import com.ixvonix.lib.ItemInfo;

import java.util.ArrayList;

/**
 * The desktop: pages of cell layouts side by side, one shown at a time. A sideways swipe turns
 * the page, an upward swipe opens the hidden apps. Apps dragged out of the apps lists are dropped
 * on the first free cell of the page shown. Left of home may stand a page that a LauncherCallbacks
 * part fills (the custom content page).
 */
public class Workspace extends ViewGroup implements DropTarget {

    /** Tests an item and its view; true stops a search at them. */
    public interface ItemOperator {
        boolean evaluate(ItemInfo info, View view);
    }

    /** The screen id of the custom content page. */
    public static final long CUSTOM_CONTENT_SCREEN_ID = -301;

    private final Launcher launcher;
    private final int touchSlop;
    /** The screen id of each page, in page order. */
    private final ArrayList<Long> screenIds = new ArrayList<>();
    private int currentPage;
    private float downX;
    private float downY;
    private Launcher.CustomContentCallbacks customContentCallbacks;
    private boolean customContentShowing;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = (Launcher) context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Empties the desktop before the model binds it again. */
    public void clearScreens() {
        removeAllViews();
        screenIds.clear();
        currentPage = 0;
    }

    /** Adds the view of an item on its page and cell; the page is made when missing. */
    public void addInScreen(View child, ItemInfo info) {
        int page = screenIds.indexOf(info.screenId);
        if (page < 0) {
            page = addScreen(info.screenId);
        }
        getPage(page).addViewToCellLayout(child, -1, launcher.getViewIdForItem(info),
                new CellLayout.LayoutParams(info.cellX, info.cellY, info.spanX, info.spanY), true);
    }

    private int addScreen(long screenId) {
        DeviceProfile grid = launcher.getDeviceProfile();
        CellLayout page = new CellLayout(getContext());
        page.setCellDimensions(grid.cellWidthPx, grid.cellHeightPx);
        page.setGridSize(DeviceProfile.NUM_COLUMNS, DeviceProfile.NUM_ROWS);
        int index = 0;
        while (index < screenIds.size() && screenIds.get(index) < screenId) {
            index++;
        }
        screenIds.add(index, screenId);
        addView(page, index);
        return index;
    }

    /** Fills the custom content page with the view, making the page the first time (home stays shown). */
    public void addToCustomContentPage(View customContent, Launcher.CustomContentCallbacks callbacks) {
        int page = screenIds.indexOf(CUSTOM_CONTENT_SCREEN_ID);
        if (page < 0) {
            page = addScreen(CUSTOM_CONTENT_SCREEN_ID);
            currentPage = page + 1;
        }
        if (customContent.getParent() != null) {
            ((ViewGroup) customContent.getParent()).removeView(customContent);
        }
        CellLayout layout = getPage(page);
        layout.removeAllViews();
        layout.addViewToCellLayout(customContent, 0, 0,
                new CellLayout.LayoutParams(0, 0, layout.getCountX(), layout.getCountY()), true);
        customContentCallbacks = callbacks;
    }

    /**
     * Tells the custom content page that it came into view (progress 1) or left it (0), or, on a
     * resume, that it shows again.
     */
    void updateCustomContentState(boolean fromResume) {
        boolean showing = customContentCallbacks != null && currentPage < screenIds.size()
                && screenIds.get(currentPage) == CUSTOM_CONTENT_SCREEN_ID;
        if (showing != customContentShowing) {
            customContentShowing = showing;
            customContentCallbacks.onScrollProgressChanged(showing ? 1 : 0);
            if (showing) {
                customContentCallbacks.onShow(fromResume);
            } else {
                customContentCallbacks.onHide();
            }
        } else if (showing && fromResume) {
            customContentCallbacks.onShow(true);
        }
    }

    public CellLayout getPage(int index) {
        return (CellLayout) getChildAt(index);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public long getScreenIdForPage(int index) {
        return screenIds.get(index);
    }

    public void snapToPage(int page) {
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        scrollTo(currentPage * getWidth(), 0);
        updateCustomContentState(false);
    }

    /** The first item view, over all pages, that the operator accepts. */
    public View getFirstMatch(ItemOperator operator) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup items = getPage(i).getShortcutsAndWidgets();
            for (int j = 0; j < items.getChildCount(); j++) {
                View view = items.getChildAt(j);
                if (view.getTag() instanceof ItemInfo && operator.evaluate((ItemInfo) view.getTag(), view)) {
                    return view;
                }
            }
        }
        return null;
    }

    /** Drops the pages that hold no item; the first page after the custom content page stays. */
    public void removeEmptyScreens() {
        for (int i = getChildCount() - 1; i > screenIds.indexOf(CUSTOM_CONTENT_SCREEN_ID) + 1; i--) {
            if (getPage(i).getShortcutsAndWidgets().getChildCount() == 0) {
                removeViewAt(i);
                screenIds.remove(i);
            }
        }
        snapToPage(currentPage);
    }

    /** True while the home screen changes between the desktop and the apps pager. */
    public boolean isSwitchingState() {
        return launcher.isSwitchingState();
    }

    /** Drags child, an item view, for source. */
    public void beginDrag(View child, Point dragOffset, DragSource source, DragOptions options) {
        launcher.getDragController().startDrag(child, (ItemInfo) child.getTag(), source, options);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && (!customContentShowing || customContentCallbacks.isScrollingAllowed())) {
            // On the custom content page an upward move scrolls that page.
            return Math.abs(ev.getX() - downX) > touchSlop || !customContentShowing && downY - ev.getY() > touchSlop;
        }
        return false;
    }

    /** A tap or long press on the desktop's free space goes to its listeners; swipes turn or open. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            if (!customContentShowing && -dy > touchSlop && -dy > Math.abs(dx)) {
                launcher.showHiddenApps();
            } else if (Math.abs(dx) > touchSlop) {
                snapToPage(currentPage + (dx < 0 ? 1 : -1));
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = i * (r - l) + getPaddingLeft();
            View page = getChildAt(i);
            page.layout(left, getPaddingTop(), left + page.getMeasuredWidth(), getPaddingTop() + page.getMeasuredHeight());
        }
        scrollTo(currentPage * (r - l), 0);
    }

    /** Takes drops only while the desktop shows, not under the apps pager. */
    @Override
    public boolean isDropEnabled() {
        return !launcher.isAllAppsVisible();
    }

    @Override
    public boolean acceptDrop(DragInfo dragInfo) {
        return dragInfo.item instanceof AppInfo && getPage(currentPage).findCellForSpan(null, 1, 1);
    }

    /** Puts a shortcut of the dropped app on the current page, on the first free cell. */
    @Override
    public void onDrop(DragInfo dragInfo) {
        int[] cell = new int[2];
        getPage(currentPage).findCellForSpan(cell, 1, 1);
        launcher.addToDesktop(((AppInfo) dragInfo.item).makeShortcut(), screenIds.get(currentPage), cell[0], cell[1]);
    }

    @Override
    public void onDragEnter(DragInfo dragInfo) {
    }

    @Override
    public void onDragExit(DragInfo dragInfo) {
    }
}
