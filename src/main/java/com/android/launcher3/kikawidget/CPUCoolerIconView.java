/*
 * Makes the CPU cooler's folder icon. fromXml inflates and binds it through the base class helper,
 * and each time it attaches, its label becomes the battery temperature.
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

/** The CPU cooler's icon, labelled with the temperature. */
public class CPUCoolerIconView extends KikaWidgetIconView {
    public CPUCoolerIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static View fromXml(int layoutId, Launcher launcher, ViewGroup parent, ShortcutItemInfo item) {
        return inflate(layoutId, launcher, parent, item);
    }

    @Override
    protected CharSequence getReading() {
        // There is no null case here. The temperature is always formatted into
        // cooler_icon_reading, so the title is always replaced.
        return getContext().getString(R.string.cooler_icon_reading, ToolUtil.getBatteryTemperature(getContext()));
    }
}
