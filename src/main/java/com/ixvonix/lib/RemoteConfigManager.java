/*
 * Serves launcher feature switches, counters and JSON rule strings from Firebase Remote Config,
 * falling back to defaults registered locally. One instance, built lazily through SingletonHolder,
 * initializes Firebase, fills configDefaults once, hands that map to the library and starts a
 * fetch. Every read through getConfigString or getConfigLong repeats the setup check and requests
 * another fetch, so values activated by a finished fetch appear on later reads. A successful fetch
 * activates the fetched values, may log a one-time analytics event when the test value changed,
 * and pushes the current ad rules into AdUnitCache. Each getter applies its own fallback for empty
 * or unparseable remote values.
 */
package com.ixvonix.lib;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RemoteConfigManager {
    /**
     * Holds the same literal as VALUE_ON, the value that isSwitchOn compares against.
     */
    public static final String ON_VALUE = "on";

    private static final String LOG_TAG = "ox";

    private static final int DEFAULT_CLEAN_APP_POPUP_COUNT = 0;
    /**
     * 3 * 60 * 60 = 10800 seconds. It is registered as a string in configDefaults and also
     * returned directly when parsing fails.
     */
    private static final int DEFAULT_UNCHARGED_POPUP_INTERVAL_SEC = 3 * 60 * 60;  // 3 hours.
    private static final int DEFAULT_UNINSTALL_APP_POPUP_COUNT = 0;
    private static final int DEFAULT_UNCHARGED_POPUP_COUNT = 0;
    private static final int DEFAULT_BATTERY_LOW_APP_POPUP_COUNT = 0;
    private static final String DEFAULT_BADGE_FOR_APPS = "";
    private static final String DEFAULT_BADGE_FOR_THEME_CENTER_ITEMS = "";
    private static final String DEFAULT_SHOW_ALL_APPS_BANNER_AD = "off";
    private static final String DEFAULT_PROMOTE_THEME_ICON_SWITCH = "on";
    /**
     * Fallback JSON for the promoted theme icon list. It is registered as this key's default, and
     * getAppsPromoteThemeIconListInfo returns it when the remote value is empty.
     */
    private static final String DEFAULT_APPS_PROMOTE_THEME_ICON_LIST_JSON = "{\"apps_promote_theme_icon_list\":[{\"icon\":\"Blood-Wolf-King.gif\",\"icon_type\":\"gif\",\"theme_package\":\"com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.blood.wolf.king\",\"recommend_key\":\"XSV16hctRf\"},{\"icon\":\"Cute-Kitty-Cat.gif\",\"icon_type\":\"gif\",\"theme_package\":\"com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.cute.kitty.cat\",\"recommend_key\":\"PZxXMBldD5\"},{\"icon\":\"cute-panda.gif\",\"icon_type\":\"gif\",\"theme_package\":\"com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.cute.panda\",\"recommend_key\":\"FCnLaMOg4R\"},{\"icon\":\"emoji.gif\",\"icon_type\":\"gif\",\"theme_package\":\"com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.zipper.smiley.emoji\",\"recommend_key\":\"hdTDBkyZSi\"},{\"icon\":\"Fire-Weed-Rasta.gif\",\"icon_type\":\"gif\",\"theme_package\":\"com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.fire.weed.rasta\",\"recommend_key\":\"w80MakpKZI\"},{\"icon\":\"glitter_love.gif\",\"icon_type\":\"gif\",\"theme_package\":\"com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.live.glitter.love\",\"recommend_key\":\"GRcIP0qSUd\"},{\"icon\":\"Glitter-Galaxy.gif\",\"icon_type\":\"gif\",\"theme_package\":\"com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.glitter.galaxy.unicorn\",\"recommend_key\":\"AISh-4BYQY\"},{\"icon\":\"Pink-Cute-Kitty.gif\",\"icon_type\":\"gif\",\"theme_package\":\"com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.pink.cute.kitty\",\"recommend_key\":\"31xFTiDWpl\"},{\"icon\":\"Pink-Shiny-Eiffel-Paris.gif\",\"icon_type\":\"gif\",\"theme_package\":\"com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.pink.shiny.eiffel.paris\",\"recommend_key\":\"lC-t2lxpit\"},{\"icon\":\"Smoke-Heart.gif\",\"icon_type\":\"gif\",\"theme_package\":\"com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.smoke.heart\",\"recommend_key\":\"FmnHYgWvKI\"}]}\n";
    private static final String DEFAULT_LOCKER_DEFAULT_SWITCH = "off";
    private static final String DEFAULT_LOCKER_FORCE_SWITCH = "off";
    private static final String EMPTY_BADGE = "";
    private static final String DEFAULT_SHOW_BACK_WORKSPACE_FROM_ALL_APPS_AD = "off";
    private static final String DEFAULT_APPS_PROMOTE_THEME_ICON_ENABLED = "on";
    private static final String DEFAULT_RECOMMEND_PANEL_FB_AD = "on";
    private static final String DEFAULT_ALL_APPS_FB_AD = "on";
    private static final String DEFAULT_FOLDER_FB_AD = "on";
    private static final String DEFAULT_LOCKER_BANNER_FB_AD = "on";
    private static final String DEFAULT_SEARCH_BANNER_FB_AD = "on";
    private static final String DEFAULT_FOLDER_EXCHANGE_AD = "on";
    private static final int DEFAULT_FONT_REMOVE_DELAY_SEC = 5;
    private static final String DEFAULT_SHOW_THEME_STORE_MORE_TAG = "on";
    private static final String DEFAULT_CAMPAIGN_GOOGLE_THEME_KEY = "2d1mg9dpKd";
    private static final String DEFAULT_CAMPAIGN_YOUTUBE_THEME_KEY = "2d1mg9dpKd";
    private static final String KEY_TEST_VALUE = "test_value";
    private static final String DEFAULT_EMPTY_JSON_ARRAY = "[]";
    private static final String KEY_SEARCH_RECOMMEND_TYPE = "search_recommend_type";
    private static final String KEY_LOAD_REMOTE_PROVIDER = "load_remote_provider";
    private static final String KEY_SHOW_FB_SHOT_LINK_IN_TOP_SITE = "show_fb_shot_link_in_top_site";
    private static final String KEY_AUTO_DESTROY_AD_TIMER_TIME_IN_SEC = "auto_destroy_ad_timer_time_in_sec";
    private static final String KEY_FOLDER_SMART_BANNER_EXPERIMENT = "folder_smart_banner_experiment";
    private static final String KEY_GAME_PAGE_ID = "game_page_id"; // long
    private static final String KEY_FUN_BOX_GAME_PREFIX = "fun_box_game_prefix";
    private static final int DEFAULT_GAME_PAGE_ID = 1;
    private static final String KEY_WALLPAPEER_3D_STYLE = "wallpapeer_3d_style";
    private static final int DEFAULT_WALLPAPER_3D_STYLE = 1;
    private static final String KEY_SHOW_MEET_MY_SHOP_SHORTCUT = "show_meet_my_shop_shortcut";
    private static final String KEY_SHOW_3DWALLPAPER_PREVIEW = "show_3dwallpaper_preview";
    private static final String KEY_SHOW_DASHBOARD_RECOMMEND_THEME_GIF = "show_dashboard_recommend_theme_gif";
    private static final String KEY_SHOW_FOLDER_RECOMMEND_THEME_GIF = "show_folder_recommend_theme_gif";
    private static final String KEY_SHOW_DESKTOP_HANGING_DECORATION = "show_desktop_hanging_decoration";
    private static final String KEY_CM_GAME_AD_SHOW_INFO = "cm_game_ad_show_info";
    private static final String KEY_LAUNCHER_AD_RULES = "launcher_ad_rules";
    private static final String DEFAULT_SHOW_3DWALLPAPER_PREVIEW = "off";
    private static final String DEFAULT_SHOW_DASHBOARD_RECOMMEND_THEME_GIF = "off";
    private static final String DEFAULT_ALL_APPS_OXBANNER = "off";
    private static final String DEFAULT_GREETING_AD_LOAD_TIMEOUT_MS = "5000";
    private static final int DEFAULT_GREETING_MAX_COUNT = 6;
    private static final long DEFAULT_GREETING_INTERVAL_SEC = 60 * 60L;  // 1 hour.
    private static final String DEFAULT_SHOW_MEET_MY_SHOP_SHORTCUT = "off";
    private static final String LOCKER_FORCE_OFF = "off";
    private static final String DEFAULT_LOAD_REMOTE_PROVIDER = "off";
    private static final int DEFAULT_SEARCH_RECOMMEND_TYPE = 0;
    private static final String DEFAULT_PROMPT_CLEANER_NOTIFICATION = "off";
    private static final String DEFAULT_ENABLE_RATE_US_DIALOG = "off";
    private static final String DEFAULT_RATE_US_DIALOG_CONFIG_JSON = "{\"data\":[{\"auto_rate_us_delay_time\":\"24\"}]}\n";
    private static final String DEFAULT_ENABLE_CLEAR_DEFAULT_LAUNCHER = "off";
    private static final int AD_TYPE_TWO = 2;
    private static final int AD_TYPE_THREE = 3;
    private static final int FALLBACK_SEARCH_RECOMMEND_TYPE = 0;
    private static final int DEFAULT_BANNER_AD_TYPE = 0;
    private static final int DEFAULT_LUCKY_BOX_AD_TYPE = 1;
    private static final int DEFAULT_MC_BOOST_POPUP_AD_TYPE = 1;
    private static final String DEFAULT_FUN_BOX_GAME_PREFIX = "http://funbox.example/";
    private static final String VALUE_ON = "on";
    private static final String VALUE_OFF = "off";
    private static final String DEFAULT_SHOW_FB_SHOT_LINK_IN_TOP_SITE = "off";
    private static final String DEFAULT_ENABLE_GO_TO_WALLPAPER_AT_START_UP = "off";
    private static final String DEFAULT_TEST_VALUE = "off";
    private static final String CLEAR_DEFAULT_LAUNCHER_ON = "on";
    private static final String DEFAULT_USER_PRESENT_PUSH = "";
    /**
     * Default ad unit rules JSON, registered under KEY_LAUNCHER_AD_RULES. After each successful
     * fetch it is also handed to AdUnitCache as the default rules, next to the remote rules.
     */
    private static final String DEFAULT_LAUNCHER_AD_RULES_JSON =
            "{\"adunits\":[{\"name\":\"all_apps_top_banner\",\"cache_switch\":1,\"cache_trigger\":13,\"cache_waterfall\":[{\"demand_source\":\"bidder\",\"unitID\":\"1000017\",\"timeout\":10000,\"cache_interval\":3600},{\"demand_source\":\"adx\",\"unitID\":\"/YOUR_NETWORK_CODE/YOUR_APP/launcher_allapps_banner\",\"timeout\":10000,\"cache_interval\":0},{\"demand_source\":\"admob\",\"unitID\":\"YOUR_ADMOB_UNIT_ID_1\",\"timeout\":10000,\"cache_interval\":0}],\"display_parallel\":{\"demands\":[{\"demand_source\":\"bidder\",\"unitID\":\"1000017\"},{\"demand_source\":\"adx\",\"unitID\":\"/YOUR_NETWORK_CODE/YOUR_APP/launcher_allapps_banner\"},{\"demand_source\":\"admob\",\"unitID\":\"YOUR_ADMOB_UNIT_ID_1\"}],\"timeToServe\":1000,\"serveIndex\":1}},{\"name\":\"folder_bottom_banner\",\"cache_switch\":1,\"cache_trigger\":9,\"cache_waterfall\":[{\"demand_source\":\"bidder\",\"unitID\":\"1000033\",\"timeout\":5000,\"cache_interval\":3600},{\"demand_source\":\"adx\",\"unitID\":\"/YOUR_NETWORK_CODE/YOUR_APP/launcher_folder_banner\",\"timeout\":5000,\"cache_interval\":0},{\"demand_source\":\"admob\",\"unitID\":\"YOUR_ADMOB_UNIT_ID_2\",\"timeout\":5000,\"cache_interval\":0}],\"display_parallel\":{\"demands\":[{\"demand_source\":\"bidder\",\"unitID\":\"1000033\"},{\"demand_source\":\"adx\",\"unitID\":\"/YOUR_NETWORK_CODE/YOUR_APP/launcher_folder_banner\"},{\"demand_source\":\"admob\",\"unitID\":\"YOUR_ADMOB_UNIT_ID_2\"}],\"timeToServe\":1000,\"serveIndex\":2}},{\"name\":\"widget_mid_rect\",\"cache_switch\":1,\"cache_trigger\":13,\"cache_waterfall\":[{\"demand_source\":\"adx\",\"unitID\":\"/YOUR_NETWORK_CODE/YOUR_APP/launcher_widget_rect\",\"timeout\":5000,\"cache_interval\":0},{\"demand_source\":\"admob\",\"unitID\":\"YOUR_ADMOB_UNIT_ID_3\",\"timeout\":5000,\"cache_interval\":0}],\"display_parallel\":{\"demands\":[{\"demand_source\":\"adx\",\"unitID\":\"/YOUR_NETWORK_CODE/YOUR_APP/launcher_widget_rect\"},{\"demand_source\":\"admob\",\"unitID\":\"YOUR_ADMOB_UNIT_ID_3\"}],\"timeToServe\":1000,\"serveIndex\":1}},{\"name\":\"lucky_box_cp\",\"cache_switch\":0,\"cache_trigger\":0,\"cache_waterfall\":[],\"display_parallel\":{\"demands\":[{\"demand_source\":\"admob\",\"unitID\":\"YOUR_ADMOB_UNIT_ID_4\"},{\"demand_source\":\"admob\",\"unitID\":\"YOUR_ADMOB_UNIT_ID_5\"},{\"demand_source\":\"admob\",\"unitID\":\"YOUR_ADMOB_UNIT_ID_6\"}],\"timeToServe\":6000,\"serveIndex\":1}},{\"name\":\"junk_cleaner_popup_cp\",\"cache_switch\":0,\"cache_trigger\":0,\"cache_waterfall\":[],\"display_parallel\":{\"demands\":[{\"demand_source\":\"admob\",\"unitID\":\"YOUR_ADMOB_UNIT_ID_7\"},{\"demand_source\":\"admob\",\"unitID\":\"YOUR_ADMOB_UNIT_ID_8\"},{\"demand_source\":\"admob\",\"unitID\":\"YOUR_ADMOB_UNIT_ID_9\"}],\"timeToServe\":7000,\"serveIndex\":1}},{\"name\":\"notification_cleaner_cp\",\"cache_switch\":0,\"cache_trigger\":0,\"cache_waterfall\":[],\"display_parallel\":{\"demands\":[{\"demand_source\":\"admob\",\"unitID\":\"YOUR_ADMOB_UNIT_ID_10\"},{\"demand_source\":\"admob\",\"unitID\":\"YOUR_ADMOB_UNIT_ID_11\"},{\"demand_source\":\"admob\",\"unitID\":\"YOUR_ADMOB_UNIT_ID_12\"}],\"timeToServe\":7000,\"serveIndex\":1}},{\"name\":\"launcher_detail_banner\",\"cache_switch\":0,\"cache_trigger\":0,\"cache_waterfall\":[],\"display_parallel\":{\"demands\":[{\"demand_source\":\"admob\",\"unitID\":\"YOUR_ADMOB_UNIT_ID_13\"},{\"demand_source\":\"admob\",\"unitID\":\"YOUR_ADMOB_UNIT_ID_14\"},{\"demand_source\":\"admob\",\"unitID\":\"YOUR_ADMOB_UNIT_ID_15\"}],\"timeToServe\":0,\"serveIndex\":1}}]}";

    /**
     * Default greeting ad switches JSON, returned by getGreetingAdSwitches when the remote string
     * is empty or Remote Config is unavailable.
     */
    private static final String DEFAULT_GREETING_AD_SWITCHES_JSON =
            "{\"version\":1,\"adSwitch\":[{\"redirectType\":1,\"ad\":\"on\"},{\"redirectType\":2,\"ad\":\"on\"},{\"redirectType\":3,\"ad\":\"on\"},{\"redirectType\":4,\"ad\":\"on\"},{\"redirectType\":5,\"ad\":\"on\"}]}";

    private static final String DEFAULT_SHOW_INCALL_THEME_DETAIL_AD = "off";
    /**
     * Constant false. It is the result for empty values in the private key checks, and it fixes
     * which branch the oxbanner default takes.
     */
    private static final boolean DEFAULT_FALSE = false;

    private static final String KEY_SHOW_GREETING = "show_greeting";  // String.
    private static final String DEFAULT_SHOW_GREETING = "off";
    private static final String KEY_SHOW_GREETING_MAX_COUNT_ONE_DAY = "show_greeting_max_count_one_day";  // int.
    private static final String KEY_SHOW_GREETING_INTERVAL_SEC = "show_greeting_interval_sec";  // long.
    private static final String KEY_GREETING_VIEW_MAX_LOAD_AD_TIME_MS = "greeting_view_max_load_ad_time_ms"; // long.
    private static final String KEY_GREETING_RULES = "greeting_rules"; // String.
    private static final String KEY_GREETING_AD_SWITCHES = "greeting_ad_switches"; // String.

    private static final String KEY_UNINSTALL_APP_POPUP_COUNT = "uninstall_app_popup_count";  // int.
    private static final String KEY_UNCHARGED_POPUP_INTERVAL_SEC = "uncharged_popup_interval_sec";  // int.
    private static final String KEY_UNCHARGED_POPUP_COUNT = "uncharged_popup_count";  // int.
    private static final String KEY_BATTERY_LOW_APP_POPUP_COUNT = "battery_low_app_popup_count";  // int.
    private static final String KEY_CLEAN_APP_POPUP_COUNT = "clean_app_popup_count";  // int.
    private static final String KEY_BADGE_FOR_APPS = "badge_for_apps"; // String.
    private static final String KEY_BADGE_FOR_THEME_CENTER_ITEMS = "badge_for_theme_center_items"; // String.
    private static final String KEY_SHOW_ALL_APPS_BANNER_AD = "show_all_apps_banner_ad";  // String.
    private static final String KEY_ENABLE_ALL_APPS_OXBANNER = "enable_all_apps_oxbanner"; // String
    private static final String KEY_LOCKER_DEFAULT_SWITCH = "locker_default_switch";  // String.
    private static final String KEY_LOCKER_FORCE_SWITCH = "locker_force_switch";  // String.
    private static final String KEY_SHOW_BACK_WORKSPACE_FROM_ALL_APPS_AD = "show_back_workspace_from_all_apps_ad";  // String.
    private static final String KEY_SHOW_BACK_WORKSPACE_FROM_ALL_APPS_AD_INTERVAL = "show_back_workspace_from_all_apps_ad_interval";  // long.
    private static final String KEY_APPS_PROMOTE_THEME_ICON_ENABLED = "apps_promote_theme_icon_enabled";  // String.
    private static final String KEY_APPS_PROMOTE_THEME_ICON_LIST_INFO = "apps_promote_theme_icon_list_info";  // String.

    private static final String KEY_ENABLE_RATE_US_DIALOG = "enable_rate_us_dialog"; // String.
    private static final String KEY_RATE_US_DIALOG_AUTO_SHOW_CONFIG = "rate_us_dialog_auto_show_config"; // String.
    private static final String KEY_ENABLE_CLEAR_DEFAULT_LAUNCHER = "enable_clear_default_launcher"; // String.

    /**
     * 3600 * 1000 = 3,600,000. It is registered as a string and parsed back to a long by
     * getShowBackWorkspaceFromAllAppsAdInterval.
     */
    private static final long DEFAULT_SHOW_BACK_WORKSPACE_INTERVAL_MS = 3600 * 1000L;
    private static final String KEY_SHOW_INCALL_THEME_DETAIL_AD = "show_incall_theme_detail_ad";  // String.
    private static final String KEY_SHOW_PROMPT_CLEANER_NOTIFICATION = "show_prompt_cleaner_notification";  // String.
    private static final String KEY_USER_PRESENT_PUSH = "user_present_push"; // String.
    private static final String KEY_ENABLE_ALL_APPS_FB_AD = "enable_all_apps_fb_ad"; // String
    private static final String KEY_ENABLE_FOLDER_FB_AD = "enable_folder_fb_ad"; // String
    private static final String KEY_ENABLE_RECOMMEND_PANEL_FB_AD = "enable_recommend_panel_fb_ad"; // String
    private static final String KEY_ENABLE_LOCKER_BANNER_FB_AD = "enable_locker_banner_fb_ad"; // String
    private static final String KEY_FOLDER_AD_TYPE = "folder_ad_type"; // int
    private static final String KEY_RECOMMEND_AD_TYPE = "recommend_ad_type"; // int
    private static final String KEY_LOCKER_BANNER_AD_TYPE = "locker_banner_ad_type"; // int
    private static final String KEY_APP_LOCK_BANNER_AD_TYPE = "app_lock_banner_ad_type"; // int
    private static final String KEY_LUCKY_BOX_AD_TYPE = "lucky_box_ad_type"; // int
    private static final String KEY_MC_BOOST_POPUP_AD_TYPE = "mc_boost_popup_ad_type"; // int

    private static final String KEY_FONT_REMOVE_DELAY_SEC = "font_remove_delay_sec"; // int
    private static final String KEY_SHOW_THEME_STORE_MORE_TAG = "show_theme_store_more_tag"; // String.
    private static final String KEY_CAMPAIGN_GOOGLE_ADS_THEME_KEY = "campaign_google_ads_theme_key"; // String.
    private static final String KEY_CAMPAIGN_YOUTUBE_ADS_THEME_KEY = "campaign_youtube_ads_theme_key"; // String.
    private static final String KEY_ENABLE_GO_TO_WALLPAPER_AT_START_UP = "enable_go_to_wallpaper_at_start_up"; // String
    private static final String KEY_SHOW_INSTALLED_PKG_DETAIL_STARTUP = "show_installed_pkg_detail_startup"; // String
    private static final String KEY_DETAIL_REDIRECT_FROM_STARTUP = "detail_redirect_from_startup"; // String
    private static final String DEFAULT_SHOW_INSTALLED_PKG_DETAIL_STARTUP = "on";
    private static final String KEY_ENABLE_SEARCH_BANNER_FB_AD = "enable_search_banner_fb_ad"; // String
    private static final String KEY_ENABLE_FOLDER_EXCHANGE_AD = "enable_folder_exchange_ad"; // String

    /**
     * Wall-clock milliseconds taken when the Remote Config instance was obtained. It is set only
     * on the pass through initDefaults that finds remoteConfig null, and the success listener
     * subtracts it to report the load time.
     */
    private long LOAD_START_TIME_MS;

    /**
     * Null until initDefaults obtains the library instance. Readers check it and use their own
     * passed default while it is null.
     */
    @Nullable
    private FirebaseRemoteConfig remoteConfig = null;

    /**
     * Key-to-default map with mixed value types. Most values are strings, but the greeting count,
     * game page id and several ad types are Integers, and the greeting interval is a Long. Getters
     * cast the entry to String, so only string-valued keys can be read through them or through
     * isSwitchOn; a numeric default there would throw ClassCastException.
     */
    private final Map<String, Object> configDefaults = new HashMap<String, Object>();

    /**
     * 3600 seconds, passed to fetch as the cache expiry. The library therefore reuses fetched
     * values younger than an hour instead of going to the network on every call.
     */
    private final static long FETCH_CACHE_EXPIRY_SEC = TimeUnit.HOURS.toSeconds(1); // 1 hour in seconds.
    /**
     * 3600 seconds. It is stored as a string default and returned when the remote auto-destroy
     * value fails to parse.
     */
    private final static long DEFAULT_AUTO_DESTROY_AD_TIMER_SEC_LONG =
            TimeUnit.HOURS.toSeconds(1L);

    /**
     * Firebase is initialized with the application instance before initDefaults calls
     * FirebaseRemoteConfig.getInstance, which needs an initialized app.
     */
    private RemoteConfigManager() {
        FirebaseApp.initializeApp(LauncherApplication.getInstance());
        initDefaults();
    }

    /**
     * The first call triggers class initialization of SingletonHolder. The JVM runs that
     * initialization once, so every caller receives the same instance.
     */
    public static synchronized RemoteConfigManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Repeatable setup, reached from the constructor and from every getConfigString or
     * getConfigLong call. The size check keeps the map from being refilled, and the null check
     * limits Remote Config setup to the pass that first obtains an instance.
     */
    private void initDefaults() {
        // Runs only while the map is empty, so after the first fill all these puts are skipped.
        if (configDefaults.size() == 0) {
            configDefaults.put(KEY_SHOW_GREETING, DEFAULT_SHOW_GREETING);
            configDefaults.put(KEY_GREETING_VIEW_MAX_LOAD_AD_TIME_MS, DEFAULT_GREETING_AD_LOAD_TIMEOUT_MS);
            configDefaults.put(KEY_SHOW_GREETING_MAX_COUNT_ONE_DAY, DEFAULT_GREETING_MAX_COUNT);
            // Stored as a Long, which matches the getLong read in getGreetingIntervalSec.
            configDefaults.put(KEY_SHOW_GREETING_INTERVAL_SEC, DEFAULT_GREETING_INTERVAL_SEC);
            // Popup counts are registered as strings because their getters read them with
            // getConfigString and then parse them.
            configDefaults.put(KEY_UNINSTALL_APP_POPUP_COUNT, String.valueOf(DEFAULT_UNINSTALL_APP_POPUP_COUNT));
            configDefaults.put(KEY_UNCHARGED_POPUP_COUNT, String.valueOf(DEFAULT_UNCHARGED_POPUP_COUNT));
            configDefaults.put(KEY_UNCHARGED_POPUP_INTERVAL_SEC, String.valueOf(DEFAULT_UNCHARGED_POPUP_INTERVAL_SEC));
            configDefaults.put(KEY_BATTERY_LOW_APP_POPUP_COUNT, String.valueOf(DEFAULT_BATTERY_LOW_APP_POPUP_COUNT));
            configDefaults.put(KEY_CLEAN_APP_POPUP_COUNT, String.valueOf(DEFAULT_CLEAN_APP_POPUP_COUNT));
            configDefaults.put(KEY_BADGE_FOR_APPS, DEFAULT_BADGE_FOR_APPS);
            configDefaults.put(KEY_BADGE_FOR_THEME_CENTER_ITEMS, DEFAULT_BADGE_FOR_THEME_CENTER_ITEMS);
            configDefaults.put(KEY_SHOW_ALL_APPS_BANNER_AD, DEFAULT_SHOW_ALL_APPS_BANNER_AD);
            configDefaults.put(KEY_LOCKER_DEFAULT_SWITCH, DEFAULT_LOCKER_DEFAULT_SWITCH);
            configDefaults.put(KEY_LOCKER_FORCE_SWITCH, DEFAULT_LOCKER_FORCE_SWITCH);
            configDefaults.put(KEY_SHOW_BACK_WORKSPACE_FROM_ALL_APPS_AD, DEFAULT_SHOW_BACK_WORKSPACE_FROM_ALL_APPS_AD);
            configDefaults.put(KEY_SHOW_BACK_WORKSPACE_FROM_ALL_APPS_AD_INTERVAL, String.valueOf(DEFAULT_SHOW_BACK_WORKSPACE_INTERVAL_MS));
            configDefaults.put(KEY_APPS_PROMOTE_THEME_ICON_ENABLED, DEFAULT_APPS_PROMOTE_THEME_ICON_ENABLED);
            configDefaults.put(KEY_APPS_PROMOTE_THEME_ICON_LIST_INFO, String.valueOf(DEFAULT_APPS_PROMOTE_THEME_ICON_LIST_JSON));

            configDefaults.put(KEY_SHOW_INCALL_THEME_DETAIL_AD, DEFAULT_SHOW_INCALL_THEME_DETAIL_AD);
            configDefaults.put(KEY_SHOW_PROMPT_CLEANER_NOTIFICATION, DEFAULT_PROMPT_CLEANER_NOTIFICATION);
            configDefaults.put(KEY_USER_PRESENT_PUSH, DEFAULT_USER_PRESENT_PUSH);
            // DEFAULT_FALSE is false, so this always registers DEFAULT_ALL_APPS_OXBANNER.
            configDefaults.put(KEY_ENABLE_ALL_APPS_OXBANNER, DEFAULT_FALSE ? "on" : DEFAULT_ALL_APPS_OXBANNER);
            configDefaults.put(KEY_ENABLE_RATE_US_DIALOG, DEFAULT_ENABLE_RATE_US_DIALOG);
            configDefaults.put(KEY_ENABLE_RECOMMEND_PANEL_FB_AD, "on");
            configDefaults.put(KEY_ENABLE_ALL_APPS_FB_AD, "on");
            configDefaults.put(KEY_ENABLE_FOLDER_FB_AD, "on");
            configDefaults.put(KEY_ENABLE_LOCKER_BANNER_FB_AD, "on");
            configDefaults.put(KEY_ENABLE_SEARCH_BANNER_FB_AD, "on");
            configDefaults.put(KEY_FONT_REMOVE_DELAY_SEC, String.valueOf(DEFAULT_FONT_REMOVE_DELAY_SEC));
            configDefaults.put(KEY_SHOW_THEME_STORE_MORE_TAG, DEFAULT_SHOW_THEME_STORE_MORE_TAG);
            configDefaults.put(KEY_CAMPAIGN_GOOGLE_ADS_THEME_KEY, DEFAULT_CAMPAIGN_GOOGLE_THEME_KEY);
            configDefaults.put(KEY_CAMPAIGN_YOUTUBE_ADS_THEME_KEY, DEFAULT_CAMPAIGN_YOUTUBE_THEME_KEY);
            configDefaults.put(KEY_ENABLE_CLEAR_DEFAULT_LAUNCHER, DEFAULT_ENABLE_CLEAR_DEFAULT_LAUNCHER);
            // Integer default, read back through getConfigLong rather than through the String
            // getters.
            configDefaults.put(KEY_GAME_PAGE_ID, DEFAULT_GAME_PAGE_ID);
            configDefaults.put(KEY_ENABLE_GO_TO_WALLPAPER_AT_START_UP, "off");
            configDefaults.put(KEY_SHOW_INSTALLED_PKG_DETAIL_STARTUP, "on");
            // The default redirect list is an empty JSON array, the same constant that
            // getDetailRedirectFromStartup returns for empty remote values.
            configDefaults.put(KEY_DETAIL_REDIRECT_FROM_STARTUP, DEFAULT_EMPTY_JSON_ARRAY);

            configDefaults.put(KEY_SEARCH_RECOMMEND_TYPE, String.valueOf(DEFAULT_SEARCH_RECOMMEND_TYPE));
            // The test value defaults to the same off value as the cleaner notification switch.
            // fetchRemoteConfig compares the test value before and after each fetch.
            configDefaults.put(KEY_TEST_VALUE, DEFAULT_PROMPT_CLEANER_NOTIFICATION);
            // Ad type defaults are registered as Integers under literal key strings equal to the
            // matching KEY_ constants.
            configDefaults.put("folder_ad_type", 2);
            configDefaults.put(KEY_ENABLE_FOLDER_EXCHANGE_AD, "on");
            configDefaults.put("recommend_ad_type", 3);
            configDefaults.put("locker_banner_ad_type", 0);
            configDefaults.put("app_lock_banner_ad_type", 0);
            // Both of these switches reuse DEFAULT_SHOW_GREETING as their off default.
            configDefaults.put(KEY_LOAD_REMOTE_PROVIDER, DEFAULT_SHOW_GREETING);
            configDefaults.put(KEY_SHOW_FB_SHOT_LINK_IN_TOP_SITE, DEFAULT_SHOW_GREETING);
            // 3600 as a string, which getAutoDestroyAdTimerTimeInSec parses with Integer.parseInt.
            configDefaults.put(KEY_AUTO_DESTROY_AD_TIMER_TIME_IN_SEC, String.valueOf(DEFAULT_AUTO_DESTROY_AD_TIMER_SEC_LONG));
            configDefaults.put(KEY_RATE_US_DIALOG_AUTO_SHOW_CONFIG, DEFAULT_RATE_US_DIALOG_CONFIG_JSON);
            configDefaults.put("wallpapeer_3d_style", 1);
            configDefaults.put("lucky_box_ad_type", 1);
            configDefaults.put("mc_boost_popup_ad_type", 1);
            configDefaults.put("fun_box_game_prefix", DEFAULT_FUN_BOX_GAME_PREFIX);
            configDefaults.put("show_meet_my_shop_shortcut", "off");
            configDefaults.put(KEY_FOLDER_SMART_BANNER_EXPERIMENT, "on");
            configDefaults.put(KEY_SHOW_3DWALLPAPER_PREVIEW, "off");
            configDefaults.put(KEY_SHOW_DASHBOARD_RECOMMEND_THEME_GIF, "off");
            configDefaults.put(KEY_SHOW_FOLDER_RECOMMEND_THEME_GIF, "off");
            configDefaults.put(KEY_SHOW_DESKTOP_HANGING_DECORATION, "on");
            configDefaults.put(KEY_CM_GAME_AD_SHOW_INFO, "");
            configDefaults.put(KEY_LAUNCHER_AD_RULES, DEFAULT_LAUNCHER_AD_RULES_JSON);
            configDefaults.put(KEY_GREETING_AD_SWITCHES, DEFAULT_GREETING_AD_SWITCHES_JSON);
        }

        // remoteConfig is assigned before the try block. Once getInstance returns an instance,
        // this whole block is skipped on later calls, even if a step inside the try threw.
        if (remoteConfig == null) {
            // Taken just before getInstance, so the reported load time covers setup and the first
            // fetch.
            LOAD_START_TIME_MS = System.currentTimeMillis();
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings =
                    new FirebaseRemoteConfigSettings.Builder()
                            .setDeveloperModeEnabled(false)
                            .build();
            // Guards the setup calls in case getInstance yields null. In that case remoteConfig
            // stays null and readers fall back to their passed defaults.
            if (remoteConfig != null) {
                try {
                    // Settings are applied first, then defaults are registered, then a fetch
                    // starts. The defaults must be in place before any read so that getString
                    // returns them for keys the server has not supplied. An exception from any
                    // step is swallowed, and only the steps before it take effect.
                    remoteConfig.setConfigSettings(configSettings);
                    onSettingsApplied();
                    remoteConfig.setDefaults(configDefaults);
                    fetchRemoteConfig();
                } catch (Exception e) {
                    // Ignored.
                }
            }
        }
    }

    // Fetches the remote values and activates them once the fetch succeeds.
    private void fetchRemoteConfig() {
        // Each call attaches a new success listener. previousTestValue is captured now, before the
        // fetch, so the listener can tell whether activation changed the test value.
        if (remoteConfig != null) {
            // Read through getTestValue, which neither runs setup nor fetches. Reading through
            // getConfigString here would call back into fetchRemoteConfig without end.
            final String previousTestValue = getTestValue();
            remoteConfig.fetch(FETCH_CACHE_EXPIRY_SEC)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // Makes the fetched values active. Reads made before this point still
                            // see the earlier values.
                            remoteConfig.activateFetched();
                            // Track event when firebase test value changed
                            if (!MiscPrefs.getInstance().getBoolean2("pref_firebase_test_value_changed")) {
                                // Read after activateFetched, so this is the newly active test
                                // value.
                                String strValue = getTestValue();
                                if (!TextUtils.equals(previousTestValue, strValue)) {
                                    // Track event for tracking firebase load time
                                    long totalTime = System.currentTimeMillis() - LOAD_START_TIME_MS;
                                    // Truncates to whole hours. For example, 5,400,000 ms (90
                                    // minutes) reports "1", and anything under an hour reports
                                    // "0".
                                    long hourTime = TimeUnit.MILLISECONDS.toHours(totalTime);
                                    EventParams.EventParamsBuilder eventParamsBuilder = new EventParams.EventParamsBuilder();
                                    eventParamsBuilder.put("load_time", Long.toString(hourTime));
                                    AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(),
                                            "none",
                                            "",
                                            "data_changed",
                                            eventParamsBuilder);
                                    // Set only after the event is sent. A fetch that leaves the
                                    // test value unchanged keeps the check active for later
                                    // fetches.
                                    MiscPrefs.getInstance().putBoolean2("pref_firebase_test_value_changed", true);
                                }
                            }

                            // Runs after activation, so getLauncherAdRules sees the newly active
                            // rules. Because that method reads remoteConfig directly, no further
                            // fetch starts from inside this listener. AdUnitCache receives the
                            // remote rules and the built-in default before it reloads.
                            AdUnitCache.INSTANCE.setAdRules(RemoteConfigManager.getInstance().getLauncherAdRules());
                            AdUnitCache.INSTANCE.setDefaultAdRules(DEFAULT_LAUNCHER_AD_RULES_JSON);
                            AdUnitCache.INSTANCE.reload();
                        }
                    });
        }
    }

    /**
     * Like the other isSwitchOn wrappers, reading this requests a fetch; a value activated by an
     * earlier completed fetch is what gets returned.
     */
    public boolean isShowGreeting() {
        return isSwitchOn(KEY_SHOW_GREETING);
    }

    public boolean isAllAppsOxbannerEnabled() {
        return isSwitchOn(KEY_ENABLE_ALL_APPS_OXBANNER);
    }

    public boolean isRateUsDialogEnabled() {
        return isSwitchOn(KEY_ENABLE_RATE_US_DIALOG);
    }

    /**
     * An empty remote string falls back to the registered JSON default.
     */
    public String getRateUsDialogAutoShowConfig() {
        String defaultValue = (String) configDefaults.get(KEY_RATE_US_DIALOG_AUTO_SHOW_CONFIG);
        String rateUsConfigStr = getConfigString(KEY_RATE_US_DIALOG_AUTO_SHOW_CONFIG, defaultValue);
        return TextUtils.isEmpty(rateUsConfigStr) ? defaultValue : rateUsConfigStr;
    }

    /**
     * Gives the same outcome as isSwitchOn for this key: the remote value wins unless it is empty,
     * and it is compared with "on" ignoring case.
     */
    public boolean isClearDefaultLauncherEnabled() {
        String defaultValue = (String) configDefaults.get(KEY_ENABLE_CLEAR_DEFAULT_LAUNCHER);
        String value = getConfigString(KEY_ENABLE_CLEAR_DEFAULT_LAUNCHER, defaultValue);
        if (TextUtils.isEmpty(value)) {
            return CLEAR_DEFAULT_LAUNCHER_ON.equalsIgnoreCase(defaultValue);
        } else {
            return CLEAR_DEFAULT_LAUNCHER_ON.equalsIgnoreCase(value);
        }
    }

    public boolean isShowAllAppsBannerAd() {
        return isSwitchOn(KEY_SHOW_ALL_APPS_BANNER_AD);
    }

    public boolean isRecommendPanelFbAdEnabled() {
        return isSwitchOn(KEY_ENABLE_RECOMMEND_PANEL_FB_AD);
    }

    public boolean isAllAppsFbAdEnabled() {
        return isSwitchOn(KEY_ENABLE_ALL_APPS_FB_AD);
    }

    public boolean isFolderFbAdEnabled() {
        return isSwitchOn(KEY_ENABLE_FOLDER_FB_AD);
    }

    public boolean isFolderExchangeAdEnabled() {
        return isSwitchOn(KEY_ENABLE_FOLDER_EXCHANGE_AD);
    }

    public boolean isLockerBannerFbAdEnabled() {
        return isSwitchOn(KEY_ENABLE_LOCKER_BANNER_FB_AD);
    }

    /**
     * When GlobalConfig.ENABLE_SEARCH_BANNER_AD is false, this returns false without reading
     * config, so no fetch is requested.
     */
    public boolean isSearchBannerFbAdEnabled() {
        return GlobalConfig.ENABLE_SEARCH_BANNER_AD ?
                isSwitchOn(KEY_ENABLE_SEARCH_BANNER_FB_AD) : DEFAULT_FALSE;
    }

    /**
     * The default is stored as the string "5000". A non-empty, non-numeric remote value falls
     * back to it.
     */
    public long getGreetingViewMaxLoadAdTimeMs() {
        // An empty remote value skips parsing and goes straight to the default, while "3000"
        // yields 3000.
        String defaultValue = (String) configDefaults.get(KEY_GREETING_VIEW_MAX_LOAD_AD_TIME_MS);
        String value = getConfigString(KEY_GREETING_VIEW_MAX_LOAD_AD_TIME_MS, defaultValue);
        if (!TextUtils.isEmpty(value)) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                // Ignored.
            }
        }
        return Long.parseLong(defaultValue);
    }

    /**
     * Reads a long directly. The passed default applies only while remoteConfig is null; otherwise
     * the library resolves the value against the registered Long default.
     */
    public long getGreetingIntervalSec() {
        return getConfigLong(KEY_SHOW_GREETING_INTERVAL_SEC, DEFAULT_GREETING_INTERVAL_SEC);
    }

    /**
     * Narrowing cast keeps only the low 32 bits of the long, so values above Integer.MAX_VALUE
     * wrap.
     */
    public int getGreetingMaxCountOneDay() {
        return (int) getConfigLong(KEY_SHOW_GREETING_MAX_COUNT_ONE_DAY, DEFAULT_GREETING_MAX_COUNT);
    }

    /**
     * True only for the exact lowercase strings "on" or "off"; unlike isSwitchOn, "ON" fails this
     * check. Empty or missing values give false.
     */
    private boolean isOnOffValue(@NonNull final String key) {
        String value = getConfigString(key, null);
        if (TextUtils.isEmpty(value)) {
            return DEFAULT_FALSE;
        }
        return VALUE_ON.contentEquals(value) || VALUE_OFF.contentEquals(value);
    }

    /**
     * True only for a non-empty value made entirely of digits: "42" passes, while "-1" and "4.2"
     * do not.
     */
    private boolean isDigitsValue(@NonNull final String key) {
        String value = getConfigString(key, null);
        if (TextUtils.isEmpty(value)) {
            return DEFAULT_FALSE;
        }
        return TextUtils.isDigitsOnly(value);
    }

    /**
     * True when the key resolves to any non-empty string, and false for empty or null.
     */
    private boolean hasValue(@NonNull final String key) {
        String value = getConfigString(key, null);
        if (TextUtils.isEmpty(value)) {
            return DEFAULT_FALSE;
        }
        return true;
    }

    /**
     * Central string read. It ensures setup, requests a fetch, then asks Remote Config for the
     * key, which resolves to the active value or the registered default. defaultValue is returned
     * only when remoteConfig is null, so callers that pass null can get null back.
     */
    @Nullable
    private String getConfigString(@NonNull final String key,
                                   @Nullable final String defaultValue) {
        initDefaults();
        fetchRemoteConfig();
        return remoteConfig != null ? remoteConfig.getString(key) : defaultValue;
    }

    /**
     * Long counterpart of getConfigString, with the same setup and fetch steps. defaultValue is
     * used only when remoteConfig is null.
     */
    private long getConfigLong(@NonNull final String key, final long defaultValue) {
        initDefaults();
        fetchRemoteConfig();
        return remoteConfig != null ? remoteConfig.getLong(key) : defaultValue;
    }

    /**
     * Parses the string value. Anything non-numeric, such as "2.5" or an empty string, is logged
     * and replaced by DEFAULT_UNINSTALL_APP_POPUP_COUNT (0).
     */
    public int getUninstallAppPopupCount() {
        String s = getConfigString(KEY_UNINSTALL_APP_POPUP_COUNT,
                (String) configDefaults.get(KEY_UNINSTALL_APP_POPUP_COUNT));
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            Logger.e(LOG_TAG, "Fail to parse UninstallAppPopupCountGlobal", e);
            return DEFAULT_UNINSTALL_APP_POPUP_COUNT;
        }
    }

    /**
     * Same parse-or-default pattern; a bad value yields 10800 seconds.
     */
    public int getUnchargedPopupIntervalSec() {
        String s = getConfigString(KEY_UNCHARGED_POPUP_INTERVAL_SEC,
                (String) configDefaults.get(KEY_UNCHARGED_POPUP_INTERVAL_SEC));
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            Logger.e(LOG_TAG, "Fail to parse KEY_UNCHARGED_POPUP_INTERVAL_SEC", e);
            return DEFAULT_UNCHARGED_POPUP_INTERVAL_SEC;
        }
    }

    /**
     * Same parse-or-default pattern, falling back to 0.
     */
    public int getUnchargedPopupCount() {
        String s = getConfigString(KEY_UNCHARGED_POPUP_COUNT,
                (String) configDefaults.get(KEY_UNCHARGED_POPUP_COUNT));
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            Logger.e(LOG_TAG, "Fail to parse UnchargedPopupCountGlobal", e);
            return DEFAULT_UNCHARGED_POPUP_COUNT;
        }
    }

    /**
     * Same parse-or-default pattern, falling back to 0.
     */
    public int getBatteryLowAppPopupCount() {
        String s = getConfigString(KEY_BATTERY_LOW_APP_POPUP_COUNT,
                (String) configDefaults.get(KEY_BATTERY_LOW_APP_POPUP_COUNT));
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            Logger.e(LOG_TAG, "Fail to parse BatteryLowPopupCountGlobal", e);
            return DEFAULT_BATTERY_LOW_APP_POPUP_COUNT;
        }
    }

    /**
     * Same parse-or-default pattern, falling back to 0.
     */
    public int getCleanAppPopupCount() {
        String s = getConfigString(KEY_CLEAN_APP_POPUP_COUNT,
                (String) configDefaults.get(KEY_CLEAN_APP_POPUP_COUNT));
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            Logger.e(LOG_TAG, "Fail to parse CleanPopupCountGlobal", e);
            return DEFAULT_CLEAN_APP_POPUP_COUNT;
        }
    }

    /**
     * Parsed with Integer.parseInt and then widened to long. A remote value beyond the int range,
     * such as "3000000000", fails to parse and yields the 3600-second default.
     */
    public long getAutoDestroyAdTimerTimeInSec() {
        String s = getConfigString(KEY_AUTO_DESTROY_AD_TIMER_TIME_IN_SEC,
                (String) configDefaults.get(KEY_AUTO_DESTROY_AD_TIMER_TIME_IN_SEC));
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            Logger.e(LOG_TAG, "Fail to parse getAutoDestroyAdTimerTimeInSec", e);
            return DEFAULT_AUTO_DESTROY_AD_TIMER_SEC_LONG;
        }
    }

    /**
     * An empty remote value becomes EMPTY_BADGE.
     */
    @Nullable
    public String getBadgeForApps() {
        String s = getConfigString(KEY_BADGE_FOR_APPS, (String) configDefaults.get(KEY_BADGE_FOR_APPS));
        return !TextUtils.isEmpty(s) ? s : EMPTY_BADGE;
    }

    /**
     * An empty remote value becomes EMPTY_BADGE.
     */
    @Nullable
    public String getBadgeForThemeCenterItems() {
        String s = getConfigString(KEY_BADGE_FOR_THEME_CENTER_ITEMS,
                (String) configDefaults.get(KEY_BADGE_FOR_THEME_CENTER_ITEMS));
        return !TextUtils.isEmpty(s) ? s : EMPTY_BADGE;
    }

    public boolean isLockerDefaultSwitchOn() {
        return isSwitchOn(KEY_LOCKER_DEFAULT_SWITCH);
    }

    public boolean isShowBackWorkspaceFromAllAppsAd() {
        return isSwitchOn(KEY_SHOW_BACK_WORKSPACE_FROM_ALL_APPS_AD);
    }

    /**
     * Any parse failure, including an empty remote value, falls back to the registered "3600000"
     * string, which parses to 3,600,000.
     */
    public long getShowBackWorkspaceFromAllAppsAdInterval() {
        String defaultValue = (String)
                configDefaults.get(KEY_SHOW_BACK_WORKSPACE_FROM_ALL_APPS_AD_INTERVAL);
        String value = getConfigString(KEY_SHOW_BACK_WORKSPACE_FROM_ALL_APPS_AD_INTERVAL,
                defaultValue);
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return Long.parseLong(defaultValue);
        }
    }

    public boolean isAppsPromoteThemeIconEnabled() {
        return isSwitchOn(KEY_APPS_PROMOTE_THEME_ICON_ENABLED);
    }

    /**
     * An empty remote value returns the built-in JSON list.
     */
    public String getAppsPromoteThemeIconListInfo() {
        String defaultValue = (String) configDefaults.get(KEY_APPS_PROMOTE_THEME_ICON_LIST_INFO);
        String configString = getConfigString(KEY_APPS_PROMOTE_THEME_ICON_LIST_INFO,
                defaultValue);
        return !TextUtils.isEmpty(configString) ? configString : defaultValue;
    }

    /**
     * An empty remote value returns the registered default.
     */
    public String getUserPresentPush() {
        String defaultValue = (String) configDefaults.get(KEY_USER_PRESENT_PUSH);
        String configString = getConfigString(KEY_USER_PRESENT_PUSH, defaultValue);
        return !TextUtils.isEmpty(configString) ? configString : defaultValue;
    }

    /**
     * Gives a three-way result. A non-empty remote value replaces the default; then "on" maps to
     * ON and "off" to OFF, ignoring case, and anything else, such as "auto", maps to UNDEFINE. An
     * empty remote value keeps the default "off", giving OFF.
     */
    public SwitchState getLockerForceSwitch() {
        String defaultValue = (String) configDefaults.get(KEY_LOCKER_FORCE_SWITCH);
        String configString = getConfigString(KEY_LOCKER_FORCE_SWITCH, null);
        if (!TextUtils.isEmpty(configString)) {
            defaultValue = configString;
        }
        return VALUE_ON.equalsIgnoreCase(defaultValue) ? SwitchState.ON
                : (LOCKER_FORCE_OFF.equalsIgnoreCase(defaultValue)
                ? SwitchState.OFF : SwitchState.UNDEFINE);
    }

    public boolean isShowIncallThemeDetailAd() {
        return isSwitchOn(KEY_SHOW_INCALL_THEME_DETAIL_AD);
    }

    public boolean isShowPromptCleanerNotification() {
        return isSwitchOn(KEY_SHOW_PROMPT_CLEANER_NOTIFICATION);
    }

    /**
     * No default is registered for greeting_rules, so the result comes only from fetched data, or
     * is null while remoteConfig is null.
     */
    @Nullable
    public String getGreetingRules() {
        return getConfigString(KEY_GREETING_RULES, null);
    }

    /**
     * Parse-or-default; a bad value yields 5 seconds.
     */
    public int getFontRemoveDelaySec() {
        String s = getConfigString(KEY_FONT_REMOVE_DELAY_SEC,
                (String) configDefaults.get(KEY_FONT_REMOVE_DELAY_SEC));
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            Logger.e(LOG_TAG, "Fail to parse KEY_UNCHARGED_POPUP_INTERVAL_SEC", e);
            return DEFAULT_FONT_REMOVE_DELAY_SEC;
        }
    }

    public boolean isShowThemeStoreMoreTag() {
        return isSwitchOn(KEY_SHOW_THEME_STORE_MORE_TAG);
    }

    /**
     * An empty remote value falls back to the built-in campaign key constant.
     */
    public String getCampaignGoogleAdsThemeKey() {
        String googleKey = getConfigString(KEY_CAMPAIGN_GOOGLE_ADS_THEME_KEY,
                (String) configDefaults.get(KEY_CAMPAIGN_GOOGLE_ADS_THEME_KEY));
        return TextUtils.isEmpty(googleKey) ? DEFAULT_CAMPAIGN_GOOGLE_THEME_KEY : googleKey;
    }

    /**
     * An empty remote value falls back to the built-in campaign key constant.
     */
    public String getCampaignYoutubeAdsThemeKey() {
        String youtubeKey = getConfigString(KEY_CAMPAIGN_YOUTUBE_ADS_THEME_KEY,
                (String) configDefaults.get(KEY_CAMPAIGN_YOUTUBE_ADS_THEME_KEY));
        return TextUtils.isEmpty(youtubeKey) ? DEFAULT_CAMPAIGN_YOUTUBE_THEME_KEY : youtubeKey;
    }

    public boolean isEnableGoToWallpaperAtStartUp() {
        return isSwitchOn(KEY_ENABLE_GO_TO_WALLPAPER_AT_START_UP);
    }

    public boolean isShowInstalledPkgDetailStartup() {
        return isSwitchOn(KEY_SHOW_INSTALLED_PKG_DETAIL_STARTUP);
    }

    public boolean isShowFbShotLinkInTopSite() {
        return isSwitchOn(KEY_SHOW_FB_SHOT_LINK_IN_TOP_SITE);
    }

    public boolean isLoadRemoteProvider() {
        return isSwitchOn(KEY_LOAD_REMOTE_PROVIDER);
    }

    /**
     * Core on/off check. A non-empty value counts as on only if it equals "on" ignoring case, so
     * "ON" gives true and "yes" or "1" give false. An empty value falls back to the registered
     * default, and a key with no registered default then yields false. The default is cast to
     * String, so keys with numeric defaults cannot be passed here.
     */
    public boolean isSwitchOn(@NonNull final String key) {
        String defaultValue = (String) configDefaults.get(key);
        String value = getConfigString(key, defaultValue);
        if (!TextUtils.isEmpty(value)) {
            return VALUE_ON.equalsIgnoreCase(value);
        }
        return VALUE_ON.equalsIgnoreCase(defaultValue);
    }

    /**
     * Narrowing cast of the long value; the registered default is the Integer 1.
     */
    public int getGamePageId() {
        return (int) getConfigLong(KEY_GAME_PAGE_ID, DEFAULT_GAME_PAGE_ID);
    }

    /**
     * An empty remote value returns the empty JSON array constant.
     */
    public String getDetailRedirectFromStartup() {
        String defaultValue = (String) configDefaults.get(KEY_DETAIL_REDIRECT_FROM_STARTUP);
        String value = getConfigString(KEY_DETAIL_REDIRECT_FROM_STARTUP,
                defaultValue);
        return TextUtils.isEmpty(value) ? DEFAULT_EMPTY_JSON_ARRAY : value;
    }

    /**
     * An empty remote value returns DEFAULT_FUN_BOX_GAME_PREFIX.
     */
    public String getFunBoxGamePrefix() {
        String defaultValue = (String) configDefaults.get(KEY_FUN_BOX_GAME_PREFIX);
        String value = getConfigString(KEY_FUN_BOX_GAME_PREFIX, defaultValue);
        return TextUtils.isEmpty(value) ? DEFAULT_FUN_BOX_GAME_PREFIX : value;
    }

    /**
     * Non-numeric or empty values give FALLBACK_SEARCH_RECOMMEND_TYPE (0).
     */
    public int getSearchRecommendType() {
        String defaultValue = (String) configDefaults.get(KEY_SEARCH_RECOMMEND_TYPE);
        String value = getConfigString(KEY_SEARCH_RECOMMEND_TYPE, defaultValue);
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return FALLBACK_SEARCH_RECOMMEND_TYPE;
        }
    }

    /**
     * Returns a constant without consulting Remote Config. The folder_ad_type default registered
     * in initDefaults holds the same number, but it is not read here.
     */
    public int getAdTypeTwo() {
        return AD_TYPE_TWO;
    }

    /**
     * Returns a constant without consulting Remote Config. The recommend_ad_type default
     * registered in initDefaults holds the same number, but it is not read here.
     */
    public int getAdTypeThree() {
        return AD_TYPE_THREE;
    }

    /**
     * Reads the active test value without setup or a fetch, which lets fetchRemoteConfig call it
     * both before the fetch and inside its listener. An empty value is normalized to
     * DEFAULT_TEST_VALUE, so the comparison treats a missing value and "off" alike.
     */
    private String getTestValue() {
        String value = (String) configDefaults.get(KEY_TEST_VALUE);
        if (remoteConfig != null) {
            value = remoteConfig.getString(KEY_TEST_VALUE);
        }
        return TextUtils.isEmpty(value) ? DEFAULT_TEST_VALUE : value;
    }

    public boolean isAlwaysTrue() {
        return true;
    }

    /**
     * Narrowing cast of the long value; the registered default is 1.
     */
    public int getWallpaper3dStyle() {
        return (int) getConfigLong(KEY_WALLPAPEER_3D_STYLE, DEFAULT_WALLPAPER_3D_STYLE);
    }

    /**
     * Uses the literal key with DEFAULT_BANNER_AD_TYPE (0), which matches the registered default.
     */
    public int getLockerBannerAdType() {
        return (int) getConfigLong("locker_banner_ad_type", DEFAULT_BANNER_AD_TYPE);
    }

    public int getAppLockBannerAdType() {
        return (int) getConfigLong("app_lock_banner_ad_type", DEFAULT_BANNER_AD_TYPE);
    }

    /**
     * Narrowing cast of the long value; the fallback 1 matches the registered default.
     */
    public int getLuckyBoxAdType() {
        return (int) getConfigLong("lucky_box_ad_type", DEFAULT_LUCKY_BOX_AD_TYPE);
    }

    public int getMcBoostPopupAdType() {
        return (int) getConfigLong("mc_boost_popup_ad_type", DEFAULT_MC_BOOST_POPUP_AD_TYPE);
    }

    public boolean isShow3dWallpaperPreview() {
        return isSwitchOn(KEY_SHOW_3DWALLPAPER_PREVIEW);
    }

    public boolean isShowDashboardRecommendThemeGif() {
        return isSwitchOn(KEY_SHOW_DASHBOARD_RECOMMEND_THEME_GIF);
    }

    public boolean isShowFolderRecommendThemeGif() {
        return isSwitchOn(KEY_SHOW_FOLDER_RECOMMEND_THEME_GIF);
    }

    public boolean isShowDesktopHangingDecoration() {
        return isSwitchOn(KEY_SHOW_DESKTOP_HANGING_DECORATION);
    }

    /**
     * An empty remote value returns the registered default for this key.
     */
    public String getCmGameAdShowInfo() {
        String defaultValue = (String) configDefaults.get(KEY_CM_GAME_AD_SHOW_INFO);
        String info = getConfigString(KEY_CM_GAME_AD_SHOW_INFO, defaultValue);
        return TextUtils.isEmpty(info) ? defaultValue : info;
    }

    /**
     * Reads remoteConfig directly, without setup or a fetch, so calling it from the fetch success
     * listener does not start another fetch. An empty value, or a null remoteConfig, falls back to
     * the default JSON.
     */
    public String getLauncherAdRules() {
        String defaultValue = (String) configDefaults.get(KEY_LAUNCHER_AD_RULES);
        String rules = remoteConfig == null ? defaultValue : remoteConfig.getString(KEY_LAUNCHER_AD_RULES);
        return TextUtils.isEmpty(rules) ? defaultValue : rules;
    }

    /**
     * Uses the same direct read and empty fallback as getLauncherAdRules.
     */
    public String getGreetingAdSwitches() {
        String defaultValue = (String) configDefaults.get(KEY_GREETING_AD_SWITCHES);
        String switches = remoteConfig == null ? defaultValue : remoteConfig.getString(KEY_GREETING_AD_SWITCHES);
        return TextUtils.isEmpty(switches) ? defaultValue : switches;
    }

    /**
     * Result type of getLockerForceSwitch. UNDEFINE covers any remote value other than on or off.
     */
    public enum SwitchState {
        ON, OFF, UNDEFINE,
    }

    /**
     * Empty hook, run between applying the settings and registering the defaults.
     */
    private void onSettingsApplied() {
    }

    /**
     * Holder whose static field is built during its class initialization, which defers
     * construction until getInstance first touches it.
     */
    static class SingletonHolder {
        private static final RemoteConfigManager INSTANCE =
                new RemoteConfigManager();

        private SingletonHolder() {
        }
    }
}
