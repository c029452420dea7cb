package com.obtetix.lib.mc.activities;

import android.os.Bundle;

import com.ixvonix.lib.ToolUtil;
import com.launcher.themes.livewallpaper.R;

/** The CPU cooler's result: the temperature the battery sensor reads now. */
public class MCCoolerResultActivity extends MCToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(R.string.mc_cooler_title, getString(R.string.mc_cooler_result, ToolUtil.getBatteryTemperature(this)));
    }
}
