package com.android.launcher3.tools;

import android.content.Intent;

import com.android.launcher3.luckybox.LuckyBoxActivity;

/** The lucky box button: the lucky box's wheel. */
public class ToolTargetLuckyBoxActivity extends ToolTargetActivity {

    @Override
    String getItem() {
        return "lucky_box";
    }

    @Override
    Intent getTarget() {
        return new Intent(this, LuckyBoxActivity.class);
    }
}
