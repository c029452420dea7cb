package com.android.launcher3.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.ixvonix.lib.FolderTitleAdapter;

/** The row of page titles over the apps and folders pager. */
public class FolderTitleRV extends RecyclerView {
    public FolderTitleRV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scrolls to the title at position and selects it. */
    public void selectTitle(int position) {
        if (getAdapter() == null || position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }
        smoothScrollToPosition(position);
        View title = getLayoutManager().findViewByPosition(position);
        ((FolderTitleAdapter) getAdapter()).select(title != null ? title : this, position);
    }
}
