package com.ixvonix.lib;

import android.content.Context;
import android.content.Intent;

import com.obtetix.lib.cw.manager.CWGuideWindowManager;

/** The buttons of a clean-window popup: its tool opens and the popup closes, or it just closes. */
abstract class GuideWindowPopupCallback implements CWGuideWindowManager.CWGuideWindowCallback {
    private final GuideType guideType;

    GuideWindowPopupCallback(GuideType guideType) {
        this.guideType = guideType;
    }

    /** The tool's screen. */
    abstract Intent getToolIntent(Context context);

    @Override
    public void onAction(Context context) {
        context.startActivity(getToolIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        GuideWindowPopupController.getInstance(context).dismissWindow(guideType);
        AnalyticsHelper.trackEventAndFlush(context, "battery_window", guideType.name(), "click", null);
    }

    @Override
    public void onClose(Context context) {
        GuideWindowPopupController.getInstance(context).dismissWindow(guideType);
    }
}
