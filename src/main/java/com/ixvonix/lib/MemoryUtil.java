package com.ixvonix.lib;

import android.app.ActivityManager;
import android.content.Context;

import com.android.launcher3.LauncherApplication;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The device's memory as ActivityManager reports it, and the boost that closes background apps. */
public final class MemoryUtil {
    private static final String KEY_BOOSTED_MEMORY = "mc_boosted_memory";
    private static final String KEY_BOOST_TIME = "mc_boost_time";
    /** After a boost, memory counts as clean for this long. */
    private static final long CLEAN_PERIOD_MS = TimeUnit.MINUTES.toMillis(5);

    private MemoryUtil() {
    }

    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /** Used memory in percent of the total, 0 when the total is unknown. */
    public static int getMemoryUsagePercent(Context context) {
        ActivityManager.MemoryInfo info = getMemoryInfo(context);
        return info.totalMem <= 0 ? 0 : (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    /**
     * Closes the other apps' background processes and records the memory that came free (the rise
     * of available memory), which it returns.
     */
    public static long boost(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long before = getMemoryInfo(context).availMem;
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE && process.pkgList != null) {
                    for (String pkg : process.pkgList) {
                        if (!context.getPackageName().equals(pkg)) {
                            manager.killBackgroundProcesses(pkg);
                        }
                    }
                }
            }
        }
        long freed = Math.max(0, getMemoryInfo(context).availMem - before);
        LauncherFeatureFlags.getPrefs(context).edit().putLong(KEY_BOOSTED_MEMORY, freed)
                .putLong(KEY_BOOST_TIME, System.currentTimeMillis()).apply();
        return freed;
    }

    /** The bytes that the last boost freed. */
    public static long getBoostedMemory() {
        return LauncherFeatureFlags.getPrefs(LauncherApplication.getInstance()).getLong(KEY_BOOSTED_MEMORY, 0);
    }

    /** True shortly after a boost. */
    public static boolean isMemoryClean(Context context) {
        return System.currentTimeMillis() - LauncherFeatureFlags.getPrefs(context).getLong(KEY_BOOST_TIME, 0) < CLEAN_PERIOD_MS;
    }
}
