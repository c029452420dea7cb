package com.ixvonix.lib;

/** Keys of the content service's lists. */
public final class ApiConstants {
    /** The store's default layout list. */
    public static final String THEME_CENTER_FETCH_KEY = "themeCenter";
    /** The store's "hot" and "new" theme layouts. */
    public static final String HOT_WALLPAPER_KEY = "hotThemes";
    public static final String NEW_WALLPAPER_KEY = "newThemes";
    /** The locker and font layouts. */
    public static final String LOCKER_KEY = "lockers";
    public static final String FONT_KEY = "fonts";
    /** The store's category layout. */
    public static final String CATEGORY_KEY = "iJsW4fZRdH";
    /** The recommend lists of new and hot themes. */
    public static final String QUERY_KEY_LAUNCHER_TOP_NEW_TEMPLATE = "topNewTemplate";
    public static final String QUERY_KEY_LAUNCHER_TOP_HOT_TEMPLATE = "topHotTemplate";
    /** The recommend list of live wallpapers. */
    public static final String LIVE_WALLPAPER_KEY = "t-EL6RH_qS";
    public static final String DISPLACEMENT_WALLPAPER_LIST_PARAM = "displacement";
    /** The sponsored themes' layout. */
    public static final String AD_THEME_API_PATH = "adThemes";

    private ApiConstants() {
    }
}
