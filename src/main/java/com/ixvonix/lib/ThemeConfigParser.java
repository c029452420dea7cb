/*
 * Converts a theme's JSON config into a flat map of launcher resource values, all in the one
 * static parse method. Most constants name either the JSON fields that are read or the keys the
 * result map uses, and most written keys hold the same text as the field they come from. A config
 * whose type is not the launcher value yields null, while malformed JSON yields whatever entries
 * were built before the failure.
 */
package com.ixvonix.lib;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeConfigParser {
    private static final String TAG = "zb";

    /**
     * Field names looked up in the JSON: theme_type, theme_attr and live_wallpaper_attr sit in the
     * top-level object, lv_style inside live_wallpaper_attr, mask, foreground and background
     * inside icon_set, and the rest inside launcher_resource_list.
     */
    public static final String THEME_TYPE_NAME = "theme_type";
    public static final String THEME_ATTR_NAME = "theme_attr";
    public static final String LAUNCHER_RESOURCE_LIST_NAME = "launcher_resource_list";
    public static final String WALLPAPER_NAME = "wallpaper";
    public static final String HOTSEAT_BACKGROUND_NAME = "hotseat_background";
    public static final String OVERVIEW_PANEL_BACKGROUND_NAME = "overview_panel_background";
    public static final String ALL_APPS_ICON_NAME = "all_apps_icon";
    public static final String FOLDER_ICON_NAME = "folder_icon";
    public static final String ACTIVE_PAGE_INDICATOR_NAME = "active_page_indicator";
    public static final String INACTIVE_PAGE_INDICATOR_NAME = "inactive_page_indicator";
    public static final String BUBBLE_TEXT_COLOR_NAME = "bubble_text_color";
    public static final String ICON_SET_NAME = "icon_set";
    public static final String MASK_NAME = "mask";
    public static final String FOREGROUND_NAME = "foreground";
    public static final String BACKGROUND_NAME = "background";
    public static final String LIVE_WALLPAPER_ATTR_NAME = "live_wallpaper_attr";
    public static final String LV_STYLE_NAME = "lv_style";
    public static final String DESKTOP_SEARCH_BAR_STROKE_COLOR_NAME = "desktop_search_bar_stroke_color";
    public static final String DESKTOP_SEARCH_BAR_BG_COLOR_NAME = "desktop_search_bar_bg_color";
    public static final String WEATHER_CLOCK_TEXT_COLOR_NAME = "weather_clock_widget_text_color";

    /**
     * Keys in the returned map; the three icon_set parts and lv_style get new names, while the
     * others keep their JSON field name.
     */
    public static final String ACTIVE_PAGE_INDICATOR_KEY = "active_page_indicator";
    public static final String INACTIVE_PAGE_INDICATOR_KEY = "inactive_page_indicator";
    public static final String BUBBLE_TEXT_COLOR_KEY = "bubble_text_color";
    public static final String ICON_SET_MASK_KEY = "icon_set_mask";
    public static final String ICON_SET_FOREGROUND_KEY = "icon_set_foreground";
    public static final String ICON_SET_BACKGROUND_KEY = "icon_set_background";
    public static final String LIVE_WALLPAPER_STYLE_KEY = "live_wallpaper_style";
    public static final String DESKTOP_SEARCH_BAR_STROKE_COLOR_KEY = "desktop_search_bar_stroke_color";
    public static final String DESKTOP_SEARCH_BAR_BG_COLOR_KEY = "desktop_search_bar_bg_color";
    public static final String WEATHER_CLOCK_TEXT_COLOR_KEY = "weather_clock_widget_text_color";
    public static final String WEATHER_CLOCK_BACKGROUND_KEY = "pack_extra_res_weather_clock_widget_background";
    public static final String WEATHER_CLOCK_LEFT_KEY = "pack_extra_res_weather_clock_widget_left";
    public static final String WEATHER_CLOCK_RIGHT_KEY = "pack_extra_res_weather_clock_widget_right";

    public static final String APPLY_ACTION = "apply";

    /**
     * LAUNCHER_NAME is the only theme_type value that gets parsed; the *_ALT_NAME constants are
     * the map keys for the first five resources and match their field names.
     */
    public static final String LAUNCHER_NAME = "launcher";
    public static final String WALLPAPER_ALT_NAME = "wallpaper";
    public static final String HOTSEAT_BACKGROUND_ALT_NAME = "hotseat_background";
    public static final String OVERVIEW_PANEL_BACKGROUND_ALT_NAME = "overview_panel_background";
    public static final String ALL_APPS_ICON_ALT_NAME = "all_apps_icon";
    public static final String FOLDER_ICON_ALT_NAME = "folder_icon";

    /**
     * Returns null when theme_type is present but empty or not the launcher value. Example:
     * {"theme_type":"launcher","theme_attr":{"launcher_resource_list":{"wallpaper":"w1","icon_set":{"mask":"m"}}}}
     * gives {wallpaper=w1, icon_set_mask=m}.
     */
    public static HashMap<Object, String> parseThemeConfig(JSONObject themeConfigObj) {
        HashMap<Object, String> config = new HashMap<>();

        try {
            // getString throws when theme_type is missing, so a config without it ends in the
            // catch and returns the empty map rather than null.
            String type = themeConfigObj.getString(THEME_TYPE_NAME);
            // only support LAUNCHER now
            if (TextUtils.isEmpty(type) || !type.equals(LAUNCHER_NAME)) {
                return null;
            }
            // getJSONObject throws when theme_attr or launcher_resource_list is absent or not an
            // object, which also lands in the catch with an empty map.
            JSONObject themeAttr = themeConfigObj.getJSONObject(THEME_ATTR_NAME);
            JSONObject launcherResList = themeAttr.getJSONObject(LAUNCHER_RESOURCE_LIST_NAME);
            if (launcherResList == null) {
                return config;
            }
            // parse wallpaper
            if (launcherResList.has(WALLPAPER_NAME)) {
                // Present fields are copied as they are, even when the value is an empty string;
                // only the last four blocks below drop empty values.
                config.put(WALLPAPER_ALT_NAME, launcherResList.getString(WALLPAPER_NAME));
            }
            // parse hotseat background
            if (launcherResList.has(HOTSEAT_BACKGROUND_NAME)) {
                config.put(HOTSEAT_BACKGROUND_ALT_NAME, launcherResList.getString(HOTSEAT_BACKGROUND_NAME));
            }
            // parse overview panel background
            if (launcherResList.has(OVERVIEW_PANEL_BACKGROUND_NAME)) {
                config.put(OVERVIEW_PANEL_BACKGROUND_ALT_NAME,launcherResList.getString(OVERVIEW_PANEL_BACKGROUND_NAME));
            }
            // parse all apps icon
            if (launcherResList.has(ALL_APPS_ICON_NAME)) {
                config.put(ALL_APPS_ICON_ALT_NAME, launcherResList.getString(ALL_APPS_ICON_NAME));
            }
            // parse folder icon
            if (launcherResList.has(FOLDER_ICON_NAME)) {
                config.put(FOLDER_ICON_ALT_NAME, launcherResList.getString(FOLDER_ICON_NAME));
            }
            // parse active page indicator
            if (launcherResList.has(ACTIVE_PAGE_INDICATOR_NAME)) {
                config.put(ACTIVE_PAGE_INDICATOR_KEY, launcherResList.getString(ACTIVE_PAGE_INDICATOR_NAME));
            }
            // parse inactive page indicator
            if (launcherResList.has(INACTIVE_PAGE_INDICATOR_NAME)) {
                config.put(INACTIVE_PAGE_INDICATOR_KEY, launcherResList.getString(INACTIVE_PAGE_INDICATOR_NAME));
            }
            // parse bubble text color
            if (launcherResList.has(BUBBLE_TEXT_COLOR_NAME)) {
                config.put(BUBBLE_TEXT_COLOR_KEY, launcherResList.getString(BUBBLE_TEXT_COLOR_NAME));
            }
            // parse icon set
            if (launcherResList.has(ICON_SET_NAME)) {
                // An icon_set that is present but not an object throws here.
                JSONObject iconSet = launcherResList.getJSONObject(ICON_SET_NAME);
                if (iconSet != null) {
                    if (iconSet.has(MASK_NAME)) {
                        config.put(ICON_SET_MASK_KEY, iconSet.getString(MASK_NAME));
                    }
                    if (iconSet.has(FOREGROUND_NAME)) {
                        config.put(ICON_SET_FOREGROUND_KEY, iconSet.getString(FOREGROUND_NAME));
                    }
                    if (iconSet.has(BACKGROUND_NAME)) {
                        config.put(ICON_SET_BACKGROUND_KEY, iconSet.getString(BACKGROUND_NAME));
                    }
                }
            }
            // live wallpaper style
            if (themeConfigObj.has(LIVE_WALLPAPER_ATTR_NAME)) {
                // Read from the top-level config rather than from launcher_resource_list, and
                // stored under a key that differs from its field name.
                JSONObject liveWallpaperAttrObj = themeConfigObj.getJSONObject(LIVE_WALLPAPER_ATTR_NAME);
                if (liveWallpaperAttrObj != null && liveWallpaperAttrObj.has(LV_STYLE_NAME)) {
                    String lvStyle = liveWallpaperAttrObj.getString(LV_STYLE_NAME);
                    if (!TextUtils.isEmpty(lvStyle)) {
                        config.put(LIVE_WALLPAPER_STYLE_KEY, lvStyle);
                    }
                }
            }
            // desktop search bar stroke color
            if (launcherResList.has(DESKTOP_SEARCH_BAR_STROKE_COLOR_NAME)) {
                // Each of these three colors is skipped when empty, so a blank value leaves the
                // key absent instead of mapped to an empty string.
                String desktopSearchBarStrokeColor = launcherResList.getString(DESKTOP_SEARCH_BAR_STROKE_COLOR_NAME);
                if (!TextUtils.isEmpty(desktopSearchBarStrokeColor)) {
                    config.put(DESKTOP_SEARCH_BAR_STROKE_COLOR_KEY, desktopSearchBarStrokeColor);
                }
            }
            // desktop search bar background color
            if (launcherResList.has(DESKTOP_SEARCH_BAR_BG_COLOR_NAME)) {
                String desktopSearchBarBgColor = launcherResList.getString(DESKTOP_SEARCH_BAR_BG_COLOR_NAME);
                if (!TextUtils.isEmpty(desktopSearchBarBgColor)) {
                    config.put(DESKTOP_SEARCH_BAR_BG_COLOR_KEY, desktopSearchBarBgColor);
                }
            }
            // weather clock widget text color
            if (launcherResList.has(WEATHER_CLOCK_TEXT_COLOR_NAME)) {
                String weatherClockWidgetTextColor = launcherResList.getString(WEATHER_CLOCK_TEXT_COLOR_NAME);
                if (!TextUtils.isEmpty(weatherClockWidgetTextColor)) {
                    config.put(WEATHER_CLOCK_TEXT_COLOR_KEY, weatherClockWidgetTextColor);
                }
            }
        } catch (JSONException e) {
            // The map is still returned with every entry added before the failing field, so
            // callers can receive a partial config.
            Log.w(TAG, "Fail to parse theme config", e);
        }

        return config;
    }
}
