package com.ixvonix.lib;

/** A view that an item can be dropped on; the drag controller finds it under the finger. */
public interface DropTarget {

    /** The item being dragged and where the finger is, in drag layer coordinates. */
    class DragInfo {
        public int x;
        public int y;
        public ItemInfo item;
        public DragSource dragSource;
        /** Set by the target that took the drop; a source may clear it when it undoes the drop. */
        public boolean accepted;
    }

    /** False while the target does not take drops, for example for items of another source. */
    boolean isDropEnabled();

    boolean acceptDrop(DragInfo dragInfo);

    void onDrop(DragInfo dragInfo);

    void onDragEnter(DragInfo dragInfo);

    void onDragExit(DragInfo dragInfo);
}
