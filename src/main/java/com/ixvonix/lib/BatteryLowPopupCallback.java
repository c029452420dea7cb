package com.ixvonix.lib;

import android.content.Context;
import android.content.Intent;

import com.obtetix.lib.mc.activities.MCBatteryActivity;

/** The low-battery popup: its button opens the battery saver. */
class BatteryLowPopupCallback extends GuideWindowPopupCallback {
    BatteryLowPopupCallback() {
        super(GuideType.CleanWindowLowBattery);
    }

    @Override
    Intent getToolIntent(Context context) {
        return MCBatteryActivity.newIntent(context);
    }
}
