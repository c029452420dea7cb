package com.ixvonix.lib;

import android.content.Context;
import android.text.format.DateUtils;

/** Records, once a day, that the tools notification is up (its daily active count). */
public final class ToolStatsHelper {
    private static final String KEY_LAST_ACTIVE = "tool_notification_last_active";

    private ToolStatsHelper() {
    }

    public static void prepare(Context context) {
        long last = LauncherFeatureFlags.getPrefs(context).getLong(KEY_LAST_ACTIVE, 0);
        if (!DateUtils.isToday(last)) {
            LauncherFeatureFlags.getPrefs(context).edit().putLong(KEY_LAST_ACTIVE, System.currentTimeMillis()).apply();
            AnalyticsHelper.trackEventAndFlush(context, LauncherKeys.toolNotification, "", "active", null);
        }
    }
}
