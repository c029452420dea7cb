package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;

/** A boost's result as shown: the memory freed and that amount in percent of the total memory. */
public final class BoostResultInfo {
    public final String freedMemory;
    public final String boostRatio;

    private BoostResultInfo(String freedMemory, String boostRatio) {
        this.freedMemory = freedMemory;
        this.boostRatio = boostRatio;
    }

    public static BoostResultInfo create(long freedBytes) {
        long total = MemoryUtil.getMemoryInfo(LauncherApplication.getInstance()).totalMem;
        long ratio = total <= 0 ? 0 : freedBytes * 100 / total;
        return new BoostResultInfo(MemorySize.from(freedBytes).toString(), ratio + "%");
    }
}
