/*
 * Empties the cache folders as the screen is created, records the scan and shows the bytes removed
 * on this same screen, with no separate result screen.
 */
package com.obtetix.lib.mc.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvonix.lib.CleanerHelper;
import com.ixvonix.lib.MemorySize;
import com.ixvonix.lib.ToolUtil;
import com.launcher.themes.livewallpaper.R;

/** Junk cleaner: empties the cache folders and shows how much it removed. */
public class MCCleanerActivity extends MCToolActivity {

    public static Intent newIntent(Context context) {
        return intentOf(context, MCCleanerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // clean returns the number of bytes removed, and MemorySize turns it into readable text
        // for the message.
        long cleaned = CleanerHelper.clean(this);
        // The scan is recorded after the clean, as openResult does for the other tools.
        ToolUtil.recordScan(this);
        show(R.string.mc_cleaner_title, getString(R.string.mc_cleaner_result, MemorySize.from(cleaned).toString()));
    }
}
