package com.ixvonix.lib;

import android.content.Intent;

import com.android.launcher3.utils.statistic_data.StatisticData;

/** A screen that carries the StatisticData it was opened with (see PageStatistic) to its pages. */
public abstract class StatisticActivity extends BaseActivity implements StatisticProvider {

    @Override
    public StatisticData getStatisticData() {
        Intent intent = getIntent();
        return intent == null ? null : (StatisticData) intent.getParcelableExtra(StatisticExtras.statisticDataKey);
    }
}
