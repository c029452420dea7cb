/*
 * A guide-window popup callback for the clean-window guide type, whose tool button opens the
 * memory boost screen.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.Intent;

import com.obtetix.lib.mc.activities.MCBoostActivity;

/** The clean popup: its button boosts the memory. */
class CleanPopupCallback extends GuideWindowPopupCallback {
    CleanPopupCallback() {
        super(GuideType.CleanWindowClean);
    }

    @Override
    Intent getToolIntent(Context context) {
        return MCBoostActivity.newIntent(context);
    }
}
