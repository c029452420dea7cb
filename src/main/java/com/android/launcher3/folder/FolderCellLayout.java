/*
 * Lays out the contents of an open folder as a fixed-width grid in which an item's rank maps to a
 * cell: rank r goes to column r % columnCount and row r / columnCount. Items arrive as
 * ShortcutItemInfo and are turned into views by createViewForItem. They are placed one at a time
 * through placeViewAtRank, or all at once through reflowChildren, which clears the grid, sizes it
 * for every item plus a trailing '+' view, and rewrites each changed position. setFolder must run
 * before any view is created, since listeners, view ids and the database container id all come
 * from the folder. Drag reordering shifts neighbours with animateReorder, and ReorderEndRunnable
 * later re-places a moved view at its final rank.
 */
package com.android.launcher3.folder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewDebug;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.CellLayout;
import com.android.launcher3.FocusIndicatorView;
import com.android.launcher3.Launcher;
import com.android.launcher3.Workspace;
import com.android.launcher3.kikawidget.BatteryIconView;
import com.android.launcher3.kikawidget.CPUCoolerIconView;
import com.android.launcher3.kikawidget.JunkCleanerIconView;
import com.android.launcher3.kikawidget.LuckyBoxIconView;
import com.launcher.themes.livewallpaper.R;
import com.ixvonix.lib.ItemUtils;
import com.ixvonix.lib.DeviceProfile;
import com.ixvonix.lib.IconCache;
import com.ixvonix.lib.ItemInfo;
import com.ixvonix.lib.LauncherAppState;
import com.ixvonix.lib.WorkspaceAdder;
import com.ixvonix.lib.ShortcutsAndWidgetsContainer;
import com.ixvonix.lib.ShortcutItemInfo;
import com.ixvonix.lib.LauncherFeatureFlags;
import com.ixvonix.lib.KikaWidgetItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FolderCellLayout extends CellLayout {

	/**
	 * Timing for animateReorder. Each shift lasts 230 ms, the first stagger between shifts is 30
	 * ms, and each later stagger is 0.9 times the one before.
	 */
	private static final int ANIMATION_DURATION = 230;
	private static final int ANIMATION_START_OFFSET = 30;
	private static final float ANIMATION_OFFSET_DECAY = 0.9f;
	/**
	 * Scratch output for getRankForCell. Being static, it is shared by every instance, so its
	 * contents are read right after findNearestArea fills them.
	 */
	private static final int[] TEMP_CELL_XY = new int[2];

	private final LayoutInflater inflater;
	private final IconCache iconCache;

	public final boolean isRtl;
	@ViewDebug.ExportedProperty(category = "launcher")
	private final int defaultColumnCount;
	@ViewDebug.ExportedProperty(category = "launcher")
	private int rowCount;
	@ViewDebug.ExportedProperty(category = "launcher")
	private int columnCount;
	/**
	 * Number of cells the last reflow planned for, '+' included. getRankForCell clamps its result
	 * below this.
	 */
	private int allocatedContentSize;

	private Folder folder;
	private FocusIndicatorView focusIndicator;

	/**
	 * Views whose reorder is still in flight, each keyed to the runnable that finishes it.
	 * ReorderEndRunnable removes its own entry when it runs.
	 */
	final HashMap<View, Runnable> pendingAnimations = new HashMap<View, Runnable>();

	public FolderCellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LauncherAppState app = LauncherAppState.getInstance();
		defaultColumnCount = app.getDeviceProfile().numFolderColumns;

		inflater = LayoutInflater.from(context);
		iconCache = app.getIconCache();

		isRtl = LauncherFeatureFlags
				.isRtl(getResources());

		// Stops a multi-touch gesture from being split across several icons at once.
		getShortcutsAndWidgets().setMotionEventSplittingEnabled(false);
		setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
		setInvertIfRtl(true);

		Launcher launcher = (Launcher) getContext();
		DeviceProfile grid = launcher.getDeviceProfile();
		setCellDimensions(grid.folderCellWidthPx, grid.folderCellHeightPx);

        setGridSize(columnCount, rowCount);
	}

	public void setFolder(Folder folder) {
		this.folder = folder;
		focusIndicator = (FocusIndicatorView) folder
				.findViewById(R.id.focus_indicator);
	}

	/**
	 * Keeps the default column count and uses the fewest rows that fit count cells. For count 9
	 * and 4 columns that is 2 + 1 = 3 rows, and a count of 0 gives 0 rows.
	 */
	private void setupContentDimensions(int count) {
		allocatedContentSize = count;
		columnCount = defaultColumnCount;
		rowCount = (count / columnCount) + (count % columnCount == 0 ? 0 : 1);
        setGridSize(columnCount, rowCount);
	}

	/**
	 * Tạo ra các icon và layout theo danh sách items
	 */
	public ArrayList<ShortcutItemInfo> bindItems(
			ArrayList<ShortcutItemInfo> items) {
		ArrayList<View> icons = new ArrayList<View>();
		ArrayList<ShortcutItemInfo> itemsOnPage = new ArrayList<ShortcutItemInfo>();
		for (ShortcutItemInfo item : items) {
			View icon = createViewForItem(item);
			icons.add(icon);
		}
		// Passing the list size as favId puts the '+' right after the last item when the list is
		// non-empty. With writeToDb false, the positions are not saved.
		reflowChildren(icons, icons.size(), false);

		return itemsOnPage;
	}

	public int appendItem(ShortcutItemInfo item) {
		// Rank is the count without the '+'. The null placeholder at that index is skipped by
		// reflowChildren but still uses up its rank, so that cell is left empty for the new item
		// while the '+' moves one cell further on.
		final int rank = getItemCount();
		ArrayList<View> allItems = new ArrayList<View>(
				folder.getItemsInReadingOrder());
		allItems.add(rank, null); // dummy
		reflowChildren(allItems, allItems.size(), false);
		return rank;
	}

	/**
	 * đặt vị trí theo rank, tạo view và thêm vào layout
	 */
	public View createPlacedView(ShortcutItemInfo item, int rank) {
		View icon = createViewForItem(item);
		placeViewAtRank(icon, item, rank);
		return icon;
	}

	public void placeViewAtRank(View view, ShortcutItemInfo item,
			int rank) {
		// Derives the cell from the rank. With 4 columns, rank 6 gives cellX 2 and cellY 1. The
		// item and the view's layout params are updated together so they stay in step.
		item.rank = rank;
		item.cellX = item.rank % columnCount;
		item.cellY = item.rank / columnCount;

		CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view
				.getLayoutParams();
		lp.cellX = item.cellX;
		lp.cellY = item.cellY;

		addViewToCellLayout(view, -1, folder.launcher.getViewIdForItem(item), lp, true);
	}

	/**
	 * tạo View cho item ứng với ShortcutItemInfo và tạo layoutparam
	 */
	@SuppressLint("InflateParams")
	public View createViewForItem(ShortcutItemInfo item) {
		// The four widget kinds get their own view classes. Everything else becomes a
		// BubbleTextView. Every branch uses the folder as click and long-click listener and builds
		// layout params from the item's stored cell and span, which reflowChildren or
		// placeViewAtRank overwrite later. Only the BubbleTextView branch wires the focus
		// indicator.
		KikaWidgetItem kikaItem = KikaWidgetItem.fromItem(item);
		if (kikaItem == KikaWidgetItem.BATTERY) {
			return createBatteryView(item);
		} else if (kikaItem == KikaWidgetItem.JUNK_CLEANER) {
			return createJunkCleanerView(item);
		} else if (kikaItem == KikaWidgetItem.CPU_COOLER) {
			return createCpuCoolerView(item);
		} else if (kikaItem == KikaWidgetItem.LUCKY_BOX) {
			return createLuckyBoxView(item);
		} else {
			BubbleTextView icon = (BubbleTextView) inflater.inflate(
					R.layout.folder_application, null, false);
			icon.applyFromShortcutInfo(item, iconCache);
			icon.setOnClickListener(folder);
			icon.setOnLongClickListener(folder);
			icon.setOnFocusChangeListener(focusIndicator);
			icon.setLayoutParams(new CellLayout.LayoutParams(item.cellX, item.cellY,
					item.spanX, item.spanY));
			icon.setHorizontallyScrolling(false);
			return icon;
		}
	}

	public View createLuckyBoxView(ShortcutItemInfo item) {
		View view = LuckyBoxIconView.fromXml(R.layout.layout_lucky_box_icon_view,
				folder.launcher, this, item);
		view.setOnClickListener(folder);
		view.setOnLongClickListener(folder);
		view.setLayoutParams(new CellLayout.LayoutParams(item.cellX, item.cellY,
				item.spanX, item.spanY));
		return view;
	}

	public View createBatteryView(ShortcutItemInfo item) {
		View view = BatteryIconView.fromXml(R.layout.layout_battery_icon_view,
				folder.launcher, this, item);
		view.setOnClickListener(folder);
		view.setOnLongClickListener(folder);
		view.setLayoutParams(new CellLayout.LayoutParams(item.cellX, item.cellY,
				item.spanX, item.spanY));
		return view;
	}

	public View createJunkCleanerView(ShortcutItemInfo item) {
		View view = JunkCleanerIconView.fromXml(
				R.layout.layout_junk_cleaner_icon_view, folder.launcher, this, item);
		view.setOnClickListener(folder);
		view.setOnLongClickListener(folder);
		view.setLayoutParams(new CellLayout.LayoutParams(item.cellX, item.cellY,
				item.spanX, item.spanY));
		return view;
	}

	public View createCpuCoolerView(ShortcutItemInfo item) {
		View view = CPUCoolerIconView.fromXml(R.layout.layout_cooler_icon_view,
				folder.launcher, this, item);
		view.setOnClickListener(folder);
		view.setOnLongClickListener(folder);
		view.setLayoutParams(new CellLayout.LayoutParams(item.cellX, item.cellY,
				item.spanX, item.spanY));
		return view;
	}

	public View createEmptyItemView() {
		View icon = createViewForItem(ItemUtils.createAddAppsItem());
		// Clearing these listeners leaves the '+' reacting only to clicks, which still go to the
		// folder.
		icon.setOnLongClickListener(null);
		icon.setOnFocusChangeListener(null);
		return icon;
	}

	public void removeItemView(View icon) {
		removeView(icon);
	}

	public void reflowViews(ArrayList<View> views, int newItemPosition) {
		// Unlike bindItems and appendItem, this path saves every changed position to the database.
		reflowChildren(views, newItemPosition, true);
	}

	public void hideAddAppsIcon() {
		if (hasAddAppsIcon()) {
			View addAppsIconView = getAddAppsIconView();
			if (addAppsIconView != null) {
				// INVISIBLE rather than GONE, so the '+' keeps its cell and the grid does not
				// shift.
				addAppsIconView.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void showAddAppsIcon() {
		if (hasAddAppsIcon()) {
			View addAppsIconView = getAddAppsIconView();
			if (addAppsIconView != null) {
				addAppsIconView.setVisibility(View.VISIBLE);
			}
		}
	}

	private View getAddAppsIconView() {
		if (hasAddAppsIcon()) {
			ShortcutsAndWidgetsContainer parent = getShortcutsAndWidgets();
			// The '+' icon may sit anywhere among the children. Null is returned when no child is
			// the '+' icon.
			for (int i = parent.getChildCount() - 1; i >= 0; i--) {
				View itemView = parent.getChildAt(i);
				if (isSpecialItemView(itemView)) {
					return itemView;
				}
			}
		}
		return null;
	}

	private boolean isSpecialItemView(View addAppsIconView) {
		if (hasAddAppsIcon()) {
			if (addAppsIconView == null)
				return false;
			Object info = addAppsIconView.getTag();
			// Only a view tagged with a ShortcutItemInfo can be the '+'. Views with any other tag
			// or no tag are rejected.
			if (!(info instanceof ShortcutItemInfo)) {
				return false;
			}
			ShortcutItemInfo sii = (ShortcutItemInfo) info;
			return ItemUtils.isAddAppsItem((ItemInfo) sii);
		}
		return false;
	}

	public void removeSpecialViews(List<View> icons) {
		if (hasAddAppsIcon()) {
			if ((icons == null || icons.size() == 0)) {
				return;
			}
			// Matches are gathered first and removed after the loop, because removing from the
			// list while iterating over it would fail.
			List<View> removed = new ArrayList<View>();
			for (View v : icons) {
				if (v == null || !isSpecialItemView(v)) {
					continue;
				}
				removed.add(v);
			}
			if (removed.size() > 0) {
				icons.removeAll(removed);
			}
		}
	}

	/**
	 * Sắp xếp lại vị trí các icon theo thứ tự trong danh sách, thêm icon '+'
	 * ở vị trí 'favId' (số item) và ghi vị trí mới vào DB nếu writeToDb
	 */
	@SuppressLint("RtlHardcoded")
	private void reflowChildren(ArrayList<View> icons, int favId,
			boolean writeToDb) {
		// Remove all the previous views
		removeAllViews();

		// favId is both the number of icon slots and the index where the '+' goes. For example,
		// favId 5 with 4 columns gives 6 cells in 2 rows, and the '+' lands at rank 5, which is
		// cell (1,1). When favId is 0, no '+' is added.
		int numItems = favId;
		int start = -1;
		if (hasAddAppsIcon() && favId > 0) {
			numItems++;// cong them icon '+'
			start = favId;
		}

		setupContentDimensions(numItems);

		int rank = 0;
		for (int i = 0; i < numItems; i++) {
			View child = null;
			if (icons.size() > i) {
				child = icons.get(i);
			}
			boolean isAddAppsIcon = false;
			// The '+' is built only at index start, where the icons list has already run out. A
			// null elsewhere leaves an empty cell, because rank still advances below.
			if (child == null && i == start) {
				child = createEmptyItemView();
				isAddAppsIcon = true;
			}

			if (child != null) {
				CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
				int cx = rank % columnCount;
				int cy = rank / columnCount;

				ItemInfo info = (ItemInfo) child.getTag();
				// Only items whose position changed are updated, and only those are written. The
				// '+' item is never written, and moves are stored under the folder's id with
				// screen 0.
				if (info.cellX != cx || info.cellY != cy || info.rank != rank) {
					info.cellX = cx;
					info.cellY = cy;
					info.rank = rank;

					if (writeToDb && !isAddAppsIcon) {
						WorkspaceAdder.moveItemInDatabase(getContext(), info,
								folder.info.id, 0L, info.cellX,
								info.cellY);
					}
				}

				lp.cellX = info.cellX;
				lp.cellY = info.cellY;
				addViewToCellLayout(child, -1, folder.launcher.getViewIdForItem(info), lp, true);
				// Only views at ranks below FolderIcon.NUM_ITEMS_IN_PREVIEW are refreshed here.
				// refreshLabels refreshes all of them.
				if (rank < FolderIcon.NUM_ITEMS_IN_PREVIEW
						&& child instanceof BubbleTextView) {
					((BubbleTextView) child).refreshIcon();
				}
			}
			rank++;
		}
	}

	@Override
	public void setCellDimensions(int cellWidth, int cellHeight) {
		super.setCellDimensions(cellWidth, cellHeight);
	}

	@Override
	public int getDesiredWidth() {
		Launcher launcher = (Launcher) getContext();
		DeviceProfile grid = launcher.getDeviceProfile();
		return grid.folderWidthPx;
	}

	public int getItemCount() {
		// Returns 0 when the layout has no children. Otherwise it counts the grid container's
		// children and subtracts each one tagged as the add-apps item, so 6 children including the
		// '+' give 5.
		int c = getChildCount() - 1;
		if (c < 0) {
			return 0;
		}
		if (hasAddAppsIcon()) {
			int count = getShortcutsAndWidgets().getChildCount();
			if (count >= 1) {
				int notAddCount = count;
				for (int i = 0; i < count; i++) {
					View view = getShortcutsAndWidgets().getChildAt(i);
					if (view == null) {
						continue;
					}
					Object tag = view.getTag();
					boolean isAddAppsItemView = false;
					if (tag instanceof ItemInfo) {
						isAddAppsItemView = ItemUtils
								.isAddAppsItem((ItemInfo) tag);
					}
					if (isAddAppsItemView) {
						notAddCount--;
					}
				}
				count = notAddCount;
			}
			return count;
		} else {
			return getShortcutsAndWidgets().getChildCount();
		}
	}

	public int getRankForCell(int cellX, int cellY) {
        // Finds the nearest 1x1 cell, mirrors its column in RTL, and turns it into a rank clamped
        // to the last allocated cell. With 4 columns, cell (2,1) gives rank 6, which becomes 5
        // when allocatedContentSize is 6.
        findNearestArea(cellX, cellY, 1, 1, TEMP_CELL_XY);
		if (folder.isRtl()) {
			TEMP_CELL_XY[0] = getCountX() - TEMP_CELL_XY[0] - 1;
		}
		return Math.min(allocatedContentSize - 1, TEMP_CELL_XY[1] * columnCount
				+ TEMP_CELL_XY[0]);
	}

	public View getFirstItem() {
		if (getChildCount() < 1) {
			return null;
		}
		ShortcutsAndWidgetsContainer layout = getShortcutsAndWidgets();
		View firstItem;
		if (columnCount > 0) {
			// Looks up the view by grid cell rather than by child order, so it returns whatever
			// occupies cell (0,0).
			firstItem = layout.getChildAt(0, 0);
		} else {
			firstItem = layout.getChildAt(0);
		}
		return firstItem;
	}

	public View getLastItem() {
		if (getChildCount() < 1) {
			return null;
		}
		ShortcutsAndWidgetsContainer layout = getShortcutsAndWidgets();
		int childCount = layout.getChildCount() - 1;
		// Skips one more index because the '+' is expected to sit in the last cell. For example, 6
		// children including the '+' with 4 columns give index 4, which is cell (0,1).
		if (hasAddAppsIcon() && childCount >= 1) {
			childCount--;
		}
		View lastItem;
		if (columnCount > 0) {
			lastItem = layout.getChildAt(childCount % columnCount, childCount
					/ columnCount);
		} else {
			lastItem = layout.getChildAt(childCount);
		}
		return lastItem;
	}

	/**
	 * Tìm view đầu tiên thỏa Filter, duyệt lần lượt từng hàng
	 */
	public View findItem(
			Workspace.ItemOperator p) {
		// Scans row by row and, within a row, column by column. It skips the '+' view and returns
		// the first item the operator accepts, or null if none is accepted.
		for (int k = 0; k < getCountY(); k++) {
			for (int v = 0; v < getCountX(); v++) {
				View item = getChildAt(v, k);
				if (hasAddAppsIcon()) {
					Object tag = null;
					if (item != null) {
						tag = item.getTag();
					}
					boolean isAddAppsItemView = false;
					if (tag instanceof ShortcutItemInfo) {
						isAddAppsItemView = ItemUtils
								.isAddAppsItem((ItemInfo) tag);
					}
					if (isAddAppsItemView) {
						continue;
					}
				}
				if (item != null && p.evaluate((ItemInfo) item.getTag(), item))
					return item;
			}
		}
		return null;
	}

	public String getAccessibilityDescription() {
		// Fills the announcement with the current column and row counts, in that order.
		return getContext().getString(R.string.folder_opened, columnCount,
				rowCount);
	}

	public void focusFirstItem() {
		View firstChild = getChildAt(0, 0);
		if (firstChild != null) {
			firstChild.requestFocus();
		}
	}

	public void refreshLabels() {
		ShortcutsAndWidgetsContainer layout = getShortcutsAndWidgets();
		// Refreshes every BubbleTextView. Widget views are not touched.
		for (int i = layout.getChildCount() - 1; i >= 0; i--) {
			View child = layout.getChildAt(i);
			if (child instanceof BubbleTextView) {
				final BubbleTextView icon = (BubbleTextView) child;
				icon.refreshIcon();
			}
		}
	}

	public int getAllocatedContentSize() {
		return allocatedContentSize;
	}

	public void animateReorder(int oldRank, int newRank) {
		if (newRank == oldRank)
			return;

		// Moving from oldRank 2 to newRank 5 sends the views at ranks 3, 4 and 5 back one cell
		// each, to 2, 3 and 4, which leaves cell 5 free for the dragged item. A move the other way
		// shifts views forward instead.
		int direction = (newRank > oldRank) ? +1 : -1;
		if (((newRank - oldRank) * direction) <= 0)
			return;

		int duration = ANIMATION_DURATION;
		int delay = 0;
		float offset = ANIMATION_START_OFFSET;

		// dời từng item nằm giữa oldRank và newRank về ô trước nó
		int rank = oldRank;
		while (rank != newRank) {
			int nextR = rank + direction;
			View child = getChildAt(nextR % columnCount, nextR / columnCount);
			if (child != null) {
				ItemInfo info = (ItemInfo) child.getTag();
				// The tag's rank is adjusted before the animation runs, so it already reflects the
				// target cell.
				info.rank -= direction;
			}
			boolean animated = animateChildToPosition(child, rank % columnCount,
					rank / columnCount, duration, delay, true, true);

			rank = nextR;

			// The stagger grows only when an animation actually started. The delays run 0, 30, 57,
			// 81 and so on, because each step adds the decayed offset truncated to an int.
			if (animated) {
				delay = (int) (delay + offset);
				offset *= ANIMATION_OFFSET_DECAY;
			}
		}
	}

	public boolean hasAddAppsIcon() {
		return true;
	}

	static class ReorderEndRunnable implements Runnable {
		final FolderCellLayout layout;
		final View view;
		final float oldTranslationX;
		final int finalRank;

		ReorderEndRunnable(FolderCellLayout layout, View view, float oldTranslationX, int finalRank) {
			this.layout = layout;
			this.view = view;
			this.oldTranslationX = oldTranslationX;
			this.finalRank = finalRank;
		}

		@Override
		public void run() {
			// Drops the pending entry and restores the translation before re-placing the view. The
			// view is removed from the CellLayout two levels up and added again at finalRank,
			// which also updates its item's rank and cell.
			this.layout.pendingAnimations.remove(this.view);
			this.view.setTranslationX(this.oldTranslationX);
			((CellLayout) this.view.getParent().getParent())
					.removeView(this.view);
			this.layout.placeViewAtRank(this.view,
					(ShortcutItemInfo) this.view.getTag(),
					this.finalRank);
		}
	}
}
