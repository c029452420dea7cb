package com.android.launcher3.tools;

import android.content.Intent;

/** The lucky box button. The lucky box screen is named only in analytics, so the click is recorded alone. */
public class ToolTargetLuckyBoxActivity extends ToolTargetActivity {

    @Override
    String getItem() {
        return "lucky_box";
    }

    @Override
    Intent getTarget() {
        return null;
    }
}
