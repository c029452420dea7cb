package com.obtetix.lib.mc.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.InterstitialIntentFactory;
import com.ixvonix.lib.ToolUtil;
import com.launcher.themes.livewallpaper.R;

/** The base of the tool screens (boost, junk cleaner, CPU cooler, battery): a title and a message. */
public abstract class MCToolActivity extends BaseActivity {

    /** The intent that opens a tool screen; it starts a new task, as callers outside an activity need. */
    static Intent intentOf(Context context, Class<?> screen) {
        return new Intent(context, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mc_tool);
    }

    protected void show(int titleRes, CharSequence message) {
        ((TextView) findViewById(R.id.mc_title)).setText(titleRes);
        ((TextView) findViewById(R.id.mc_message)).setText(message);
    }

    /** Ends a scan: records it and opens the tool's result screen in place of this one. */
    protected void openResult(Class<?> resultScreen) {
        ToolUtil.recordScan(this);
        startActivity(new InterstitialIntentFactory.InterstitialIntentBuilder(resultScreen).setShowResult(true).build(this, null));
        finish();
    }
}
