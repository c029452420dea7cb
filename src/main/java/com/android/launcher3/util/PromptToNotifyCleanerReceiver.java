/*
 * Opens a tool screen when a cleaner-prompt notification sends its broadcast: request code 102
 * opens the junk cleaner, 103 the CPU cooler and 104 the battery screen. Each launch then records
 * a click event and flushes analytics. Broadcasts without the extra or with any other code do
 * nothing.
 */
package com.android.launcher3.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvonix.lib.InterstitialIntentFactory;
import com.ixvonix.lib.AnalyticsHelper;
import com.ixvonix.lib.ToolUtil;
import com.obtetix.lib.mc.activities.MCBatteryActivity;
import com.obtetix.lib.mc.activities.MCBatteryResultActivity;
import com.obtetix.lib.mc.activities.MCCleanerActivity;
import com.obtetix.lib.mc.activities.MCCoolerActivity;
import com.obtetix.lib.mc.activities.MCCoolerResultActivity;

public final class PromptToNotifyCleanerReceiver extends BroadcastReceiver {

    /**
     * Holds no members; the private constructor means this field is the only instance.
     */
    public static final Companion companion = new Companion();
    public static final String EXTRA_REQUEST_CODE = "extra_request_code";

    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        // A missing extra gives -1, which the check below rejects before the switch.
        int requestCode = intent.getIntExtra(EXTRA_REQUEST_CODE, -1);

        if(requestCode < 0)
            return;

        // Non-negative codes other than 102, 103 and 104 match no case and are ignored.
        switch (requestCode) {
            case 102:
                Intent cleanIntent = new Intent(MCCleanerActivity.newIntent(context));
                // A receiver's context is not an activity, so the new-task flag is needed for
                // startActivity to succeed.
                cleanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(cleanIntent);
                // Tracked only after the activity has been started, and flushed at once so the
                // event is not lost if the process ends soon after the broadcast.
                AnalyticsHelper.trackEventAndFlush(context, "prompt_cleaner_notification", "prompt_junk_cleaner", "click", null);
                break;

            case 103:
                Intent coolerIntent;
                // Right after a scan, the result screen opens directly instead of the
                // cooler itself.
                if (ToolUtil.shouldSkipScan(context)) {
                    coolerIntent = new InterstitialIntentFactory.InterstitialIntentBuilder(MCCoolerResultActivity.class).setShowResult(true).build(context, null);
                } else {
                    coolerIntent = new Intent(MCCoolerActivity.newIntent(context));
                }

                coolerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(coolerIntent);

                AnalyticsHelper.trackEventAndFlush(context, "prompt_cleaner_notification", "prompt_cpu_cooler", "click", null);
                break;

            case 104:
                Intent batteryIntent;
                // Same skip-scan choice as the cooler branch, leading here to the battery result
                // screen.
                if (ToolUtil.shouldSkipScan(context)) {
                    batteryIntent = new InterstitialIntentFactory.InterstitialIntentBuilder(MCBatteryResultActivity.class).setShowResult(true).build(context, null);
                } else {
                    batteryIntent = new Intent(MCBatteryActivity.newIntent(context));
                }

                batteryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(batteryIntent);

                AnalyticsHelper.trackEventAndFlush(context, "prompt_cleaner_notification", "prompt_battery", "click", null);
                break;
        }
    }
}
