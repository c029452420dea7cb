package com.ixvonix.lib;

/** The device's performance as the dashboard's RAM gauge shows it: memory in use, in percent. */
public class PerformanceInfo {
    /** Above this share of memory in use the device counts as slowed down. */
    static final int NORMAL_MAX_PERCENT = 80;

    private final float degree;

    public PerformanceInfo(float degree) {
        this.degree = degree;
    }

    /** The memory in use, 0 to 100. */
    public float getDegree() {
        return degree;
    }

    public boolean isNormal() {
        return degree <= NORMAL_MAX_PERCENT;
    }
}
