package com.ixvonix.lib;

import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.android.launcher3.utils.statistic_data.StatisticData;
import com.obtetix.lib.nxn.widget.MNXNUltimateRecyclerView;

/**
 * The base of the store's card pages: the card list, and the statistic data that the host hands
 * on, which travels to the detail screens under its key (the "bypass" extra).
 */
public abstract class BaseThemeFragment extends BaseFragment implements CardStatisticsSetter {
    protected MNXNUltimateRecyclerView ultimateRecyclerView;
    protected String bypassKey;
    protected Parcelable bypassData;

    @Override
    public void setStatisticData(String key, StatisticData data) {
        bypassKey = key;
        bypassData = data;
    }

    /** Shows the message in place of the cards. */
    protected void showMessage(String message) {
        if (ultimateRecyclerView != null) {
            ultimateRecyclerView.showEmpty(message);
        }
    }

    protected void postToUi(Runnable runnable) {
        if (ultimateRecyclerView != null) {
            ultimateRecyclerView.post(runnable);
        }
    }

    /** Whether the fragment is still on a live screen, so that an answer may be shown. */
    protected boolean isFragmentActive() {
        FragmentActivity activity = getActivity();
        return isAdded() && activity != null && !activity.isFinishing() && getView() != null;
    }
}
