package com.ixvonix.lib;

import android.content.ComponentName;

import com.launcher.themes.livewallpaper.R;
import com.obtetix.lib.mc.activities.MCBatteryActivity;
import com.obtetix.lib.mc.activities.MCBoostActivity;
import com.obtetix.lib.mc.activities.MCCleanerActivity;
import com.obtetix.lib.mc.activities.MCCoolerActivity;

import java.util.HashMap;

/** The icons bundled with the launcher: for its own tools and for common system apps. */
public class AppIconResourceManager {
    private static final AppIconResourceManager instance = new AppIconResourceManager();

    /** Keyed by activity class name, or by package name for a whole app. */
    private final HashMap<String, AppIconResource> icons = new HashMap<>();

    private AppIconResourceManager() {
        icons.put(MCBatteryActivity.class.getName(), new AppIconResource(R.drawable.ic_tool_battery));
        icons.put(MCCleanerActivity.class.getName(), new AppIconResource(R.drawable.ic_tool_junk_cleaner));
        icons.put(MCCoolerActivity.class.getName(), new AppIconResource(R.drawable.ic_tool_cpu_cooler));
        icons.put(MCBoostActivity.class.getName(), new AppIconResource(R.drawable.ic_tool_boost));
        icons.put("com.android.settings", new AppIconResource(R.drawable.ic_default_settings));
    }

    public static AppIconResourceManager getInstance() {
        return instance;
    }

    /** The bundled icon of the component's activity or app, or null when there is none. */
    public AppIconResource getIconResource(ComponentName component) {
        AppIconResource resource = icons.get(component.getClassName());
        return resource != null ? resource : icons.get(component.getPackageName());
    }
}
