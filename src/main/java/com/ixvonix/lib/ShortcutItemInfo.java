package com.ixvonix.lib;

import android.content.ComponentName;
import android.content.Intent;

/** An app shortcut on the desktop or in a folder: the intent that it launches. */
public class ShortcutItemInfo extends ItemInfo {
    public Intent intent;

    public ShortcutItemInfo() {
        itemType = ITEM_TYPE_APPLICATION;
    }

    public ComponentName getTargetComponent() {
        return intent == null ? null : intent.getComponent();
    }
}
