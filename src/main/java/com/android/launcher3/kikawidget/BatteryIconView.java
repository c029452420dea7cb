/*
 * Makes the battery tool's folder icon. fromXml inflates and binds it through the base class
 * helper, and getReading turns the battery level into its label.
 */
package com.android.launcher3.kikawidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.Launcher;
import com.ixvonix.lib.ShortcutItemInfo;
import com.ixvonix.lib.ToolUtil;
import com.launcher.themes.livewallpaper.R;

/** The battery tool's icon, labelled with the battery level. */
public class BatteryIconView extends KikaWidgetIconView {
    public BatteryIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static View fromXml(int layoutId, Launcher launcher, ViewGroup parent, ShortcutItemInfo item) {
        return inflate(layoutId, launcher, parent, item);
    }

    @Override
    protected CharSequence getReading() {
        int level = ToolUtil.getBatteryLevel(getContext());
        // ToolUtil reports a negative level when there is no reading, and null then keeps the
        // title. Otherwise a level such as 80 is formatted into battery_icon_reading.
        return level < 0 ? null : getContext().getString(R.string.battery_icon_reading, level);
    }
}
