/*
 * Shows the battery level after the battery saver has run, in the tool screen's title-and-message
 * layout.
 */
package com.obtetix.lib.mc.activities;

import android.os.Bundle;

import com.ixvonix.lib.ToolUtil;
import com.launcher.themes.livewallpaper.R;

/** The battery saver's result: the battery level now. */
public class MCBatteryResultActivity extends MCToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // show needs the layout that super.onCreate set, so it must come after that call.
        show(R.string.mc_battery_title, getString(R.string.mc_battery_result, ToolUtil.getBatteryLevel(this)));
    }
}
