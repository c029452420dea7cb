/*
 * Picks the boost button's target. When the scan should be skipped, it uses the two-argument
 * result intent. Otherwise it uses the one-argument result intent if memory is clean, and the
 * boost screen if it is not.
 */
package com.android.launcher3.tools;

import android.content.Intent;

import com.ixvonix.lib.MemoryUtil;
import com.ixvonix.lib.ToolUtil;
import com.obtetix.lib.mc.activities.MCBoostActivity;
import com.obtetix.lib.mc.activities.MCBoostResultActivity;

/** The boost button: the boost, or its result while memory is still clean. */
public class ToolTargetBoostActivity extends ToolTargetActivity {

    @Override
    String getItem() {
        return "boost";
    }

    @Override
    Intent getTarget() {
        if (ToolUtil.shouldSkipScan(this)) {
            return MCBoostResultActivity.newIntent(this, true);
        }
        return MemoryUtil.isMemoryClean(this) ? MCBoostResultActivity.newIntent(this) : MCBoostActivity.newIntent(this);
    }
}
