package com.obtetix.lib.mc.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvonix.lib.MemoryUtil;

/** Battery saver: closes the background apps that drain the battery, then shows its level. */
public class MCBatteryActivity extends MCToolActivity {

    public static Intent newIntent(Context context) {
        return intentOf(context, MCBatteryActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MemoryUtil.boost(this);
        openResult(MCBatteryResultActivity.class);
    }
}
