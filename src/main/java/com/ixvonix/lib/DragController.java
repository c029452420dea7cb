/*
 * Tracks one drag at a time through its shared state. startDrag fills dragInfo and a velocity
 * tracker and adds a bitmap copy of the view. The drag layer then feeds touches to onTouchEvent:
 * moves update the position and send enter and exit calls to targets, a release drops, and a
 * cancel aborts. endDrag clears all state before it tells the source and the listeners, so
 * isDragging reads false inside those callbacks.
 */
package com.ixvonix.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.launcher3.Launcher;
import com.android.launcher3.dragndrop.DragLayer;

import java.util.ArrayList;

/**
 * Runs a drag: a copy of the picked-up view follows the finger over the drag layer; on release
 * the item goes to the drop target under the finger (or to the delete target on an upward
 * fling), then the source and the listeners are told that the drag ended.
 */
public class DragController {

    /** Told when any drag starts and ends. */
    public interface DragListener {
        /**
         * Called at the end of startDrag, after the copy is placed, with the options that
         * startDrag received.
         */
        void onDragStart(DragSource source, ItemInfo dragInfo, DragOptions options);

        /**
         * Called after the source's onDragEnd.
         */
        void onDragEnd();
    }

    private final Launcher launcher;
    private final ArrayList<DragListener> listeners = new ArrayList<>();
    private final ArrayList<DropTarget> dropTargets = new ArrayList<>();
    /**
     * Scratch rectangle reused by startDrag and every hit test, so it holds only the last
     * rectangle measured.
     */
    private final Rect hitRect = new Rect();
    /**
     * Pixels per second that an upward fling must beat: if the scaled minimum is 50, the finger
     * must rise faster than 200 px/s.
     */
    private final int flingVelocity;
    private DropTarget deleteDropTarget;
    /**
     * Non-null exactly while a drag runs; isDragging and onTouchEvent rely on this.
     */
    private DropTarget.DragInfo dragInfo;
    /**
     * The target the finger is over, kept so that enter and exit fire once per crossing.
     */
    private DropTarget lastDropTarget;
    /**
     * Stays null when the picked-up view had no size; moveDragView and endDrag skip it then.
     */
    private View dragView;
    /**
     * Obtained in startDrag and recycled in endDrag.
     */
    private VelocityTracker velocityTracker;

    public DragController(Launcher launcher) {
        this.launcher = launcher;
        flingVelocity = ViewConfiguration.get(launcher).getScaledMinimumFlingVelocity() * 4;
    }

    /** Picks up the item shown by view; the copy starts centred on the view. */
    public void startDrag(View view, ItemInfo item, DragSource source, DragOptions options) {
        DragLayer dragLayer = launcher.getDragLayer();
        // The view's rectangle in drag layer coordinates; its centre is where the drag starts,
        // matching how moveDragView centres the copy.
        dragLayer.getViewRectRelativeToSelf(view, hitRect);
        dragInfo = new DropTarget.DragInfo();
        dragInfo.item = item;
        dragInfo.dragSource = source;
        dragInfo.x = hitRect.centerX();
        dragInfo.y = hitRect.centerY();
        velocityTracker = VelocityTracker.obtain();

        // A zero-size view cannot back a bitmap, so the drag then runs with no visible copy.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap copy = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(copy));
            ImageView image = new ImageView(launcher);
            image.setImageBitmap(copy);
            // Scaling keeps the layout size and uses the view's default centre pivot, so the copy
            // stays centred on the finger.
            float scale = source.getIntrinsicIconScaleFactor();
            image.setScaleX(scale);
            image.setScaleY(scale);
            dragView = image;
            dragLayer.addView(dragView, new FrameLayout.LayoutParams(view.getWidth(), view.getHeight()));
            moveDragView();
        }
        // Iterates over a copy, so a listener may add or remove listeners during the callback.
        for (DragListener listener : new ArrayList<>(listeners)) {
            listener.onDragStart(source, item, options);
        }
    }

    public boolean isDragging() {
        return dragInfo != null;
    }

    /** The drag layer hands every touch to the running drag; false when no drag runs. */
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches outside a drag are left unconsumed.
        if (dragInfo == null) {
            return false;
        }
        // Every event, the release included, is fed in before drop computes the velocity.
        velocityTracker.addMovement(ev);
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // Updating first makes lastDropTarget the target under the release point.
                moveTo(x, y);
                drop();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
            default:
                break;
        }
        return true;
    }

    public void cancelDrag() {
        if (dragInfo != null) {
            // The hovered target gets its exit before the drag ends, with a null target and no
            // success.
            if (lastDropTarget != null) {
                lastDropTarget.onDragExit(dragInfo);
            }
            endDrag(null, false, false);
        }
    }

    private void moveTo(int x, int y) {
        dragInfo.x = x;
        dragInfo.y = y;
        moveDragView();
        DropTarget target = findDropTarget(x, y);
        // Moving inside one target sends nothing; moving straight from A to B sends exit to A,
        // then enter to B.
        if (target != lastDropTarget) {
            if (lastDropTarget != null) {
                lastDropTarget.onDragExit(dragInfo);
            }
            if (target != null) {
                target.onDragEnter(dragInfo);
            }
            lastDropTarget = target;
        }
    }

    private void moveDragView() {
        if (dragView != null) {
            // Centres the copy on the finger: a width of 120 with x at 300 gives a translation of
            // 240.
            dragView.setTranslationX(dragInfo.x - dragView.getLayoutParams().width / 2f);
            dragView.setTranslationY(dragInfo.y - dragView.getLayoutParams().height / 2f);
        }
    }

    private void drop() {
        // A unit of 1000 gives pixels per second; Y grows downward, so upward speed is negative.
        velocityTracker.computeCurrentVelocity(1000);
        boolean fling = deleteDropTarget != null && deleteDropTarget.isDropEnabled()
                && velocityTracker.getYVelocity() < -flingVelocity;
        DropTarget target = fling ? deleteDropTarget : lastDropTarget;
        // The hovered target gets its exit even when a fling sends the item to the delete target.
        if (lastDropTarget != null) {
            lastDropTarget.onDragExit(dragInfo);
        }
        boolean accepted = false;
        // Without a target, or when it refuses, onDrop is not called and the drop counts as
        // failed.
        if (target != null && target.acceptDrop(dragInfo)) {
            target.onDrop(dragInfo);
            accepted = true;
        }
        dragInfo.accepted = accepted;
        endDrag(target, fling, accepted);
    }

    private void endDrag(DropTarget target, boolean fling, boolean success) {
        // Held locally because the fields are cleared first, which also lets a callback start a
        // new drag.
        DropTarget.DragInfo info = dragInfo;
        dragInfo = null;
        lastDropTarget = null;
        velocityTracker.recycle();
        velocityTracker = null;
        if (dragView != null) {
            launcher.getDragLayer().removeView(dragView);
            dragView = null;
        }
        // A target that is not a view reaches the source as null.
        info.dragSource.onDragEnd(target instanceof View ? (View) target : null, info, fling, success);
        for (DragListener listener : new ArrayList<>(listeners)) {
            listener.onDragEnd();
        }
    }

    /** The first added target that is shown, takes drops and lies under the point. */
    private DropTarget findDropTarget(int x, int y) {
        // Targets are tried in the order they were added, so where two overlap, the earlier one
        // wins.
        for (DropTarget target : dropTargets) {
            if (target instanceof View && ((View) target).isShown() && target.isDropEnabled()) {
                launcher.getDragLayer().getViewRectRelativeToSelf((View) target, hitRect);
                if (hitRect.contains(x, y)) {
                    return target;
                }
            }
        }
        return null;
    }

    public void addDragListener(DragListener listener) {
        // No duplicates are kept, so a single remove always takes the listener out.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDragListener(DragListener listener) {
        listeners.remove(listener);
    }

    public void addDropTarget(DropTarget target) {
        if (!dropTargets.contains(target)) {
            dropTargets.add(target);
        }
    }

    public void removeDropTarget(DropTarget target) {
        dropTargets.remove(target);
    }

    /** The target that an upward fling drops on. */
    public void setDeleteDropTarget(DropTarget target) {
        // While this is null, no fling deletes.
        deleteDropTarget = target;
    }
}
