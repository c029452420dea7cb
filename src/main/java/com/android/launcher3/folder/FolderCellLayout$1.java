package com.android.launcher3.folder;

import android.view.View;

import com.android.launcher3.CellLayout;
import com.ixvonix.lib.ShortcutItemInfo;

/**
 * Deferred placement. It restores the view's X translation, detaches the view from its cell
 * layout, and re-adds it at the final rank.
 */
class FolderCellLayout$1 implements Runnable {
	final FolderCellLayout this$0;
	final View val$v;
	final float val$oldTranslationX;
	final int val$finalRank;

	FolderCellLayout$1(FolderCellLayout folderCellLayout, View view, float f, int i) {
		this.this$0 = folderCellLayout;
		this.val$v = view;
		this.val$oldTranslationX = f;
		this.val$finalRank = i;
	}

	@Override
	public void run() {
		// The runnable removes its own entry first, so the map holds only animations still
		// pending.
		this.this$0.pendingAnimations.remove(this.val$v);
		this.val$v.setTranslationX(this.val$oldTranslationX);
		((CellLayout) this.val$v.getParent().getParent())
				.removeView(this.val$v);
		this.this$0.placeViewAtRank(this.val$v,
				(ShortcutItemInfo) this.val$v.getTag(),
				this.val$finalRank);
	}
}
