/*
 * Builds the window's view from cw_guide_window and picks its title and button text by window
 * type, filling in the live battery level or memory use. Both buttons forward to the callback that
 * the manager holds for the type. getTypeName gives the same type split for analytics.
 */
package com.obtetix.lib.cw.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvonix.lib.MemoryUtil;
import com.ixvonix.lib.ToolUtil;
import com.launcher.themes.livewallpaper.R;
import com.obtetix.lib.cw.manager.CWGuideWindowManager;

/**
 * A clean window: what happened (an app removed, the battery low, memory full, with the device's
 * figure), and a button to the tool that helps, or close.
 */
public class CWGuideWindow extends LinearLayout {
    private final int windowType;

    /**
     * callback is null when the host registered none for this type, and the buttons then do
     * nothing.
     */
    public CWGuideWindow(Context context, int windowType, final CWGuideWindowManager.CWGuideWindowCallback callback) {
        super(context);
        this.windowType = windowType;
        inflate(context, R.layout.cw_guide_window, this);
        TextView title = findViewById(R.id.cw_title);
        TextView action = findViewById(R.id.cw_action);
        if (windowType == CWGuideWindowManager.TYPE_UNINSTALL) {
            title.setText(R.string.cw_uninstall_title);
            action.setText(R.string.cw_uninstall_action);
        } else if (windowType == CWGuideWindowManager.TYPE_BATTERY_LOW) {
            // The title is formatted with the battery level read at the moment the window is
            // built, and it is not refreshed afterwards.
            title.setText(context.getString(R.string.cw_battery_low_title, ToolUtil.getBatteryLevel(context)));
            action.setText(R.string.cw_battery_low_action);
        } else {
            // Every type other than uninstall and battery low, TYPE_CLEAN among them, gets the
            // memory text.
            title.setText(context.getString(R.string.cw_clean_title, MemoryUtil.getMemoryUsagePercent(context)));
            action.setText(R.string.cw_clean_action);
        }
        action.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // getContext here is the context the window was built with, the activity
                    // passed to the manager.
                    callback.onAction(getContext());
                }
            }
        });
        findViewById(R.id.cw_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClose(getContext());
                }
            }
        });
    }

    /** The window's name in analytics. */
    public String getTypeName() {
        // This split mirrors the one in the constructor, so an unknown type is reported as
        // "clean".
        switch (windowType) {
            case CWGuideWindowManager.TYPE_UNINSTALL:
                return "uninstall";
            case CWGuideWindowManager.TYPE_BATTERY_LOW:
                return "battery_low";
            default:
                return "clean";
        }
    }
}
