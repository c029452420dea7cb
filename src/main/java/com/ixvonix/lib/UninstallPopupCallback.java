package com.ixvonix.lib;

import android.content.Context;
import android.content.Intent;

import com.obtetix.lib.mc.activities.MCCleanerActivity;

/** The uninstall popup: its button cleans the junk that the removed app left. */
class UninstallPopupCallback extends GuideWindowPopupCallback {
    UninstallPopupCallback() {
        super(GuideType.CleanWindowUninstall);
    }

    @Override
    Intent getToolIntent(Context context) {
        return MCCleanerActivity.newIntent(context);
    }
}
