package com.ixvonix.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.android.launcher3.game.GameCenterActivity;
import com.android.launcher3.luckybox.LuckyBoxActivity;
import com.obtetix.lib.mc.activities.MCBatteryActivity;
import com.obtetix.lib.mc.activities.MCCleanerActivity;
import com.obtetix.lib.mc.activities.MCCoolerActivity;

/** The app's own tools that stand in folders as live icons, known by the screen they open. */
public enum KikaWidgetItem {
    BATTERY(MCBatteryActivity.class),
    JUNK_CLEANER(MCCleanerActivity.class),
    CPU_COOLER(MCCoolerActivity.class),
    GAME_CENTER(GameCenterActivity.class),
    LUCKY_BOX(LuckyBoxActivity.class);

    private final Class<?> screen;

    KikaWidgetItem(Class<?> screen) {
        this.screen = screen;
    }

    /** The tool that item opens, or null for any other item. */
    public static KikaWidgetItem fromItem(ShortcutItemInfo item) {
        ComponentName component = item.getTargetComponent();
        if (component != null) {
            for (KikaWidgetItem tool : values()) {
                if (tool.screen.getName().equals(component.getClassName())) {
                    return tool;
                }
            }
        }
        return null;
    }

    /** A folder shortcut that opens this tool. */
    public ShortcutItemInfo makeShortcut(Context context, CharSequence title) {
        ShortcutItemInfo item = new ShortcutItemInfo();
        item.title = title;
        item.intent = new Intent(context, screen).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return item;
    }
}
