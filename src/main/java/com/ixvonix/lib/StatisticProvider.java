/*
 * Lets a component expose its StatisticData, or null when it has none.
 */
package com.ixvonix.lib;

import android.support.annotation.Nullable;

import com.android.launcher3.utils.statistic_data.StatisticData;

public interface StatisticProvider {
    @Nullable
    StatisticData getStatisticData();
}
