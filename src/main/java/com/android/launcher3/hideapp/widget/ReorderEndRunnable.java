/*
 * Finishes one item's reorder. It drops the view's pendingAnimations entry, restores the stored
 * horizontal translation, then detaches the view and re-adds it at the stored rank through
 * setItemPosition.
 */
package com.android.launcher3.hideapp.widget;

import android.view.View;

import com.android.launcher3.CellLayout;
import com.ixvonix.lib.ShortcutItemInfo;

class ReorderEndRunnable implements Runnable {

    final View view;
    final float translationX;
    final int rank;
    final HiddenAppsCellLayout layout;

    ReorderEndRunnable(HiddenAppsCellLayout layout, View child, float x, int index) {
        this.layout = layout;
        view = child;
        translationX = x;
        rank = index;
    }

    @Override
    public void run() {
        layout.pendingAnimations.remove(view);
        view.setTranslationX(translationX);
        ((CellLayout) view.getParent().getParent()).removeView(view);
        layout.setItemPosition(view, (ShortcutItemInfo) view.getTag(), rank);
    }
}
