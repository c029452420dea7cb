/*
 * Turns battery broadcasts into a request for the low-battery window. ACTION_BATTERY_LOW counts as
 * low by itself, while ACTION_BATTERY_CHANGED is judged from its level, scale and plug extras.
 */
package com.obtetix.lib.cw.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.obtetix.lib.cw.manager.CWGuideWindowManager;

/** Asks for the low-battery window when the battery runs low (15% or less) off the charger. */
public class CWBatteryStatusReceiver extends BroadcastReceiver {
    private static final int LOW_PERCENT = 15;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean low = Intent.ACTION_BATTERY_LOW.equals(intent.getAction());
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, scale);
            // Integer percent: a level of 30 on a scale of 200 gives 15, which is low if
            // EXTRA_PLUGGED is 0. A missing level reads as full. The scale check keeps a scale of
            // 0 from dividing by zero.
            low = scale > 0 && level * 100 / scale <= LOW_PERCENT && intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) == 0;
        }
        if (low) {
            CWGuideWindowManager.getInstance().showGuideWindow(CWGuideWindowManager.TYPE_BATTERY_LOW);
        }
    }
}
