package com.android.launcher3.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.ixvonix.lib.AnalyticsHelper;
import com.ixvonix.lib.LauncherKeys;
import com.ixvonix.lib.Logger;

/** A button of the tools notification: records the click, opens the tool's screen and closes. */
abstract class ToolTargetActivity extends Activity {

    /** The analytics item of the button. */
    abstract String getItem();

    /** The tool's screen, or null when it has none of its own. */
    abstract Intent getTarget();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.trackEventAndFlush(this, LauncherKeys.toolNotification, getItem(), "click", null);
        Intent target = getTarget();
        try {
            if (target != null) {
                startActivity(target);
            }
        } catch (ActivityNotFoundException e) {
            Logger.logException("ToolTarget", "no screen for " + target, e);
        }
        finish();
    }
}
