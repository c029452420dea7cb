package com.ixvonix.lib;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.android.launcher3.utils.statistic_data.StatisticData;

/**
 * A screen that carries the StatisticData it was opened with (see PageStatistic) to its pages. A
 * subclass may set its own in {@link #statisticData}.
 */
public abstract class StatisticActivity extends BaseActivity implements StatisticProvider {
    protected StatisticData statisticData;

    @Override
    public StatisticData getStatisticData() {
        if (statisticData == null) {
            Intent intent = getIntent();
            statisticData = intent == null ? null : extractStatisticData(intent.getExtras());
        }
        return statisticData;
    }

    /** The StatisticData that the extras carry (see PageStatistic), or null. */
    protected StatisticData extractStatisticData(Bundle extras) {
        Parcelable data = extras == null ? null : extras.getParcelable(StatisticExtras.statisticDataKey);
        return data instanceof StatisticData ? (StatisticData) data : null;
    }
}
