/*
 * Builds an icon's action popup, one inflated row per action, and places it in the drag layer next
 * to the anchor. Opening, finding and closing all go through the drag layer: getOpenView looks the
 * popup up there by its id, and both closing paths remove whatever that lookup returns.
 */
package com.ixvonix.lib;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.dragndrop.DragLayer;
import com.launcher.themes.livewallpaper.R;

import java.util.List;

/** The popup of an icon's long-press actions, which floats over the home screen. */
public final class FloatingViewHelper {
    private FloatingViewHelper() {
    }

    /** Opens under anchor the actions that apply to item, in the provider's order. */
    public static void showActionsPopup(Launcher launcher, View anchor, ItemInfo item) {
        // Any popup already open is removed first, so the id lookup in getOpenView finds the one
        // added here.
        closeOpenViews(launcher, false);
        List<DropTargetAction> actions = launcher.getPopupDataProvider().getAvailableProviders(item);
        if (actions.isEmpty()) {
            return;
        }
        LinearLayout popup = (LinearLayout) LayoutInflater.from(launcher).inflate(R.layout.popup_container, null);
        for (DropTargetAction action : actions) {
            TextView row = (TextView) LayoutInflater.from(launcher).inflate(R.layout.popup_action_item, popup, false);
            row.setText(action.getLabel(launcher));
            row.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(launcher), null, null, null);
            row.setOnClickListener(action.createClickListener(launcher, item));
            popup.addView(row);
        }
        DragLayer dragLayer = launcher.getDragLayer();
        Rect anchorRect = new Rect();
        dragLayer.getViewRectRelativeToSelf(anchor, anchorRect);
        // The popup is measured before it is attached so its natural width and height can drive
        // the placement below.
        popup.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The popup starts at the anchor's left edge but is pulled left to fit the layer, never
        // past zero; e.g. a layer 1080 wide, a popup 400 wide and an anchor left of 900 give
        // min(900, 680) = 680.
        popup.setTranslationX(Math.max(0, Math.min(anchorRect.left, dragLayer.getWidth() - popup.getMeasuredWidth())));
        // The popup goes below the anchor when it fits, else above it, clamped at the top; e.g.
        // with a layer 1920 high, a popup 300 high and an anchor bottom of 1700 it does not fit
        // (2000), so it goes to the anchor's top minus 300.
        popup.setTranslationY(anchorRect.bottom + popup.getMeasuredHeight() <= dragLayer.getHeight()
                ? anchorRect.bottom : Math.max(0, anchorRect.top - popup.getMeasuredHeight()));
        dragLayer.addView(popup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /** The open popup, or null. */
    public static View getOpenView(Launcher launcher) {
        return launcher.getDragLayer().findViewById(R.id.popup_container);
    }

    public static void closeOpenViews(Launcher launcher, boolean animate) {
        View popup = getOpenView(launcher);
        if (popup != null) {
            launcher.getDragLayer().removeView(popup);
        }
    }

    /** Closes the popup when a touch lands outside it; true when it did. */
    public static boolean closeOpenViewsOutside(Launcher launcher, MotionEvent ev) {
        View popup = getOpenView(launcher);
        if (popup == null) {
            return false;
        }
        Rect rect = new Rect();
        launcher.getDragLayer().getViewRectRelativeToSelf(popup, rect);
        // The touch point is compared with a rect in the drag layer's own coordinates, so ev is
        // expected in that frame; a touch inside leaves the popup open.
        if (rect.contains((int) ev.getX(), (int) ev.getY())) {
            return false;
        }
        closeOpenViews(launcher, false);
        return true;
    }
}
