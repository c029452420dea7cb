package com.android.launcher3.folder;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.ixvonix.lib.DragOptions;
import com.ixvonix.lib.DragSource;
import com.ixvonix.lib.DropTarget;
import com.ixvonix.lib.FolderInfo;
import com.ixvonix.lib.ItemInfo;
import com.ixvonix.lib.ItemUtils;
import com.ixvonix.lib.LauncherAppState;
import com.ixvonix.lib.ShortcutItemInfo;
import com.launcher.themes.livewallpaper.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A folder's page in the apps and folders pager: its title over its items, laid out by rank. A tap
 * launches an item, a long press drags it (to another place in the folder, or out onto the drop
 * bars); the "+" tile opens the apps list.
 */
public class Folder extends LinearLayout implements View.OnClickListener, View.OnLongClickListener,
        DragSource, DropTarget {
    public final Launcher launcher;
    public FolderInfo info;
    private FolderIcon folderIcon;
    private TextView folderName;
    private FolderCellLayout content;
    private final Rect contentRect = new Rect();

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = (Launcher) context;
    }

    public static Folder fromXml(Launcher launcher) {
        return (Folder) LayoutInflater.from(launcher).inflate(R.layout.user_folder, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        folderName = findViewById(R.id.folder_name);
        content = findViewById(R.id.folder_content);
        content.setFolder(this);
    }

    /** Shows the folder's items; icon is the folder's tile on the desktop, kept in step. */
    public void bind(FolderInfo info, FolderIcon icon) {
        this.info = info;
        folderIcon = icon;
        folderName.setText(info.title);
        Collections.sort(info.contents, (a, b) -> a.rank - b.rank);
        content.bindItems(info.contents);
    }

    public FolderCellLayout getContent() {
        return content;
    }

    /** The item views by rank, without the "+" tile. */
    public List<View> getItemsInReadingOrder() {
        ArrayList<View> views = content.getChildrenInReadingOrder();
        content.removeSpecialViews(views);
        return views;
    }

    public boolean isRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    public void setFolderNameVisible(boolean visible) {
        folderName.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The pager settled on this folder. */
    public void onSnapIn() {
        announceForAccessibility(content.getAccessibilityDescription());
    }

    /** The pager left this folder. */
    public void onSnapOut() {
        clearFocus();
    }

    /** The pager opened on this folder. */
    public void onPagerOpen() {
        onSnapIn();
    }

    /** The pager closed while on this folder: a drag out of it ends. */
    public void closeFolder(boolean animate) {
        clearFocus();
        if (launcher.getDragController().isDragging()) {
            launcher.getDragController().cancelDrag();
        }
    }

    /** Takes an item out of the folder; the others close up and their ranks are saved. */
    public void removeItem(ShortcutItemInfo item) {
        info.contents.remove(item);
        ArrayList<View> views = new ArrayList<>(getItemsInReadingOrder());
        views.remove(findViewForItem(item));
        content.reflowViews(views, views.size());
        folderIcon.applyFromFolderInfo(info, LauncherAppState.getInstance().getIconCache());
    }

    private View findViewForItem(ItemInfo item) {
        for (View view : getItemsInReadingOrder()) {
            if (view.getTag() == item) {
                return view;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (ItemUtils.isAddAppsItem((ItemInfo) v.getTag())) {
            launcher.showAppsView();
        } else {
            launcher.onClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (ItemUtils.isAddAppsItem((ItemInfo) v.getTag()) || !launcher.isDraggingEnabled()) {
            return false;
        }
        launcher.getDragController().startDrag(v, (ItemInfo) v.getTag(), this, new DragOptions());
        v.setVisibility(INVISIBLE);
        return true;
    }

    @Override
    public float getIntrinsicIconScaleFactor() {
        return 1f;
    }

    @Override
    public void onDragEnd(View target, DragInfo dragInfo, boolean isFlingToDelete, boolean success) {
        View view = findViewForItem(dragInfo.item);
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean isDropEnabled() {
        return isShown();
    }

    @Override
    public boolean acceptDrop(DragInfo dragInfo) {
        return dragInfo.dragSource == this;
    }

    /** Moves the dragged item to the rank under the finger; the ranks that changed are saved. */
    @Override
    public void onDrop(DragInfo dragInfo) {
        launcher.getDragLayer().getViewRectRelativeToSelf(content, contentRect);
        int rank = content.getRankForCell(dragInfo.x - contentRect.left, dragInfo.y - contentRect.top);
        ArrayList<View> views = new ArrayList<>(getItemsInReadingOrder());
        View dragged = findViewForItem(dragInfo.item);
        views.remove(dragged);
        views.add(Math.max(0, Math.min(rank, views.size())), dragged);
        content.reflowViews(views, views.size());
        Collections.sort(info.contents, (a, b) -> a.rank - b.rank);
        folderIcon.applyFromFolderInfo(info, LauncherAppState.getInstance().getIconCache());
    }

    @Override
    public void onDragEnter(DragInfo dragInfo) {
    }

    @Override
    public void onDragExit(DragInfo dragInfo) {
    }
}
