/*
 * Stores assorted launcher state (flags, timestamps, strings and a float scale) in one private
 * SharedPreferences file named by PREFS_NAME, behind a lazily created singleton. Each accessor
 * fetches the preferences from the application instance on every call, writes through a fresh
 * editor with apply(), and reads with a fixed default when the key is absent. The typed accessors
 * are each tied to one KEY_ constant. The put/get methods ending in 2 accept any key, so all
 * callers share one namespace and must keep each key to a single value type.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.launcher3.LauncherApplication;

/**
 * The object holds no fields. Every value lives in the preferences file, so all callers see each
 * other's writes.
 */
public class MiscPrefs {
    public static MiscPrefs getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * This is the holder idiom. INSTANCE is created when InstanceHolder is first initialized,
     * which happens on the first getInstance call. JVM class initialization guarantees that
     * creation happens once, even with concurrent callers.
     */
    static class InstanceHolder {
        private static final MiscPrefs INSTANCE = new MiscPrefs();

        private InstanceHolder() {
        }
    }

    /**
     * The constructor is private, so getInstance is the only way to obtain the object.
     */
    private MiscPrefs() {
    }

    public SharedPreferences getPrefs() {
        // This requires LauncherApplication.getInstance() to return a usable application object.
        // Android caches SharedPreferences per file name, so looking them up on every call does
        // not reread the file.
        return LauncherApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void putLong2(String key, long value) {
        // apply() updates the in-memory values at once and writes to disk in the background. A
        // read right after sees the new value, but the disk write may not have finished when this
        // returns.
        getPrefs().edit().putLong(key, value).apply();
    }

    public long getLong2(String key) {
        // A missing key reads as 0. A key stored with another type is not converted: putInt2("k",
        // 3) followed by getLong2("k") throws ClassCastException.
        return getPrefs().getLong(key, 0);
    }

    public void putInt2(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public int getInt2(String key) {
        return getPrefs().getInt(key, 0);
    }

    public void putBoolean2(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean2(String key) {
        // A missing key reads as false, so any flag written through putBoolean2 starts off.
        return getPrefs().getBoolean(key, false);
    }

    public void setLandingComplete(boolean complete) {
        getPrefs().edit().putBoolean(KEY_LANDING_COMPLETE, complete).apply();
    }

    public boolean isLandingComplete() {
        return getPrefs().getBoolean(KEY_LANDING_COMPLETE, false);
    }

    public void setRequestApplyTheme(boolean value) {
        getPrefs().edit().putBoolean(KEY_REQUEST_APPLY_THEME, value).apply();
    }

    public boolean isRequestApplyTheme() {
        return getPrefs().getBoolean(KEY_REQUEST_APPLY_THEME, false);
    }

    public void setSentToInstallKikaApps(boolean value) {
        getPrefs().edit().putBoolean(KEY_SENT_TO_INSTALL_KIKA_APPS, value).apply();
    }

    public boolean isSentToInstallKikaApps() {
        return getPrefs().getBoolean(KEY_SENT_TO_INSTALL_KIKA_APPS, false);
    }

    public void setBoostAfterSetupComplete(boolean value) {
        getPrefs().edit().putBoolean(KEY_BOOST_AFTER_SETUP_COMPLETE, value).apply();
    }

    public boolean isBoostAfterSetupComplete() {
        return getPrefs().getBoolean(KEY_BOOST_AFTER_SETUP_COMPLETE, false);
    }

    public boolean isFirstStartLocationRequested() {
        return getPrefs().getBoolean(KEY_FIRST_START_PERMISSION_LOCATION_REQUESTED, false);
    }

    public void setFirstStartLocationRequested(boolean value) {
        getPrefs().edit().putBoolean(KEY_FIRST_START_PERMISSION_LOCATION_REQUESTED, value).apply();
    }

    public boolean isFirstStartStorageRequested() {
        return getPrefs().getBoolean(KEY_FIRST_START_PERMISSION_STORAGE_REQUESTED, false);
    }

    public void setLastLocationLatitude(String latitude) {
        // Coordinates are stored as strings. The getters return an empty string rather than null
        // when nothing was stored.
        getPrefs().edit().putString(KEY_LAST_LOCATION_LATITUDE, latitude).apply();
    }

    public void setLastLocationLongitude(String longitude) {
        getPrefs().edit().putString(KEY_LAST_LOCATION_LONGITUDE, longitude).apply();
    }

    public String getLastLocationLatitude() {
        return getPrefs().getString(KEY_LAST_LOCATION_LATITUDE, "");
    }

    public String getLastLocationLongitude() {
        return getPrefs().getString(KEY_LAST_LOCATION_LONGITUDE, "");
    }

    public void setFirstLaunchTime(long value) {
        getPrefs().edit().putLong(KEY_FIRST_LAUNCH_TIME, value).apply();
    }

    public long getFirstLaunchTime() {
        // Returns 0 when the first launch time was never recorded, so 0 also means "not set". The
        // other long timestamps in this class use the same default.
        return getPrefs().getLong(KEY_FIRST_LAUNCH_TIME, 0L);
    }

    public void setUserPresent(long value) {
        getPrefs().edit().putLong(KEY_USER_PRESENT, value).apply();
    }

    public long getUserPresent() {
        return getPrefs().getLong(KEY_USER_PRESENT, 0L);
    }

    public void setLauncherIconClick(long value) {
        getPrefs().edit().putLong(KEY_LAUNCHER_ICON_CLICK, value).apply();
    }

    public long getLauncherIconClick() {
        return getPrefs().getLong(KEY_LAUNCHER_ICON_CLICK, 0L);
    }

    public void setIconResizeScale(float value) {
        getPrefs().edit().putFloat(KEY_ICON_RESIZE_SCALE, value).apply();
    }

    public float getIconResizeScale() {
        // Defaults to 1.0F, the neutral value for a scale factor, when no scale has been saved.
        return getPrefs().getFloat(KEY_ICON_RESIZE_SCALE, 1.0F);
    }

    public void setLastPromptCleanerTime(long value) {
        getPrefs().edit().putLong(KEY_LAST_PROMPT_CLEANER_TIME, value).apply();
    }

    public void setFirstStartStorageRequested(boolean value) {
        getPrefs().edit().putBoolean(KEY_FIRST_START_PERMISSION_STORAGE_REQUESTED, value).apply();
    }

    public void setDesktopGridStyle(String value) {
        getPrefs().edit().putString(KEY_DESKTOP_GRID_STYLE, value).apply();
    }

    public String getDesktopGridStyle() {
        return getPrefs().getString(KEY_DESKTOP_GRID_STYLE, "");
    }

    public long getLastPromptCleanerTime() {
        return getPrefs().getLong(KEY_LAST_PROMPT_CLEANER_TIME, 0L);
    }

    public void setDisplacementWallpaperUpdateTime(long updateTime) {
        getPrefs().edit().putLong(KEY_DISPLACEMENT_WALLPAPER_UPDATE_TIME, updateTime).apply();
    }

    public long getDisplacementWallpaperUpdateTime() {
        return getPrefs().getLong(KEY_DISPLACEMENT_WALLPAPER_UPDATE_TIME, 0L);
    }

    public void setCurrentDisplacementWallpaper(String wallpaperName, String contentDirectory) {
        // Both values go on one editor and are saved by a single apply(), so the wallpaper name
        // and its content directory are updated together.
        getPrefs().edit().putString(KEY_CURRENT_DISPLACEMENT_WALLPAPER, wallpaperName)
                .putString(KEY_CURRENT_DISPLACEMENT_WALLPAPER_CONTENT_DIR, contentDirectory)
                .apply();
    }


    public void setPreviewDisplacementWallpaperContentDir(String contentDirectory) {
        getPrefs().edit().putString(KEY_PREVIEW_DISPLACEMENT_WALLPAPER_CONTENT_DIR, contentDirectory).apply();
    }

    public String getCurrentDisplacementWallpaper() {
        return getPrefs().getString(KEY_CURRENT_DISPLACEMENT_WALLPAPER, "");
    }

    public String getCurrentDisplacementWallpaperContentDir() {
        return getPrefs().getString(KEY_CURRENT_DISPLACEMENT_WALLPAPER_CONTENT_DIR, "");
    }

    public void setDeviceIdentifier(String identifier) {
        getPrefs().edit().putString(KEY_DEVICE_IDENTIFIER, identifier).apply();
    }

    public String getDeviceIdentifier() {
        return getPrefs().getString(KEY_DEVICE_IDENTIFIER, "");
    }

    public void setLastHighlightSearchBarTimestamp(long timestamp) {
        getPrefs().edit().putLong(KEY_LAST_HIGHLIGHT_SEARCH_BAR_TIMESTAMP, timestamp).apply();
    }

    public long getLastHighlightSearchBarTimestamp() {
        return getPrefs().getLong(KEY_LAST_HIGHLIGHT_SEARCH_BAR_TIMESTAMP, 0);
    }

    // record time user see Rate Us
    private static final String KEY_SHOW_RATE_US_TIME = "pref_show_rate_us_time";

    public void setShowRateUsTime(long showRateUsTime) {
        getPrefs().edit().putLong(KEY_SHOW_RATE_US_TIME, showRateUsTime).apply();
    }

    public long getShowRateUsTime() {
        return getPrefs().getLong(KEY_SHOW_RATE_US_TIME, 0);
    }

    private static final String KEY_SHOW_HOTSEAT_TEXT = "prefShowHotseatText";

    public boolean isShowHotseatText() {
        // Defaults to true, unlike the other booleans here, so the value reads true until the key
        // is explicitly written false.
        return getPrefs().getBoolean(KEY_SHOW_HOTSEAT_TEXT, true);
    }

    public static final String KEY_SHOW_DESKTOP_HANGING_DECORATION_TIMESTAMP = "prefShowDesktopHangingDecorationTimestamp";

    public void setShowDesktopHangingDecorationTimestamp(long timestamp) {
        getPrefs().edit().putLong(KEY_SHOW_DESKTOP_HANGING_DECORATION_TIMESTAMP, timestamp).apply();
    }

    public long getShowDesktopHangingDecorationTimestamp() {
        return getPrefs().getLong(KEY_SHOW_DESKTOP_HANGING_DECORATION_TIMESTAMP, 0);
    }

    public static final String KEY_CM_GAME_COUNT_INFO_UPDATE_TIME = "prefCmGameCountInfoUpdateTime";
    public static final String KEY_GREETING_COUNT_INFO = "prefGreetingCountInfo";
    public static final String KEY_GREETING_COUNT_INFO_UPDATE_TIME = "prefGreetingCountInfoUpdateTime";
    /**
     * These strings are the key names stored on disk. Changing one leaves values saved under the
     * old name unreadable, so they stay exactly as written despite the mixed naming styles.
     */
    public static final String KEY_USER_PRESENT = "pref_user_present";
    public static final String KEY_LAUNCHER_ICON_CLICK = "pref_launcher_icon_click";
    public static final String KEY_UNREAD_MSG_ENABLED = "prefUnreadMsgEnabled";
    public static final String KEY_UNREAD_MSG_RECOMMENDED_LIST_ENABLED = "prefUnreadMsgRecommendedListEnabled";
    public static final String KEY_UNREAD_MSG_COMMON_LIST_ENABLED = "prefUnreadMsgCommonListEnabled";
    public static final String KEY_UNREAD_MSG_REQUEST_PERMISSION_WHEN_LAUNCH_SMS = "prefUnreadMsgRequestPermissionWhenLaunchSms";
    public static final String KEY_UNREAD_MSG_FIRST_LAUNCH_SETTINGS = "prefUnreadMsgFirstLaunchSettings";
    public static final String KEY_CM_GAME_COUNT_INFO = "prefCmGameCountInfo";
    public static final String KEY_EMOJI_LIST_UPDATE_TIE = "pref_emoji_list_update_tie";
    public static final String KEY_FIRST_LAUNCH_TIME = "pref_first_launch_time";
    public static final String KEY_DISPLACEMENT_WALLPAPER_UPDATE_TIME = "prefDisplacementWallpaperUpdateTime";
    public static final String KEY_LANDING_COMPLETE = "prefLandingComplete";
    public static final String KEY_SYNCHRONIZE_DEFAULT_WORKSPACE = "pref_synchronize_default_workspace";
    public static final String KEY_FIRST_START_PERMISSION_STORAGE_REQUESTED = "pref_first_start_permission_storage_requested";
    public static final String KEY_FIRST_START_PERMISSION_LOCATION_REQUESTED = "pref_first_start_permission_location_requested";
    public static final String KEY_APPS_PROMOTE_THEME_ICON_LIST_UPDATE_TIME = "prefAppsPromoteThemeIconListUpdateTime";
    public static final String KEY_REQUEST_APPLY_THEME = "prefRequestApplyTheme";
    public static final String KEY_SENT_TO_INSTALL_KIKA_APPS = "prefSentToInstallKikaApps";
    public static final String KEY_BOOST_AFTER_SETUP_COMPLETE = "prefBoostAfterSetupComplete";
    public static final String KEY_LAST_PROMPT_CLEANER_TIME = "prefLastPromptCleanerTime";
    public static final String KEY_LAST_LOCATION_LATITUDE = "prefLastLocationLatitude";
    public static final String KEY_LAST_LOCATION_LONGITUDE = "prefLastLocationLongitude";
    public static final String KEY_DESKTOP_GRID_STYLE = "pref_desktop_grid_style";
    public static final String KEY_ICON_RESIZE_SCALE = "pref_icon_resize_scale";
    public static final String KEY_CURRENT_DISPLACEMENT_WALLPAPER = "prefCurrentDisplacementWallpaper";
    public static final String KEY_CURRENT_DISPLACEMENT_WALLPAPER_CONTENT_DIR = "prefCurrentDisplacementWallpaperContentDir";
    public static final String KEY_PREVIEW_DISPLACEMENT_WALLPAPER_CONTENT_DIR = "prefPreviewDisplacementWallpaperContentDir";
    public static final String KEY_DEVICE_IDENTIFIER = "prefDeviceIdentifier";
    public static final String KEY_LAST_HIGHLIGHT_SEARCH_BAR_TIMESTAMP = "prefLastHighlightSearchBarTimestamp";
    public static final String KEY_INSTALL_VERSION = "prefInstallVersion";
    public static final String KEY_APP_VERSION = "prefAppVersion";
    /**
     * This is the file name getPrefs opens. Because it is public, any code that opens the same
     * name reaches the same preferences.
     */
    public static final String PREFS_NAME = "misc_prefs";
}
