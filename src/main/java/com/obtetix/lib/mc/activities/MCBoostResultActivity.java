package com.obtetix.lib.mc.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvonix.lib.BoostResultInfo;
import com.ixvonix.lib.InterstitialIntentFactory;
import com.ixvonix.lib.MemoryUtil;
import com.ixvonix.lib.MiscPrefs;
import com.ixvonix.lib.SetAsDefaultManager;
import com.launcher.themes.livewallpaper.R;

/**
 * The boost's result: the memory the last boost freed, or, opened without a result (memory still
 * clean), the memory in use.
 */
public class MCBoostResultActivity extends MCToolActivity {

    public static Intent newIntent(Context context) {
        return newIntent(context, false);
    }

    public static Intent newIntent(Context context, boolean showResult) {
        return intentOf(context, MCBoostResultActivity.class).putExtra(InterstitialIntentFactory.EXTRA_SHOW_RESULT, showResult);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(InterstitialIntentFactory.EXTRA_SHOW_RESULT, false)) {
            BoostResultInfo info = BoostResultInfo.create(MemoryUtil.getBoostedMemory());
            show(R.string.mc_boost_title, getString(R.string.mc_boost_result, info.freedMemory, info.boostRatio));
            // the first boost after setup offers to set the launcher as default
            if (!MiscPrefs.getInstance().isBoostAfterSetupComplete()) {
                MiscPrefs.getInstance().setBoostAfterSetupComplete(true);
                SetAsDefaultManager.getInstance().onBoostingComplete(this, null);
            }
        } else {
            show(R.string.mc_boost_title, getString(R.string.mc_boost_clean, MemoryUtil.getMemoryUsagePercent(this)));
        }
    }
}
