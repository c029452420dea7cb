/*
 * Flips the debug.show_mem preference and applies the new value to the running launcher's memory
 * overlay, then closes at once without showing anything. With no stored value, the default true is
 * inverted, so the first launch hides the overlay.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.android.launcher3.Launcher;

public class ToggleMemoryOverlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = LauncherFeatureFlags.getPrefs(this);
        boolean newSetting = !prefs.getBoolean("debug.show_mem", true);
        prefs.edit().putBoolean("debug.show_mem", newSetting).apply();
        // The workspace callback is cast to Launcher, and the overlay is updated only when that
        // launcher and its memoryInfoView exist.
        Launcher launcher = (Launcher) LauncherAppState.getInstance().getWorkspaceAdder().getCallback();
        if (launcher != null && launcher.memoryInfoView != null) {
            launcher.memoryInfoView.setVisibility(newSetting ? View.VISIBLE : View.GONE);
        }
        finish();
    }
}
