package com.ixvonix.lib;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.concurrent.TimeUnit;

/** What the tool screens share: when the last scan ran, and the battery's state. */
public final class ToolUtil {
    private static final String KEY_LAST_SCAN_TIME = "mc_last_scan_time";
    /** Right after a scan another one finds nothing new: the result page opens instead. */
    private static final long SKIP_SCAN_PERIOD_MS = TimeUnit.MINUTES.toMillis(1);

    private ToolUtil() {
    }

    public static void recordScan(Context context) {
        LauncherFeatureFlags.getPrefs(context).edit().putLong(KEY_LAST_SCAN_TIME, System.currentTimeMillis()).apply();
    }

    public static boolean shouldSkipScan(Context context) {
        return System.currentTimeMillis() - LauncherFeatureFlags.getPrefs(context).getLong(KEY_LAST_SCAN_TIME, 0) < SKIP_SCAN_PERIOD_MS;
    }

    /** The battery level in percent, from the sticky battery broadcast; -1 when unknown. */
    public static int getBatteryLevel(Context context) {
        Intent battery = getBatteryStatus(context);
        int scale = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        return scale <= 0 ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale;
    }

    /** The battery's temperature in whole degrees Celsius, from the sticky battery broadcast. */
    public static int getBatteryTemperature(Context context) {
        Intent battery = getBatteryStatus(context);
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
    }

    private static Intent getBatteryStatus(Context context) {
        return context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
