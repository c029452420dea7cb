package com.ixvonix.lib;

import android.view.View;

/** Where a drag starts (a folder, the desktop, the apps lists): told how its drag ended. */
public interface DragSource {

    /** The scale of the dragged icon against the view it was picked up from. */
    float getIntrinsicIconScaleFactor();

    /** Called once the drag ends; target is the view dropped on, or null when nothing took it. */
    void onDragEnd(View target, DropTarget.DragInfo dragInfo, boolean isFlingToDelete, boolean success);
}
