/*
 * Lays out hidden app shortcuts and special widget icons on a grid whose column count comes from
 * the device profile. Rows grow to fit the item count, and items fill each row left to right in
 * rank order. createItemView builds a view for each item by its kind. relayoutItems clears the
 * grid, resizes it and writes each view's rank and cell back into its item info. pointToRank maps
 * a touch point to a rank, and animateReorder slides the items between two ranks one cell over.
 * Clicks on shortcuts go to the Launcher, and long clicks go to the container.
 * setHiddenAppsContainer must run before views are created and before appendItem or pointToRank,
 * which read the container.
 */
package com.android.launcher3.hideapp.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewDebug;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.CellLayout;
import com.android.launcher3.Launcher;
import com.android.launcher3.Workspace;
import com.android.launcher3.folder.FolderIcon;
import com.android.launcher3.kikawidget.BatteryIconView;
import com.android.launcher3.kikawidget.CPUCoolerIconView;
import com.android.launcher3.kikawidget.JunkCleanerIconView;
import com.android.launcher3.kikawidget.LuckyBoxIconView;
import com.launcher.themes.livewallpaper.R;
import com.ixvonix.lib.DeviceProfile;
import com.ixvonix.lib.IconCache;
import com.ixvonix.lib.ItemInfo;
import com.ixvonix.lib.KikaWidgetItem;
import com.ixvonix.lib.LauncherAppState;
import com.ixvonix.lib.ResourceUtils;
import com.ixvonix.lib.ShortcutItemInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class HiddenAppsCellLayout extends CellLayout implements View.OnClickListener {

    public final boolean isTablet;

    /**
     * Each moved item's start delay grows by a shrinking step: 30, then 27, then 24.3, and so on.
     */
    private static final float staggerDecay = 0.9f;
    private static final int initialStagger = 30;
    private static final int animationDuration = 230;
    /**
     * A static scratch buffer that findNearestArea fills for pointToRank. Every instance shares
     * it, so its contents are valid only right after that call.
     */
    private static final int[] cellCoords = new int[2];

    private final IconCache iconCache;
    private final LayoutInflater inflater;
    private final Launcher launcher;

    /**
     * Package-private so ReorderEndRunnable can remove its own view's entry when it runs.
     */
    final HashMap<View, Runnable> pendingAnimations = new HashMap<>();

    @ViewDebug.ExportedProperty(category = "launcher")
    private final int gridColumns;

    @ViewDebug.ExportedProperty(category = "launcher")
    private int columns;

    @ViewDebug.ExportedProperty(category = "launcher")
    private int rows;

    /**
     * Holds the count last passed to setupContentDimensions, including any empty slots.
     * pointToRank clamps to it.
     */
    private int itemCount;
    private HiddenAppsContainer container;

    public HiddenAppsCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The context must be a Launcher, or this cast throws.
        launcher = (Launcher) context;
        final LauncherAppState app = LauncherAppState.getInstance();
        gridColumns = app.getDeviceProfile().numColumns;
        inflater = LayoutInflater.from(context);
        iconCache = app.getIconCache();
        isTablet = ResourceUtils.isTablet(getResources());
        // With motion-event splitting off, a multi-touch gesture isn't divided between several
        // icons.
        getShortcutsAndWidgets().setMotionEventSplittingEnabled(false);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        setInvertIfRtl(true);

        final DeviceProfile profile = ((Launcher) getContext()).getDeviceProfile();
        setCellDimensions(profile.cellWidthPx, profile.cellHeightPx);
        // columns and rows are still 0 at this point, so the grid stays empty until
        // setupContentDimensions sizes it.
        setGridSize(columns, rows);
    }

    public void setHiddenAppsContainer(HiddenAppsContainer container) {
        this.container = container;
    }

    private void setupContentDimensions(int count) {
        itemCount = count;
        columns = gridColumns;
        // The row count is rounded up, e.g. 10 items in 4 columns give 2 + 1 = 3 rows. A count of
        // 0 gives 0 rows.
        rows = count / columns + (count % columns == 0 ? 0 : 1);
        setGridSize(columns, rows);
    }

    /**
     * Builds one view per item in list order and lays them out, so each item's rank becomes its
     * list index.
     */
    public ArrayList<ShortcutItemInfo> bindItems(ArrayList<ShortcutItemInfo> items) {
        ArrayList<View> tempList = new ArrayList<>();
        ArrayList<ShortcutItemInfo> infos = new ArrayList<>();
        for (ShortcutItemInfo item : items) {
            tempList.add(createItemView(item));
        }
        relayoutItems(tempList, tempList.size(), false);
        return infos;
    }

    /**
     * Adds a null placeholder after the current items, which grows the grid by one slot and leaves
     * that cell empty. The returned value is the placeholder's rank.
     */
    public int appendItem(ShortcutItemInfo item) {
        final int end = getItemCount();
        ArrayList<View> items = new ArrayList<>(container.getItemsInReadingOrder());
        items.add(end, null);
        relayoutItems(items, items.size(), false);
        return end;
    }

    public View placeItem(ShortcutItemInfo item, int index) {
        View view = createItemView(item);
        setItemPosition(view, item, index);
        return view;
    }

    /**
     * Converts a rank into a cell, e.g. rank 6 in 4 columns gives cellX 2, cellY 1. The view must
     * already hold CellLayout.LayoutParams, which every create method here sets.
     */
    public void setItemPosition(View view, ShortcutItemInfo item, int index) {
        item.rank = index;
        item.cellX = index % columns;
        item.cellY = index / columns;

        CellLayout.LayoutParams params = (CellLayout.LayoutParams) view.getLayoutParams();
        params.cellX = item.cellX;
        params.cellY = item.cellY;
        addViewToCellLayout(view, -1, launcher.getViewIdForItem(item), params, true);
    }

    @SuppressLint("InflateParams")
    public View createItemView(ShortcutItemInfo item) {
        // Known widget kinds get their own views, and any other item becomes a plain icon.
        KikaWidgetItem widgetType = KikaWidgetItem.fromItem(item);
        if (widgetType == KikaWidgetItem.BATTERY) {
            return createBatteryView(item);
        } else if (widgetType == KikaWidgetItem.JUNK_CLEANER) {
            return createJunkCleanerView(item);
        } else if (widgetType == KikaWidgetItem.CPU_COOLER) {
            return createCpuCoolerView(item);
        } else if (widgetType == KikaWidgetItem.LUCKY_BOX) {
            return createLuckyBoxView(item);
        }
        // The view is inflated without a parent, so layout params are set explicitly below. The
        // click goes to this layout and the long click to the container, which must already be
        // set.
        BubbleTextView textView = (BubbleTextView) inflater.inflate(R.layout.folder_application, null, false);
        textView.applyFromShortcutInfo(item, iconCache);
        textView.setOnClickListener(this);
        textView.setOnLongClickListener(container);
        textView.setLayoutParams(new CellLayout.LayoutParams(item.cellX, item.cellY, item.spanX, item.spanY));
        textView.setHorizontallyScrolling(false);
        return textView;
    }

    /**
     * The four widget factories each pass their layout resource, the launcher, this layout and the
     * item to fromXml. They then wire the same click, long-click and layout params as plain icons.
     */
    public View createLuckyBoxView(ShortcutItemInfo info) {
        View v = LuckyBoxIconView.fromXml(R.layout.layout_lucky_box_icon_view,
                launcher, this, info);
        v.setOnClickListener(this);
        v.setOnLongClickListener(container);
        v.setLayoutParams(new CellLayout.LayoutParams(info.cellX, info.cellY, info.spanX, info.spanY));
        return v;
    }

    public View createBatteryView(ShortcutItemInfo info) {
        View v = BatteryIconView.fromXml(R.layout.layout_battery_icon_view,
                launcher, this, info);
        v.setOnClickListener(this);
        v.setOnLongClickListener(container);
        v.setLayoutParams(new CellLayout.LayoutParams(info.cellX, info.cellY,
                info.spanX, info.spanY));
        return v;
    }

    public View createJunkCleanerView(ShortcutItemInfo info) {
        View v = JunkCleanerIconView.fromXml(
                R.layout.layout_junk_cleaner_icon_view, launcher, this, info);
        v.setOnClickListener(this);
        v.setOnLongClickListener(container);
        v.setLayoutParams(new CellLayout.LayoutParams(info.cellX, info.cellY,
                info.spanX, info.spanY));
        return v;
    }

    public View createCpuCoolerView(ShortcutItemInfo info) {
        View v = CPUCoolerIconView.fromXml(
                R.layout.layout_cooler_icon_view, launcher, this, info);
        v.setOnClickListener(this);
        v.setOnLongClickListener(container);
        v.setLayoutParams(new CellLayout.LayoutParams(info.cellX, info.cellY,
                info.spanX, info.spanY));
        return v;
    }

    public void removeItemView(View view) {
        removeView(view);
    }

    /**
     * count may exceed items.size(), in which case the extra ranks stay as empty cells.
     */
    public void layoutItems(ArrayList<View> items, int count) {
        relayoutItems(items, count, true);
    }

    @SuppressLint("RtlHardcoded")
    private void relayoutItems(ArrayList<View> items, int count, boolean reorder) {
        removeAllViews();
        setupContentDimensions(count);
        for (int i = 0, ii = 0; i < count; i++, ii++) {
            View view = null;
            if (items.size() > i) {
                view = items.get(i);
            }
            if (view != null) {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
                // The cell follows the index, e.g. index 5 in 4 columns gives (1, 1).
                final int x = ii % columns;
                final int y = ii / columns;

                // Every non-null view's tag must be a ItemInfo.
                ItemInfo info = (ItemInfo) view.getTag();
                // The info is rewritten to match its slot, so rank order and grid position always
                // agree after a layout pass.
                if (info.cellX != x || info.cellY != y || info.rank != i) {
                    info.cellX = x;
                    info.cellY = y;
                    info.rank = i;
                }

                lp.cellX = info.cellX;
                lp.cellY = info.cellY;
                // An index of -1 appends the view. The final true marks its cell as occupied.
                addViewToCellLayout(view, -1, launcher.getViewIdForItem(info), lp, true);
                // Only the first FolderIcon.NUM_ITEMS_IN_PREVIEW ranks get refreshIcon() called,
                // and only on BubbleTextView items.
                if (i < FolderIcon.NUM_ITEMS_IN_PREVIEW && view instanceof BubbleTextView) {
                    final BubbleTextView sizeMe = (BubbleTextView) view;
                    sizeMe.refreshIcon();
                }
            }
        }
    }

    @Override
    public void setCellDimensions(int x, int y) {
        super.setCellDimensions(x, y);
    }

    @Override
    public int getDesiredWidth() {
        // Uses the profile's full content width whatever the column count.
        return ((Launcher) getContext()).getDeviceProfile().contentWidthPx;
    }

    public int getItemCount() {
        // Returns 0 when this layout has no children. Otherwise it counts the children of the
        // shortcuts-and-widgets container.
        final int count = getChildCount() - 1;
        if (count < 0) {
            return 0;
        } else {
            return getShortcutsAndWidgets().getChildCount();
        }
    }

    public int pointToRank(int x, int y) {
        // Finds the nearest single cell to the point.
        findNearestArea(x, y, 1, 1, cellCoords);
        // When container.isRtl() is true the column is mirrored: with 4 columns, column 0 becomes 3.
        if (container.isRtl()) {
            cellCoords[0] = getCountX() - cellCoords[0] - 1;
        }
        // Converts the cell to a rank, e.g. row 2, column 1 in 4 columns gives 9. With itemCount 7
        // this is clamped to 6. With itemCount 0 the result is -1.
        int rank = cellCoords[1] * columns + cellCoords[0];
        rank = Math.min(itemCount - 1, rank);
        return rank;
    }

    /**
     * Returns the first child, in row-by-row scan order, whose item info satisfies the finder, or
     * null if none does.
     */
    public View findItemView(final Workspace.ItemOperator finder) {
        // Here x walks rows and y walks columns, so getChildAt(y, x) is called as (column, row).
        for (int x = 0; x < getCountY();x++) {
            for (int y = 0; y < getCountX(); y++) {
                final View child = getChildAt(y, x);
                if (child != null) {
                    if (finder.evaluate((ItemInfo) child.getTag(), child)) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Moves each item from startRank + diff through endRank one cell toward startRank. For
     * example, start 2 and end 5 move the items at ranks 3, 4 and 5 into ranks 2, 3 and 4, and
     * lower each moved item's rank by one.
     */
    public void animateReorder(int startRank, int endRank) {
        if (endRank == startRank) {
            return;
        }

        int diff = endRank > startRank ? 1 : -1;
        if ((endRank - startRank) * diff <= 0) {
            return;
        }

        int staggerIndex = 0;
        float stagger = initialStagger;

        // shift each item one cell towards the start rank, with a decaying stagger delay
        for (int i = startRank; i != endRank; i += diff) {
            final int x = (i + diff) % columns;
            final int y = (i + diff) / columns;
            View child = getChildAt(x, y);
            // An empty cell skips the rank update but is still passed to animateChildToPosition.
            if (child != null) {
                ((ItemInfo) child.getTag()).rank -= diff;
            }

            if (animateChildToPosition(child, i % columns, i / columns, animationDuration,
                    staggerIndex, true, true)) {
                // staggerIndex is an int, so the compound add truncates: the delays run 0, 30, 57,
                // 81, 102. It advances only when an animation actually started.
                staggerIndex += stagger;
                stagger *= staggerDecay;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Views whose tag is not a ShortcutItemInfo are ignored.
        if (view.getTag() instanceof ShortcutItemInfo) {
            launcher.onClick(view);
        }
    }
}
