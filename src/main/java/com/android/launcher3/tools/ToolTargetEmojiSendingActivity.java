package com.android.launcher3.tools;

import android.content.Intent;

/** The emoji button. The emoji sending screen is named only in analytics, so the click is recorded alone. */
public class ToolTargetEmojiSendingActivity extends ToolTargetActivity {

    @Override
    String getItem() {
        return "emoji";
    }

    @Override
    Intent getTarget() {
        return null;
    }
}
