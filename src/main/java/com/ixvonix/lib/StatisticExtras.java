/*
 * Holds the Intent extra key under which PageStatistic stores its StatisticData.
 */
package com.ixvonix.lib;

public final class StatisticExtras {
    public static final String statisticDataKey = "EXTRA_KEY_STATISTIC_DATA";
}
