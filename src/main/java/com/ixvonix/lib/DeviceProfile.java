package com.ixvonix.lib;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** The sizes of the launcher's grid, icons and folders, worked out from the display. */
public class DeviceProfile {
    public static final int NUM_COLUMNS = 4;
    public static final int NUM_FOLDER_COLUMNS = 4;
    /** Rows of a desktop page. */
    public static final int NUM_ROWS = 5;
    private static final int ICON_SIZE_DP = 48;
    private static final int LABEL_HEIGHT_DP = 32;

    public final int widthPx;
    public final int heightPx;
    public final int iconDpi;
    public final int iconSizePx;
    public final int iconBitmapSize;
    public int cellWidthPx;
    public final int cellHeightPx;
    public final int contentWidthPx;
    public final int numColumns = NUM_COLUMNS;
    public final int numFolderColumns = NUM_FOLDER_COLUMNS;
    public final int folderCellWidthPx;
    public final int folderCellHeightPx;
    public final int folderWidthPx;

    public DeviceProfile(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        widthPx = metrics.widthPixels;
        heightPx = metrics.heightPixels;
        iconDpi = metrics.densityDpi;
        iconSizePx = Math.round(ICON_SIZE_DP * metrics.density);
        iconBitmapSize = iconSizePx;
        contentWidthPx = widthPx;
        cellWidthPx = widthPx / NUM_COLUMNS;
        cellHeightPx = iconSizePx + Math.round(LABEL_HEIGHT_DP * metrics.density);
        folderCellWidthPx = cellWidthPx;
        folderCellHeightPx = cellHeightPx;
        folderWidthPx = folderCellWidthPx * numFolderColumns;
    }

    /** Fits the cells to a grid of this width: the columns share it out. */
    public void updateForWidth(Resources res, int availableWidthPx) {
        if (availableWidthPx > 0) {
            cellWidthPx = availableWidthPx / numColumns;
        }
    }

    /** The columns of the apps grids. */
    public int computeColumns(Context context) {
        return numColumns;
    }

    /** The rows of a page of the apps grids. */
    public int computeRows(Context context) {
        return NUM_ROWS;
    }
}
