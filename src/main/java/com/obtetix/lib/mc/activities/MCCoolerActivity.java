package com.obtetix.lib.mc.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvonix.lib.MemoryUtil;

/** CPU cooler: closes the background apps that keep the CPU busy, then shows the temperature. */
public class MCCoolerActivity extends MCToolActivity {

    public static Intent newIntent(Context context) {
        return intentOf(context, MCCoolerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MemoryUtil.boost(this);
        openResult(MCCoolerResultActivity.class);
    }
}
