/*
 * Wires each child of dropTargetBar to the launcher and the drag controller, limits all of them to
 * one folder, and shows or hides the container through its alpha. setup must run before any drag.
 * setFolder matters because each target only takes drags from its attached parent.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.android.launcher3.folder.Folder;
import com.ixvonix.lib.BaseDropTargetBar;
import com.ixvonix.lib.DragController;
import com.ixvonix.lib.ViewUtils;

/**
 * The drop bar at the foot of a folder page: its targets (in the child drop_target_bar) take the
 * items dragged out of the folder shown, and it fades in while one is dragged.
 */
public class FolderFooterDropTargetBar extends BaseDropTargetBar {

    public FolderFooterDropTargetBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * The cast requires every child of dropTargetBar to be a ButtonDropTarget.
     */
    private ButtonDropTarget getTarget(int index) {
        return (ButtonDropTarget) ((ViewGroup) dropTargetBar).getChildAt(index);
    }

    private int getTargetCount() {
        return ((ViewGroup) dropTargetBar).getChildCount();
    }

    @Override
    public void setup(Launcher launcher, DragController dragController) {
        // The bar itself listens so it can show and hide. Each target is both a listener, which
        // sets its visibility, and a drop target.
        dragController.addDragListener(this);
        for (int i = 0; i < getTargetCount(); i++) {
            getTarget(i).setDropTargetBar(this);
            getTarget(i).setLauncher(launcher);
            dragController.addDragListener(getTarget(i));
            dragController.addDropTarget(getTarget(i));
        }
    }

    public void setFolder(Folder folder) {
        for (int i = 0; i < getTargetCount(); i++) {
            getTarget(i).setAttachedParent(folder);
        }
    }

    @Override
    public void showDropTargets() {
        prepareAnimation(animationDuration);
        animateAlpha(dropTargetBar, 1f, animationDuration);
        currentAnimation.start();
    }

    @Override
    public void hideDropTargets() {
        // Unlike showDropTargets, hiding skips the fade: the animation gets zero duration, alpha
        // drops to 0 at once, and visibility then follows accessibilityEnabled.
        prepareAnimation(0);
        dropTargetBar.setAlpha(0f);
        ViewUtils.updateVisibility(dropTargetBar, accessibilityEnabled);
    }
}
