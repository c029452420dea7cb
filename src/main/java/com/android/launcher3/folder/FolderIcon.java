/*
 * Builds a folder's desktop icon. applyFromFolderInfo fills a circle in the folder background
 * colour on a square bitmap of the device profile's icon size. It draws up to the first four
 * items' icons from the icon cache over the circle in a two-by-two grid, then sets that bitmap,
 * the title and the content description on the inherited text view.
 */
package com.android.launcher3.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.android.launcher3.BubbleTextView;
import com.ixvonix.lib.FolderInfo;
import com.ixvonix.lib.IconCache;
import com.ixvonix.lib.LauncherAppState;
import com.launcher.themes.livewallpaper.R;

/** A folder on the desktop: a round tile with its first items in a 2 by 2 preview, and its title. */
public class FolderIcon extends BubbleTextView {
    /**
     * Limits the preview to two rows of two, so items after the fourth are not drawn.
     */
    public static final int NUM_ITEMS_IN_PREVIEW = 4;

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyFromFolderInfo(FolderInfo info, IconCache iconCache) {
        setTag(info);
        int size = LauncherAppState.getInstance().getDeviceProfile().iconBitmapSize;
        Bitmap preview = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(preview);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(getResources().getColor(R.color.folder_icon_background));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // Each cell is a third of the tile and the two-cell block is centred. For size 96, cell is
        // 32 and margin is (96 - 64) / 2 = 16, so on each axis the cells span 16..48 and 48..80.
        int cell = size / 3;
        int margin = (size - 2 * cell) / 2;
        int count = Math.min(NUM_ITEMS_IN_PREVIEW, info.contents.size());
        for (int i = 0; i < count; i++) {
            Bitmap icon = iconCache.getIcon(info.contents.get(i).intent, info.contents.get(i).user);
            // i % 2 picks the column and i / 2 the row, so items 0 and 1 fill the top row and
            // items 2 and 3 the bottom row. For i = 3, left and top are both margin + cell.
            int left = margin + (i % 2) * cell;
            int top = margin + (i / 2) * cell;
            // A null source rect scales the whole icon into the cell.
            canvas.drawBitmap(icon, null, new Rect(left, top, left + cell, top + cell), paint);
        }
        setIcon(preview);
        setText(info.title);
        setContentDescription(info.title);
    }
}
