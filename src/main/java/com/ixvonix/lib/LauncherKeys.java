/*
 * Collects string keys and values, plus one int default, that other code compares and passes
 * around by value, grouped under short headings by feature. Nothing here runs: every field is a
 * public static final constant with a literal initialiser. Java therefore copies each value into
 * every class that reads it at compile time, and a changed value reaches a caller only once that
 * caller is recompiled. WorkspaceClickReporter in this document reads workspace, click and the
 * shortcut values from here. Several fields share one value under different names, so code that
 * matches strings treats them as the same key.
 */
package com.ixvonix.lib;

/**
 * Only static members are declared, so the class is used without an instance. Compare against
 * these values with equals: a string built at runtime is not guaranteed to be the same object as
 * the literal.
 */
public class LauncherKeys {
    /**
     * Declares no elements, so it can only be applied as a bare marker. With no retention
     * annotation it defaults to class-file retention and cannot be seen through reflection at
     * runtime. A nested annotation type is implicitly static.
     */
    public @interface KeyDef {
    }

    /**
     * The container values share the fragment_ prefix and the _list_container suffix, and only the
     * middle part tells them apart. The compiler checks field names but not string contents, so a
     * typo in a value gives a new key rather than an error.
     */
    public static final String launcherListContainer = "fragment_launcher_list_container";
    public static final String lockerListContainer = "fragment_locker_list_container";
    public static final String fontListContainer = "fragment_font_list_container";
    public static final String localThemeListContainer = "fragment_local_theme_list_container";
    public static final String kikaWallpaperListContainer = "fragment_kika_wallpaper_list_container";
    /**
     * Detail keys drop the fragment_ and _container parts. For example, wallpaperDetail is
     * wallpaper_detail while the wallpaper list container is
     * fragment_kika_wallpaper_list_container, so the two never compare equal.
     */
    public static final String launcherDetail = "launcher_detail";
    public static final String wallpaperDetail = "wallpaper_detail";
    public static final String lockerDetail = "locker_detail";
    public static final String fontDetail = "font_detail";
    public static final String recommendCenter = "recommend_center";

    /**
     * These values spell class-style simple names in PascalCase, but they are plain literals with
     * no link to any class. Renaming or moving a class leaves these strings unchanged.
     */
    public static final String kikaSearchActivity = "KikaSearchActivity";
    public static final String kikaSettingsActivity = "KikaSettingsActivity";
    public static final String kikaSetAsDefaultPromptActivity = "KikaSetAsDefaultPromptActivity";
    public static final String themeCenterActivity = "ThemeCenterActivity";
    public static final String wallpaperCenterActivity = "WallpaperCenterActivity";
    public static final String luckyBoxActivity = "LuckyBoxActivity";
    public static final String luckyBoxRecommendThemeActivity = "LuckyBoxRecommendThemeActivity";
    public static final String emojiSendingActivity = "EmojiSendingActivity";
    /**
     * Holds Launcher with a capital L, while launcherValue further down holds launcher in lower
     * case. String.equals is case-sensitive, so these are two different keys.
     */
    public static final String launcher = "Launcher";
    public static final String performanceCenter = "performance_center";
    /**
     * WorkspaceClickReporter passes this value to AnalyticsHelper.trackEventAndFlush, together
     * with a mapped page name and click.
     */
    public static final String workspace = "workspace";
    /**
     * Holds all_apps, the same value as categoryAllApps in the app category group. A string
     * holding all_apps cannot tell which of the two names produced it.
     */
    public static final String allApps = "all_apps";
    public static final String application = "application";

    /**
     * These two values start with system_ rather than set_as_default, unlike most of the
     * set-as-default values after them. A test for the set_as_default prefix would therefore not
     * match these two.
     */
    public static final String systemDefaultAppsSettings = "system_set_default_apps_settings";
    public static final String systemDefaultAppsBottomDialog = "system_set_default_apps_bottom_dialog";
    /**
     * The value is longer than the name suggests: set_as_default_by_first_boost_customize_window.
     * Code that builds or compares this string by hand must use the full text.
     */
    public static final String setAsDefaultFirstBoostWindow = "set_as_default_by_first_boost_customize_window";
    public static final String setAsDefaultSmallRocket = "set_as_default_small_rocket";
    public static final String setAsDefaultTryAgain = "set_as_default_try_again";
    public static final String hideAppGuide = "hide_app_guide";
    public static final String hideAppConfirm = "hide_app_confirm";
    /**
     * A two-letter value. Many placement values further down end in _ad, but each is a separate
     * literal and none is built from this one.
     */
    public static final String adKey = "ad";

    // OXAd
    public static final String oxBannerAd = "ox_banner_ad";

    /**
     * These two values are PascalCase literals, whereas launcherInstall next to them is
     * snake_case, so casing is not consistent within a group.
     */
    public static final String appCategoryManagerName = "AppCategoryManager";
    public static final String referrer = "Referrer";
    public static final String launcherInstall = "launcher_install";

    // Game Center
    public static final String gameCenterActivity = "GameCenterActivity";
    public static final String cmGameActivity = "CMGameActivity";
    public static final String webGameCenterActivity = "WebGameCenterActivity";

    // Notification Cleaner
    public static final String notificationCleanerGuideEnableActivity = "NotificationCleanerGuideEnableActivity";

    /**
     * These values share the notification_cleaner_ prefix with the button values in the later
     * Notification Cleaner group. For example, notification_cleaner_settings here is a prefix of
     * notification_cleaner_settings_master_switch there, so a startsWith test on either the group
     * prefix or this value matches entries from both groups.
     */
    public static final String notificationCleanerActive = "notification_cleaner_active";
    public static final String notificationCleanerAppChooser = "notification_cleaner_app_chooser";
    public static final String notificationCleanerBlockContents = "notification_cleaner_block_contents";
    public static final String notificationCleanerSettings = "notification_cleaner_settings";

    /**
     * setAsDefaultNotificationView later appends _view to this set_as_default_notification value,
     * giving a separate key.
     */
    public static final String toolNotification = "tool_notification";
    public static final String setAsDefaultNotification = "set_as_default_notification";

    public static final String setupWelcomePage = "setup_welcome_page";

    /**
     * font_observer has no twin. fontManager and fontPkgUpdateReceiver use different values, so
     * none of the three compare equal.
     */
    public static final String fontObserver = "font_observer";

    /**
     * Holds the same value as desktopSearchBarKey under the desktop search bar heading. Wherever
     * only the value is compared, the two names are interchangeable.
     */
    public static final String desktopSearchBar = "desktop_search_bar";

    /**
     * These three are snake_case keys, unlike kikaSearchActivity, which holds a PascalCase value.
     */
    public static final String kikaSearchView = "kika_search_view";
    public static final String layoutTermsOfUse = "layout_terms_of_use";
    public static final String layoutRemoveAds = "layout_remove_ads";

    // Icon Long Press
    public static final String iconLongPress = "icon_long_press";

    /**
     * Another PascalCase value. It differs from SetAsDefaultTipActivity and
     * KikaSetAsDefaultPromptActivity only in some of its words, so each must be spelled exactly.
     */
    public static final String setAsDefaultFullScreenActivity = "SetAsDefaultFullScreenActivity";



    public static final String requestThemeActivity = "RequestThemeActivity";
    public static final String wallpaperDetailActivity = "WallpaperDetailActivity";
    public static final String loginActivity = "LoginActivity";

    public static final String ugcReportActivity = "UgcReportActivity";

    public static final String uploadWallpaperActivity = "UploadWallpaperActivity";

    /**
     * Wallpaper3DFragment keeps an upper-case D, while wallpaper3d near the end holds
     * wallpaper_3d. Despite the similar names, the values are unrelated.
     */
    public static final String wallpaper3DFragment = "Wallpaper3DFragment";

    public static final String previewWallpaperActivity = "PreviewWallpaperActivity";

    public static final String mineThemeFragment = "MineThemeFragment";

    public static final String mineWallpaperFragment = "MineWallpaperFragment";

    public static final String setAsDefaultTipActivity = "SetAsDefaultTipActivity";

    /**
     * The field name has no Activity suffix, yet the value is PascalCase like the activity keys
     * around it.
     */
    public static final String uninstallLauncherHint = "UninstallLauncherHint";

    public static final String recommendActivity = "RecommendActivity";

    //all apps search
    public static final String allAppsSearch = "AllAppsSearch";

    //huawei
    public static final String systemLauncherSettingHuawei = "SystemLauncherSettingHuawei";

    /**
     * The two guide values differ only in Setting versus Floating after the Launcher prefix. Both
     * end with the same suffix as the field two lines above.
     */
    public static final String launcherSettingGuideHuawei = "LauncherSettingGuideHuawei";

    public static final String launcherFloatingGuideHuawei = "LauncherFloatingGuideHuawei";

    // Launcher Card
    public static final String launcherCard = "launcher_card";
    /**
     * Appends _title to launcher_card. These are separate literals, and the title value is not
     * derived from the first at runtime.
     */
    public static final String launcherCardTitle = "launcher_card_title";

    /**
     * The PascalCase value Puzzle. No other constant here holds the same text in any casing.
     */
    public static final String puzzle = "Puzzle";

    // Launcher notification
    public static final String optimizeResult = "optimize_result";
    public static final String pageNotificationResult = "page_notification_result";

    public static final String changeIconSizeActivity = "ChangeIconSizeActivity";

    /**
     * rate_us_dialog is snake_case, while rateUs in the settings list holds camelCase rateUs, so
     * the two never match.
     */
    public static final String rateUsDialog = "rate_us_dialog";

    // Folder
    public static final String folderRecommendView = "folder_recommend_view";

    // All Apps
    public static final String allAppsBackAd = "all_apps_back_ad";

    // Kika Widget
    public static final String kikaWidget = "kika_widget";
    public static final String fetchWeatherData = "fetch_weather_data";
    public static final String lockScreen = "lock_screen";
    public static final String feedBackActivity = "FeedBackActivity";

    /**
     * Appends _notification to detect_not_default, the value of detectNotDefault further down.
     * Neither is computed from the other.
     */
    public static final String detectNotDefaultNotification = "detect_not_default_notification";
    public static final String promptCleanerNotification = "prompt_cleaner_notification";
    public static final String hiddenAppsSettingsActivity = "HiddenAppsSettingsActivity";
    public static final String forceDestroySelf = "force_destroy_self";
    public static final String weatherSettingsActivity = "WeatherSettingsActivity";

    /**
     * These share the all_apps prefix with allApps. The banner and footer ad values, by contrast,
     * spell allapps without the underscore and so do not share it.
     */
    public static final String allAppsLuckyBox = "all_apps_lucky_box";
    public static final String allAppsMode = "all_apps_mode";

    // Performance Dashboard
    public static final String performanceDashboard = "performance_dashboard";

    // Folder
    public static final String folder = "folder";

    // App Lock
    public static final String appLock = "app_lock";
    /**
     * Holds camelCase appUnlock, while appLock just above holds snake_case app_lock and appLockTag
     * further down holds appLock. These are three different strings.
     */
    public static final String appUnlockKey = "appUnlock";

    /**
     * This value and the two keys after it are camelCase, unlike the snake_case keys nearby.
     */
    public static final String weatherActivityKey = "weatherActivity";

    public static final String clockWidgetKey = "clockWidget";

    public static final String localPushKey = "localPush";
    // Font Manager
    public static final String fontManager = "font_manager";
    public static final String fontPkgUpdateReceiver = "font_pkg_update_receiver";

    // Setup Flow
    public static final String setupRedirectPage = "setup_redirect_page";

    // Shortcut
    public static final String shortcutKikaSetting = "shortcut_kika_setting";
    public static final String shortcutLuckyBox = "shortcut_lucky_box";
    public static final String shortcutBattery = "shortcut_battery";
    public static final String shortcutJunk = "shortcut_junk";
    /**
     * call_flash here equals callFlashKey under the Call Flash heading, so both names stand for
     * one key.
     */
    public static final String callFlash = "call_flash";

    /**
     * game_center is distinct from GameCenterActivity and WebGameCenterActivity, which hold
     * PascalCase values.
     */
    public static final String gameCenter = "game_center";

    public static final String allAppsView = "all_apps_view";

    // desktop search bar
    public static final String desktopSearchBarKey = "desktop_search_bar";

    // Help Dialog
    public static final String launcherItem = "launcher_item";

    /**
     * The help dialog button values start with btn_. btn_ok and btn_cancel carry no
     * dialog-specific part, so a value alone does not show which dialog a button belongs to.
     */
    public static final String btnScreenManager = "btn_screen_manager";
    public static final String btnKikaSettings = "btn_kika_settings";
    public static final String btnSystemSettings = "btn_system_settings";
    public static final String btnFeedback = "btn_feedback";
    public static final String btnEffects = "btn_effects";
    public static final String btnAddWidgets = "btn_add_widgets";
    public static final String btnWallpapers = "btn_wallpapers";
    public static final String btnThemes = "btn_themes";
    public static final String btnOk = "btn_ok";
    public static final String btnCancel = "btn_cancel";

    // onboarding dialog
    public static final String viewAllAppsSetDefaultView = "view_all_apps_set_default_view";

    // AE Manager
    public static final String firstBoostResultDialog = "first_boost_result_dialog";
    public static final String firstBoostRocketViewButton = "first_boost_rocket_view_button";
    public static final String smallRocketViewButton = "small_rocket_view_button";

    /**
     * These three extend set_as_default. The try-again button value appends _btn to
     * set_as_default_try_again, the value of setAsDefaultTryAgain above.
     */
    public static final String setAsDefaultNotificationView = "set_as_default_notification_view";
    public static final String setAsDefaultTryAgainBtn = "set_as_default_try_again_btn";
    public static final String setAsDefaultStartUpFlow = "set_as_default_start_up_flow";

    /**
     * hide_app here, hide further down and camelCase hiddenApp are three separate values.
     */
    public static final String hideApp = "hide_app";

    public static final String messageReminder = "MessageReminder";

    /**
     * Holds none, the same text as noneStatus near the end, so the two are one key when compared
     * as strings.
     */
    public static final String noneKey = "none";

    // Kika Mobile
    public static final String event = "event";
    /**
     * These values reuse the btn_ prefix seen in other groups. For example, btn_apply has no
     * group-specific part.
     */
    public static final String btnSetupWizardStart = "btn_setup_wizard_start";
    public static final String btnApply = "btn_apply";
    public static final String btnSelectCurrentWallpaper = "btn_select_current_wallpaper";
    public static final String btnSelectRecommendWallpaper = "btn_select_recommend_wallpaper";

    // IME System Button
    public static final String btnSystemHome = "btn_system_home";
    public static final String btnSystemBack = "btn_system_back";

    // COMMON
    public static final String skip = "skip";
    /**
     * Holds settings with a trailing s, while settingValue holds setting without it, so the two do
     * not match.
     */
    public static final String settingsKey = "settings";
    /**
     * tap is also the value of tapAction, giving two names for one string.
     */
    public static final String tapKey = "tap";
    public static final String setAsDefault = "set_as_default";

    /**
     * btn_battery and btn_junk parallel shortcut_battery and shortcut_junk but are separate keys.
     * A button value never equals a shortcut value.
     */
    public static final String btnBoost = "btn_boost";
    public static final String btnJunk = "btn_junk";
    public static final String btnCpuCooler = "btn_cpu_cooler";
    public static final String btnBattery = "btn_battery";
    public static final String btnAllApps = "btn_all_apps";
    public static final String btnGo = "btn_go";
    public static final String btnInstall = "btn_install";
    public static final String btnPlayAgain = "btn_play_again";

    public static final String btnDownload = "btn_download";

    public static final String shortcutTheme = "shortcut_theme";
    public static final String shortcutWallpaper = "shortcut_wallpaper";
    /**
     * WorkspaceClickReporter maps MCBoostActivity to this value, and MCBatteryActivity and
     * MCCleanerActivity to shortcutBattery and shortcutJunk. A reported workspace click on one of
     * those classes carries the mapped value as its page name.
     */
    public static final String shortcutBoost = "shortcut_boost";



    // Setup Chooser
    public static final String setupChooseWallpaper = "setup_choose_your_wallpaper";

    // Ad Widget
    public static final String batteryNotificationDoneAd = "battery_notification_done_ad";
    /**
     * Placements here mostly come in processing and done pairs, such as
     * junk_cleaner_widget_processing_ad and junk_cleaner_widget_done_ad. Each half is its own
     * literal, and neither is built from the other.
     */
    public static final String junkCleanerWidgetProcessingAd = "junk_cleaner_widget_processing_ad";
    public static final String junkCleanerWidgetDoneAd = "junk_cleaner_widget_done_ad";
    public static final String cpuAd = "cpu_ad";
    public static final String cpuDoneAd = "cpu_done_ad";
    public static final String batteryAd = "battery_ad";
    public static final String batteryDoneAd = "battery_done_ad";
    public static final String cleanWindowBoostDoneAd ="clean_window_boost_done_ad";
    public static final String uninstallAppPopupProcessingAd = "uninstall_app_popup_processing_ad";
    public static final String uninstallAppPopupDoneAd = "uninstall_app_popup_done_ad";
    public static final String unchargedPopupProcessingAd = "uncharged_popup_processing_ad";
    public static final String unchargedPopupDoneAd = "uncharged_popup_done_ad";
    public static final String batteryLowPopupProcessingAd = "battery_low_popup_processing_ad";
    public static final String batteryLowPopupDoneAd = "battery_low_popup_done_ad";
    public static final String cleanPopupProcessingAd = "clean_popup_processing_ad";
    public static final String cleanPopupDoneAd = "clean_popup_done_ad";
    /**
     * Sits in the ad widget group but, unlike the values around it, does not end in _ad.
     */
    public static final String appCategoryUpdate = "app_category_update";
    public static final String cleaningJunkNotificationAd = "cleaning_junk_notification_ad";
    public static final String cleanJunkNotificationDoneAd = "clean_junk_notification_done_ad";



    // Notification Cleaner
    public static final String notificationCleanerBackButton = "notification_cleaner_back_button";
    public static final String notificationCleanerActiveButton = "notification_cleaner_active_button";
    public static final String notificationCleanerSettingButton = "notification_cleaner_setting_button";
    public static final String notificationCleanerCleanAllButton = "notification_cleaner_clean_all_button";
    /**
     * The master switch and the two dialog button values contain settings, which their field names
     * leave out, for example notification_cleaner_settings_master_switch.
     */
    public static final String notificationCleanerMasterSwitch = "notification_cleaner_settings_master_switch";
    public static final String notificationCleanerKeepOnButton = "notification_cleaner_settings_dialog_keep_it_on_button";
    public static final String notificationCleanerDisabledButton = "notification_cleaner_settings_dialog_disabled_button";


    public static final String setAsDefaultInSettings = "set_as_default_in_settings";
    public static final String clearDefaultLauncherInSettings = "clear_default_launcher_in_settings";

    public static final String launchType = "launch_type";

    // banner
    public static final String recommendPanelTopAd = "recommend_panel_top_ad";
    /**
     * Banner placement values end in _ad like the widget ones, but have no processing or done
     * stages.
     */
    public static final String searchPageBottomAd = "search_page_bottom_ad";
    public static final String lockerBannerAd = "locker_banner_ad";
    public static final String folderBottomAd = "folder_bottom_ad";
    public static final String greetingAd = "greeting_ad";
    public static final String generalBackupAd = "general_backup_ad";
    /**
     * allapps here has no underscore, unlike all_apps_back_ad and all_apps_lucky_box. Any match
     * must use this exact spelling, as must the footer value below.
     */
    public static final String allAppsBannerAd = "allapps_banner_ad";
    public static final String allAppsFooterAd  = "allapps_footer_ad";
    public static final String luckyBoxAd = "lucky_box_ad";
    public static final String backWorkspaceFromAllAppsAd = "back_workspace_from_all_apps_ad";
    public static final String boostWidgetDonePopupAd = "boost_widget_done_popup_ad";
    public static final String themeDetailAd = "theme_detail_ad";

    /**
     * These pair a base placement with a done placement, as in clean_junk_ad and
     * clean_junk_done_ad, or boost_ad and boost_done_ad.
     */
    public static final String cleanJunkAd ="clean_junk_ad";
    public static final String cleanJunkDoneAd ="clean_junk_done_ad";
    public static final String boostAd ="boost_ad";
    public static final String boostDoneAd ="boost_done_ad";
    public static final String boostWidgetProcessingAd ="boost_widget_processing_ad";
    public static final String boostWidgetDoneAd ="boost_widget_done_ad";
    public static final String boostNotificationProcessingAd ="boost_notification_processing_ad";
    public static final String boostNotificationDoneAd ="boost_notification_done_ad";
    public static final String batteryWidgetProcessingAd ="battery_widget_processing_ad";
    public static final String batteryWidgetDoneAd ="battery_widget_done_ad";
    public static final String batteryNotificationProcessingAd ="battery_notification_processing_ad";


    // Partition LandingPage
    public static final String setupPreloadTheme = "setup_preload_theme";

    // Welcome View Container
    public static final String custom = "custom";
    /**
     * Welcome view values are short plain words such as theme and boost. No other constant repeats
     * them exactly, although wifi and flashlight differ from wifi_on and flashlight_on only by the
     * suffix.
     */
    public static final String addApps = "add_apps";
    public static final String flashlightOn = "flashlight_on";
    public static final String wifiOn = "wifi_on";
    public static final String theme = "theme";
    public static final String boost = "boost";
    public static final String luckyBox = "lucky_box";

    // emoji_sending
    public static final String emojiSending = "emoji_sending";

    //setup flow for recommended cards
    public static final String recommendAppLock = "recommend_app_lock";
    /**
     * These share the recommend_ prefix with recommend_center, recommend_panel and recommend_item,
     * so a prefix test alone cannot pick out just these cards.
     */
    public static final String recommendBattery = "recommend_battery";
    public static final String recommendNotificationCleaner = "recommend_notification_cleaner";
    public static final String recommendBoost = "recommend_boost";
    public static final String recommendCpu = "recommend_cpu";

    //Button Value
    public static final String back = "back";
    public static final String submit = "submit";
    public static final String btnTryAgain = "btn_try_again";

    public static final String appLinkData = "app_link_data";

    public static final String guide = "guide";

    public static final String horizontal = "horizontal";
    public static final String vertical = "vertical";

    public static final String ramUsed = "ram_used";
    public static final String batteryLife = "battery_life";

    public static final String featuredTheme = "featured_theme";
    public static final String liveWallpaper = "live_wallpaper";
    public static final String gameMore = "game_more";

    /**
     * No other constant holds exactly search_bar. desktop_search_bar and kika_widget_search are
     * different keys.
     */
    public static final String searchBar = "search_bar";

    // App Lock Ad
    public static final String appLockAd = "app_lock_ad";

    public static final String promoteThemeIcon = "promote_theme_icon";

    // Recommend
    public static final String recommendPanel = "recommend_panel";
    /**
     * folder_recommend_item and pc_recommend_item below end with this recommend_item value behind
     * a different leading word, so an endsWith test on it matches all three.
     */
    public static final String recommendItem = "recommend_item";
    // 功能大卡整合自然推荐
    public static final String folderRecommendItem = "folder_recommend_item";
    // 图文PC原生自然推荐
    public static final String pcRecommendItem = "pc_recommend_item";

    // In Call Show
    public static final String inCallShowDetailAd = "in_call_show_detail_ad";
    public static final String inCallApplyThemeAd = "in_call_apply_theme_ad";
    public static final String inCallCallFinishAd = "in_call_call_finish_ad";

    // H5 Game
    public static final String h5GameRewardedVideoAd = "h5_game_rewarded_video_ad";
    public static final String h5GameNativeAd = "h5_game_native_ad";

    // Call Flash
    public static final String callFlashKey = "call_flash";

    // Prompt Card
    public static final String promptJunkCleaner = "prompt_junk_cleaner";
    /**
     * These use the prompt_ prefix, which promptCleanerNotification also uses.
     */
    public static final String promptCpuCooler = "prompt_cpu_cooler";

    // Prompt Card Enable Battery
    public static final String promptBattery = "prompt_battery";

    public static final String emptyString = "";

    // 表情发送
    public static final String emojiAd = "emoji_ad";

    // 壁纸详情替换置换壁纸
    public static final String displacementWallpaperAd = "displacement_wallpaper_ad";

    /**
     * wallpaper_preview_ad is a prefix of wallpaper_preview_ad_spare_reward, so a startsWith test
     * on this value also matches the spare one.
     */
    public static final String wallpaperPreviewAd = "wallpaper_preview_ad";

    // 预览页取消重置广告（备用广告）
    public static final String wallpaperPreviewAdSpareReward = "wallpaper_preview_ad_spare_reward";


    // Performance Center
    public static final String performanceCenterBannerAd = "performance_center_banner_ad";

    public static final String btnContinue = "btn_continue";

    //cm game ad
    public static final String cmGameBannerAd = "cm_game_banner_ad";
    /**
     * The cm_game_ values differ only in the word before _ad. cmGameActivity holds CMGameActivity
     * with no underscore, so it shares no prefix with them.
     */
    public static final String cmGameInterstitialAd = "cm_game_interstitial_ad";
    public static final String cmGameOpenNativeAd = "cm_game_open_native_ad";
    public static final String cmGameRewardAd = "cm_game_reward_ad";




    public static final String landingActivity = "LandingActivity";
    public static final String uninstall = "uninstall";
    public static final String hide = "hide";
    /**
     * result is also the value of resultValue, so the two fields name one string.
     */
    public static final String resultKey = "result";
    public static final String report = "report";

    // Login
    public static final String login = "login";

    // Upload
    public static final String upload = "upload";

    // CMS
    public static final String icon = "icon";
    public static final String button = "button";
    public static final String settingValue = "setting";
    public static final String first = "first";
    public static final String last = "last";
    /**
     * show equals showAction in the hot words group.
     */
    public static final String showKey = "show";
    public static final String performanceBadge = "performance_badge";
    public static final String session = "session";
    public static final String desktopBestPicks = "desktop_best_picks";
    public static final String notificationWindow = "notification_window";
    public static final String activateAnimation = "activate_animation";

    // ClearDone
    public static final String finishWindow = "finish_window";
    
    // IME searchBar
    public static final String click = "click";
    /**
     * ime_action_go and long_click sit beside click as separate snake_case keys.
     */
    public static final String imeActionGo = "ime_action_go";
    public static final String longClick = "long_click";

    //hot words
    public static final String enter = "enter";
    /**
     * first_launch below is contained in before_first_launch near the end, so a contains test on
     * first_launch matches both.
     */
    public static final String pause = "pause";
    public static final String finish = "finish";
    public static final String firstLaunch = "first_launch";
    public static final String showAction = "show";
    public static final String trendingWord = "trending_word";
    public static final String topSite = "top_site";
    public static final String history = "history";

    public static final String forgetPassword = "forget_password";

    /**
     * btnLock and btnUnlock hold camelCase values, unlike the btn_ snake_case values of the other
     * button constants.
     */
    public static final String btnLock = "btnLock";
    public static final String btnUnlock = "btnUnlock";
    public static final String wallpaper = "wallpaper";
    public static final String game = "game";
    public static final String emoji = "emoji";

    /**
     * These values are camelCase strings, so permissionLocation holds permissionLocation, not
     * permission_location.
     */
    public static final String permissionLocation= "permissionLocation";
    public static final String permissionStorage= "permissionStorage";
    public static final String bottomSetting= "bottomSetting";

    public static final String smartLocker = "smartLocker";
    public static final String notificationCleaner = "notificationCleaner";
    /**
     * appLock here differs from app_lock in appLock and from appUnlock in appUnlockKey.
     */
    public static final String appLockTag = "appLock";

    public static final String fonts = "fonts";
    public static final String desktopGrid = "desktopGrid";
    public static final String size = "size";
    public static final String searchSetting = "searchSetting";
    public static final String hiddenApp = "hiddenApp";
    public static final String weatherSetting = "weatherSetting";
    /**
     * other is also the value of otherValue.
     */
    public static final String otherKey = "other";
    public static final String rateUs = "rateUs";
    public static final String noAds = "noAds";

    public static final String appInfo = "app_info";
    public static final String remove = "remove";

    /**
     * SettingsActivity and KikaSettingsActivity are separate PascalCase values.
     */
    public static final String settingsActivity = "SettingsActivity";

    public static final String greetingView = "greeting_view";

    /**
     * reason is also the value of reasonField, so the two fields are one key.
     */
    public static final String reasonKey = "reason";

    public static final String settingFeedbackItemClicked = "setting_feedback_item_clicked";
    public static final String recommendFeedbackItemClicked = "recommend_feedback_item_clicked";

    public static final String launcherResume = "launcher_resume";
    public static final String leaveAllApps = "leave_all_apps";
    public static final String triggeredBy = "triggered_by";
    /**
     * Lower-case launcher, distinct from the capitalised Launcher value of launcher.
     */
    public static final String launcherValue = "launcher";

    /**
     * pkg, camelCase pkgName and extra_launcher_item_pkg_name are three unrelated values.
     */
    public static final String pkg = "pkg";

    public static final String reasonField = "reason";
    /**
     * theme_applied is repeated by themeAppliedEvent.
     */
    public static final String themeApplied = "theme_applied";

    /**
     * otherValue in this group repeats the other value of otherKey.
     */
    public static final String acctExceedLimit = "acct_exceed_limit";
    public static final String otherValue = "other";
    public static final String noLocationInfo = "no_location_info";
    public static final String networkError = "network_error";

    public static final String type = "type";

    /**
     * The default mode value inserts default_ in the middle of all_apps_scroll_mode, so neither
     * value is a prefix of the other.
     */
    public static final String allAppsDefaultScrollMode = "all_apps_default_scroll_mode";
    public static final String allAppsScrollMode = "all_apps_scroll_mode";

    /**
     * These values start with kika_widget_, and kika_widget, the value of kikaWidget, is a prefix
     * of each of them.
     */
    public static final String kikaWidgetBoost = "kika_widget_boost";

    public static final String kikaWidgetWeatherClock = "kika_widget_weather_clock";

    // ToolKit On Workspace
    public static final String kikaWidgetSearch = "kika_widget_search";
    public static final String kikaWidgetThemes = "kika_widget_themes";
    public static final String kikaWidgetWallpapers = "kika_widget_wallpapers";
    public static final String kikaWidgetEffects = "kika_widget_effects";
    public static final String kikaWidgetLuckyBox = "kika_widget_lucky_box";
    public static final String kikaWidgetBattery = "kika_widget_battery";
    public static final String kikaWidgetCpuCooler = "kika_widget_cpu_cooler";
    public static final String kikaWidgetJunkCleaner = "kika_widget_junk_cleaner";
    public static final String kikaWidgetSettings = "kika_widget_settings";
    public static final String kikaWidgetEmojiSending = "kika_widget_emoji_sending";
    public static final String kikaWidgetAppLock = "kika_widget_app_lock";
    public static final String kikaWidgetNotificationCenter = "kika_widget_notification_center";
    public static final String kikaWidgetCallFlash = "kika_widget_call_flash";
    public static final String kikaWidgetGameCenter = "kika_widget_game_center";
    public static final String kikaWidgetAllApps = "kika_widget_all_apps";
    public static final String kikaWidgetMore = "kika_widget_more";

    public static final String themeAppliedEvent = "theme_applied";
    public static final String launcherIconClick = "launcher_icon_click";
    public static final String userPresent = "user_present";
    public static final String checkNotDefault = "check_not_default";
    public static final String hideAppCount = "hide_app_count";
    public static final String oppoRomVersion = "oppo_rom_version";
    public static final String magnifier = "magnifier";
    public static final String userGroup = "user_group";
    public static final String starCount = "star_count";
    public static final String displayTime = "display_time";
    public static final String tapAction = "tap";
    public static final String action = "action";
    public static final String home = "home";
    /**
     * The two extra_ values are distinct from notificationCleanerMasterSwitch, which has no extra_
     * prefix and includes settings.
     */
    public static final String extraNotificationCleanerMasterSwitch = "extra_notification_cleaner_master_switch";
    public static final String extraNotificationCleanerFrom = "extra_notification_cleaner_from";
    public static final String from = "from";

    public static final String dismiss = "dismiss";
    public static final String update = "update";
    public static final String adLoadReady = "ad_load_ready";
    public static final String added = "added";

    public static final String removed = "removed";

    public static final String emptyValue = "";

    public static final String upgrade = "upgrade";
    public static final String grant = "grant";

    public static final String load = "load";

    public static final String search = "search";

    public static final String deny = "deny";
    public static final String download = "download";
    public static final String redirecting = "redirecting";
    public static final String dataChanged = "data_changed";

    public static final String scroll = "scroll";

    /**
     * start is also the value of startAction.
     */
    public static final String startKey = "start";

    public static final String extraLauncherItemPkgName = "extra_launcher_item_pkg_name";

    public static final String extraGreetingDismissReason = "extra_greeting_dismiss_reason";

    public static final String loadAdTimesUp = "load_ad_times_up";
    public static final String backPressed = "back_pressed";
    public static final String homePressed = "home_pressed";
    public static final String settingsPressed = "settings_pressed";

    /**
     * ad_fail differs from the fail held by failKey and adRequestFail, because of the ad_ prefix.
     */
    public static final String adFail = "ad_fail";
    public static final String adLoading = "ad_loading";
    public static final String adLoaded = "ad_loaded";

    /**
     * Starts with greeting_view, the value of greetingView, and ends with display_time, the value
     * of displayTime. It is still its own literal, not built from them.
     */
    public static final String greetingViewDisplayTime = "greeting_view_display_time";

    public static final String kikaSearchSettingsActivity = "KikaSearchSettingsActivity";

    public static final String to = "to";

    public static final String isEnabled = "is_enabled";
    public static final String hasPermission = "has_permission";

    public static final String noneStatus = "none";

    /**
     * landing is a prefix of the two landing_ values after it, so a startsWith test on it matches
     * all three.
     */
    public static final String landing = "landing";
    public static final String landingChooseWallpaper = "landing_choose_wallpaper";
    public static final String landingPreloadTheme = "landing_preload_theme";
    public static final String splash = "splash";

    /**
     * apply_theme reverses the word order of theme_applied, so the two never match.
     */
    public static final String applyTheme = "apply_theme";
    public static final String detectNotDefault = "detect_not_default";
    public static final String themeCenter = "theme_center";
    public static final String scheme = "scheme";
    public static final String authority = "authority";

    public static final String campaignRef = "campaign_ref";
    public static final String functionBtnType = "function_btn_type";

    public static final String shortcut = "shortcut";
    public static final String extraPromoteThemePackage = "extra_promote_theme_package";

    public static final String pkgName = "pkgName";

    public static final String themeKey = "theme_key";
    public static final String key = "key";

    /**
     * The value carries reason_oom_, which the field name leaves out, so the string cannot be
     * inferred from the name.
     */
    public static final String extraOomApplyThemeEffectIcon = "extra_reason_oom_apply_theme_effect_icon";

    /**
     * success and fail are also the values of adRequestSuccess and adRequestFail in the ad request
     * group.
     */
    public static final String successKey = "success";
    public static final String failKey = "fail";
    public static final String unknown = "unknown";
    public static final String discard = "discard";

    // Default Value
    public static final int defaultLimit = 10;

    // App categories
    public static final String categoryAllApps = "all_apps";
    /**
     * color tools and system apps contain a space, while all_apps uses an underscore. Any
     * comparison must keep the space exactly.
     */
    public static final String categoryColorTools = "color tools";
    public static final String categorySocial = "social";
    public static final String categoryMedia = "media";
    public static final String categoryPhotos = "photos";
    public static final String categoryNews = "news";
    public static final String categoryLifestyle = "lifestyle";
    public static final String categoryFun = "fun";
    public static final String categoryTools = "tools";
    public static final String categoryPersonalization = "personalization";
    public static final String categorySystemApps = "system apps";
    public static final String categoryOthers = "others";

    public static final String live = "live";
    public static final String newKey = "new";
    public static final String hot = "hot";
    public static final String category = "category";
    public static final String btn = "btn";

    public static final String cellular = "cellular";
    public static final String wifi = "wifi";
    public static final String ringtones = "ringtones";
    public static final String vibrate = "vibrate";
    public static final String hotspot = "hotspot";
    public static final String autoRotate = "auto_rotate";
    public static final String bluetooth = "bluetooth";
    public static final String gps = "gps";
    public static final String autoBrightness = "auto_brightness";
    public static final String bright = "bright";
    public static final String flashlight = "flashlight";
    public static final String systemSetting = "system_setting";
    public static final String launcherSetting = "launcher_setting";
    public static final String more = "more";

    public static final String name = "name";
    /**
     * on and off, like yes and no below, form separate pairs. No value from one pair equals one
     * from the other, so code expecting one pair will not accept the other.
     */
    public static final String on = "on";
    public static final String off = "off";
    public static final String font = "font";
    public static final String locker = "locker";
    public static final String path = "path";
    public static final String isExist = "is_exist";
    public static final String yes = "yes";
    public static final String no = "no";

    /**
     * These values put the number between sub_ and the unit, as in sub_3_day and sub_1_year.
     */
    public static final String sub6Month = "sub_6_month";
    public static final String sub3Day = "sub_3_day";
    public static final String sub1Year = "sub_1_year";
    public static final String continueKey = "continue";
    /**
     * tou and pp hold values equal to their own field names.
     */
    public static final String tou = "tou";
    public static final String pp = "pp";
    public static final String startAction = "start";
    public static final String channel = "channel";
    public static final String tab = "tab";
    public static final String subview = "subview";
    public static final String searchDelegate = "search_delegate";
    public static final String resultValue = "result";
    public static final String sku = "sku";
    public static final String diamond = "diamond";
    public static final String beforeFirstLaunch = "before_first_launch";
    public static final String wallpaper3d = "wallpaper_3d";
    public static final String isGoToWallpaper = "is_go_to_wallpaper";
    public static final String installedTheme = "installed_theme";
    public static final String loadTime = "load_time";
    public static final String preInstall = "pre_install";
    public static final String url = "url";
    public static final String position = "position";
    public static final String id = "id";
    public static final String cacheAd = "cache_ad";
    public static final String height = "height";
    public static final String width = "width";
    public static final String bestPicks = "best_picks";

    // Ad request
    public static final String adId = "ad_id";
    /**
     * These values share the ad_ prefix, while the success and fail values below carry no prefix.
     */
    public static final String adRequestType = "ad_request_type";
    public static final String adRequestResult = "ad_request_result";
    public static final String adLocation = "ad_location";
    public static final String adRequestSuccess = "success";
    public static final String adRequestFail = "fail";
    public static final String adCacheInfo = "ad_cache_info";
    public static final String consumeAd = "consume_ad";
    public static final String destroyTimeoutAd = "destroy_timeout_ad";
    /**
     * skip_by_loading starts with skip, the value of skip in the common group, but is a separate
     * constant.
     */
    public static final String skipByLoading = "skip_by_loading";
}
