/*
 * Folds an expanded recommend panel when a press begins above its top edge on screen, and only
 * while the pager's current page is a Folder.
 */
package com.ixvonix.lib;

import android.view.MotionEvent;

import com.android.launcher3.folder.Folder;
import com.android.launcher3.folder.FolderRecommendPanel;

/** On a folder page, a touch that starts above the expanded recommend panel folds it back. */
public class FolderTouchHelper {
    private final FolderRecommendPanel panel;
    private final AppsFolderPagerAdapter adapter;
    private final int[] panelLocation = new int[2];

    public FolderTouchHelper(FolderRecommendPanel panel, AppsFolderPagerAdapter adapter) {
        this.panel = panel;
        this.adapter = adapter;
    }

    public void handleTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN || !panel.isExpanded()
                || !(adapter.getCurrentView() instanceof Folder)) {
            return;
        }
        panel.getLocationOnScreen(panelLocation);
        // Raw Y and getLocationOnScreen are both in screen coordinates; e.g. with the panel top at
        // 1200, a press at 900 folds it.
        if (ev.getRawY() < panelLocation[1]) {
            panel.resetExpansion();
        }
    }
}
