package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.launcher3.folder.Folder;
import com.ixvonix.lib.BaseDropTargetBar;
import com.ixvonix.lib.DragController;
import com.ixvonix.lib.DragOptions;
import com.ixvonix.lib.DragSource;
import com.ixvonix.lib.DropTarget;
import com.ixvonix.lib.ItemInfo;

/**
 * A labelled target on a drop bar. It shows for the drags it supports (with an attached folder,
 * only drags out of that folder), lights up while the item is over it and acts on the drop.
 */
public abstract class ButtonDropTarget extends TextView implements DropTarget, DragController.DragListener {
    protected Launcher launcher;
    protected Folder attachedParent;
    protected BaseDropTargetBar dropTargetBar;
    private boolean active;

    public ButtonDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropTargetBar(BaseDropTargetBar dropTargetBar) {
        this.dropTargetBar = dropTargetBar;
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    /** The folder whose items this target takes; null for any source. */
    public void setAttachedParent(Folder folder) {
        attachedParent = folder;
    }

    /** With accessible drag on, the target can also be chosen by a click. */
    public void enableAccessibleDrag(boolean enable) {
        setClickable(enable);
    }

    protected boolean supportsDrop(DragSource source, ItemInfo info) {
        return attachedParent == null || source == attachedParent;
    }

    @Override
    public void onDragStart(DragSource source, ItemInfo dragInfo, DragOptions options) {
        active = supportsDrop(source, dragInfo);
        setVisibility(active ? VISIBLE : GONE);
        setActivated(false);
    }

    @Override
    public void onDragEnd() {
        active = false;
    }

    @Override
    public boolean isDropEnabled() {
        return active;
    }

    @Override
    public boolean acceptDrop(DragInfo dragInfo) {
        return true;
    }

    @Override
    public void onDragEnter(DragInfo dragInfo) {
        setActivated(true);
    }

    @Override
    public void onDragExit(DragInfo dragInfo) {
        setActivated(false);
    }

    @Override
    public void onDrop(DragInfo dragInfo) {
        completeDrop(dragInfo);
    }

    protected abstract void completeDrop(DragInfo dragInfo);
}
