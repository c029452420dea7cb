package com.ixvonix.lib;

import com.android.launcher3.utils.statistic_data.StatisticData;

/** A page of cards that carries the statistic data of its host, under the given extra key. */
public interface CardStatisticsSetter {
    void setStatisticData(String key, StatisticData data);
}
