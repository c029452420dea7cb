/*
 * Builds CleanWindowDialog instances bound to an activity, always with the CleanWindowDialog
 * style; the private constructor keeps the class static-only.
 */
package com.ixvonix.lib;

import android.app.Activity;

import com.launcher.themes.livewallpaper.R;

/** Makes the launcher's full-screen dialogs. */
public final class CleanWindowDialogFactory {
    private CleanWindowDialogFactory() {
    }

    public static CleanWindowDialog create(Activity activity) {
        return new CleanWindowDialog(activity, R.style.CleanWindowDialog);
    }
}
