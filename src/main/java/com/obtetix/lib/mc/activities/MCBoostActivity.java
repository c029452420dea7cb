/*
 * Frees memory as soon as the screen is created, then records the scan and swaps itself for the
 * boost result screen with the show-result flag set.
 */
package com.obtetix.lib.mc.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvonix.lib.MemoryUtil;

/** Boost: closes the background apps, then shows the memory freed. */
public class MCBoostActivity extends MCToolActivity {

    public static Intent newIntent(Context context) {
        // The NEW_TASK flag lets callers without an activity open the screen.
        return intentOf(context, MCBoostActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The boost runs on the calling thread before the result opens.
        MemoryUtil.boost(this);
        openResult(MCBoostResultActivity.class);
    }
}
