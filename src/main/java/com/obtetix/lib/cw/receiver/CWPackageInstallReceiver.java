package com.obtetix.lib.cw.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtetix.lib.cw.manager.CWGuideWindowManager;

/** Asks for the uninstall window when an app is removed (not when it is updated). */
public class CWPackageInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            CWGuideWindowManager.getInstance().showGuideWindow(CWGuideWindowManager.TYPE_UNINSTALL);
        }
    }
}
