/*
 * Holds process-wide settings for the library as static fields that the host application writes
 * through setters and library code reads through getters. Nothing is persisted, so every value
 * returns to its initializer default when the process restarts, and the host must set values again
 * before they are read. Several setters write two fields at once, for the insufficient-memory and
 * the uninstall-app variants of the same ad setting. getShowCleanWindow can also ask the
 * remote-config manager for a force-disable flag before it looks at the local flags. setTracker
 * stores nothing here and hands its hook to the Tracker singleton.
 */
package com.obtetix.lib.cw;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixvonix.lib.BoostCompleteAdLoader.BoostCompleteAdCallback;
import com.obtetix.lib.cw.manager.CWFirebaseRemoteConfigManager;
import com.obtetix.lib.cw.report.Tracker;

import java.util.List;

public class CWConfig {
    /**
     * Initial value of sLowBatteryDegreeCriteria, so getLowBatteryDegreeCriteria returns 30 until
     * setLowBatteryDegreeCriteria is called.
     */
    private static final int DEFAULT_LOW_BATTER_DEGREE_CRITERIA = 30;

    /**
     * The two choices stored in CW_BOOST_COMPLETE_STYLE through
     * setCWGuideWindowBoostCompleteStyle.
     */
    public enum CWGuideWindowBoostCompleteStyle {
        NORMAL, THUMB_UP
    }

    public static final String DEBUG_TAG = "clean_window_lib";

    /**
     * Raw Class reference that stays null until setCustomSettingActivity runs;
     * getCustomSettingActivity returns it unchanged.
     */
    private static Class mCustomizeSettingClass;

    private static boolean USE_LAUNCHER_STYLE = false;
    private static boolean SET_CW_GUIDE_WINDOW_USE_DEFAULT_FLOW = true;
    /**
     * Starts as NORMAL, and only setCWGuideWindowBoostCompleteStyle replaces it.
     */
    @NonNull
    private static CWGuideWindowBoostCompleteStyle CW_BOOST_COMPLETE_STYLE = CWGuideWindowBoostCompleteStyle.NORMAL;
    /**
     * These identity values are used until the host replaces them through setProductName,
     * setAppDefaults or setVersionCode.
     */
    private static String PRODUCT_NAME = "Unspecified";
    private static String APPLICATION_ID = "com.obtetix.lib.cw";
    private static int VERSION_CODE = 22;
    private static String VERSION_NAME = "1.1.22";
    /**
     * Java default 0 until setAppIconRes stores a value.
     */
    private static int ICON;
    /**
     * All ad flags start false, so every ad type stays off unless the host turns it on.
     */
    private static boolean SHOW_INSUFFICIENT_MEM_AD = false;
    private static boolean SHOW_UNINSTALL_APP_AD = false;
    private static boolean SHOW_BATTERY_AD = false;

    private static boolean SHOW_BOOST_COMPLETE_AD = false;
    /**
     * Only read back through getApplyShowInsufficientMemAdMaxShowCount; this class applies no
     * limit itself.
     */
    private static boolean APPLY_SHOW_INSUFFICIENT_MEM_AD_MAX_SHOW_COUNT = false;

    /**
     * Java default false until setIsDebug is called.
     */
    private static boolean IS_DEBUG;

    /******* firebase *******/
    private static boolean IS_FIREBASE_ENABLED;

    /******* agent ******/
    @Nullable
    private static String AGENT_APPKEY;
    @Nullable
    private static String AGENT_SECRET;

    /******* admob *******/
    @Nullable
    private static String ADMOB_INSUFFICIENT_MEM_AD_ID;
    @Nullable
    private static String ADMOB_INSUFFICIENT_MEM_NATIVE_AD_ID;
    @Nullable
    private static List<String> ADMOB_INSUFFICIENT_MEM_NATIVE_AD_ID_LIST;
    @Nullable
    private static String ADMOB_INSUFFICIENT_MEM_FINISH_AD_ID;
    @Nullable
    private static List<String> ADMOB_INSUFFICIENT_MEM_FINISH_AD_ID_LIST;
    @Nullable
    private static String ADMOB_UNINSTALL_APP_AD_ID;
    @Nullable
    private static String ADMOB_UNINSTALL_APP_NATIVE_AD_ID;
    @Nullable
    private static List<String> ADMOB_UNINSTALL_APP_NATIVE_AD_ID_LIST;
    @Nullable
    private static String ADMOB_UNINSTALL_APP_FINISH_AD_ID;
    @Nullable
    private static List<String> ADMOB_UNINSTALL_APP_FINISH_AD_ID_LIST;
    /**
     * Written together with BOOST_COMPLETE_AD_CALLBACK by setBoostCompleteAdId.
     */
    private static String ADMOB_BOOST_COMPLETE_AD_ID;
    @Nullable
    private static BoostCompleteAdCallback BOOST_COMPLETE_AD_CALLBACK;

    /******* sys *******/
    private static boolean IGNORE_KEYBOARD_STATE;

    /**
     * Starts at the default of 30 and is stored unchanged by its setter.
     */
    private static int sLowBatteryDegreeCriteria = DEFAULT_LOW_BATTER_DEGREE_CRITERIA;
    /**
     * Both of these switches start true, unlike the ad flags, so the host must turn them off
     * explicitly.
     */
    private static boolean IS_GUARD_SERVICE_ENABLED = true;

    private static boolean CREATE_CW_VIA_CREATE_WINDOW_ENABLE = true;

    public static void setUseLauncherStyle(boolean enable) {
        USE_LAUNCHER_STYLE = enable;
    }

    public static boolean getUseLauncherStyle() {
        return USE_LAUNCHER_STYLE;
    }

    public static void setCWGuideWindowUseDefaultFlow(boolean enable) {
        SET_CW_GUIDE_WINDOW_USE_DEFAULT_FLOW = enable;
    }

    public static boolean getCWGuideWindowUseDefaultFlow() {
        return SET_CW_GUIDE_WINDOW_USE_DEFAULT_FLOW;
    }

    public static void setCWGuideWindowBoostCompleteStyle(CWGuideWindowBoostCompleteStyle style) {
        CW_BOOST_COMPLETE_STYLE = style;
    }

    public static CWGuideWindowBoostCompleteStyle getCWGuideWindowBoostCompleteStyle() {
        return CW_BOOST_COMPLETE_STYLE;
    }

    public static void setProductName(String productName) {
        PRODUCT_NAME = productName;
    }

    public static String getProductName() {
        return PRODUCT_NAME;
    }

    /**
     * Overwrites all three values in one call. VERSION_CODE is also written by setVersionCode, so
     * whichever of the two runs last wins.
     */
    public static void setAppDefaults(String applicationId, int versionCode, String versionName) {
        APPLICATION_ID = applicationId;
        VERSION_CODE = versionCode;
        VERSION_NAME = versionName;
    }

    public static String getApplicationId() {
        return APPLICATION_ID;
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }

    public static int getAppIconRes() {
        return ICON;
    }

    public static void setAppIconRes(int icon) {
        ICON = icon;
    }

    /**
     * Writes the same value to both the insufficient-memory and the uninstall-app flags. The
     * boost-complete and battery flags are left as they are.
     */
    public static void setShowCleanWindow(boolean isOn) {
        setShowInsufficientMemAd(isOn);
        setShowUninstallAppAd(isOn);
    }

    /**
     * With checkForceDisable true, the remote-config manager is asked first, and a force-disable
     * answer returns false whatever the local flags say. With checkForceDisable false, context is
     * not used here.
     */
    public static boolean getShowCleanWindow(@NonNull Context context, boolean checkForceDisable) {
        if (checkForceDisable) {
            CWFirebaseRemoteConfigManager firebaseRemoteConfigManager = CWFirebaseRemoteConfigManager.getInstance(context);
            boolean isForceDisable = firebaseRemoteConfigManager.getCleanWindowIsForceDisable();
            if (isForceDisable) {
                return false;
            }
        }
        // Both flags must be on. For example, insufficient-memory true and uninstall-app false
        // gives false, even though setShowCleanWindow would normally keep the two flags equal.
        return getShowInsufficientMemAd() && getShowUninstallAppAd();
    }

    public static void setShowInsufficientMemAd(boolean isOn) {
        SHOW_INSUFFICIENT_MEM_AD = isOn;
    }

    public static boolean getShowInsufficientMemAd() {
        return SHOW_INSUFFICIENT_MEM_AD;
    }

    public static void setShowUninstallAppAd(boolean isOn) {
        SHOW_UNINSTALL_APP_AD = isOn;
    }

    public static boolean getShowUninstallAppAd() {
        return SHOW_UNINSTALL_APP_AD;
    }

    public static void setShowBoostCompleteAd(boolean isOn) {
        SHOW_BOOST_COMPLETE_AD = isOn;
    }

    public static boolean getShowBoostCompleteAd() {
        return SHOW_BOOST_COMPLETE_AD;
    }

    public static void setApplyShowInsufficientMemAdMaxShowCount(boolean isEnable) {
        APPLY_SHOW_INSUFFICIENT_MEM_AD_MAX_SHOW_COUNT = isEnable;
    }

    public static boolean getApplyShowInsufficientMemAdMaxShowCount() {
        return APPLY_SHOW_INSUFFICIENT_MEM_AD_MAX_SHOW_COUNT;
    }

    public static void setIsDebug(boolean isDebug) {
        IS_DEBUG = isDebug;
    }

    public static boolean getIsDebug() {
        return IS_DEBUG;
    }

    /**
     * Gives both clean-window variants the same id. A later call to setInsufficientMemAdId or
     * setUninstallAppAdId can still make them differ.
     */
    public static void setCleanWindowAdId(@Nullable String id) {
        setInsufficientMemAdId(id);
        setUninstallAppAdId(id);
    }

    public static void setCleanWindowFinishAdId(@Nullable String id) {
        setInsufficientMemFinishAdId(id);
        setUninstallAppFinishAdId(id);
    }

    /**
     * The same list reference is assigned to both finish-ad fields, so changes made to that list
     * afterwards are seen through both getters.
     */
    public static void setCleanWindowFinishAdIdList(@Nullable List<String> idList) {
        setInsufficientMemFinishAdIdList(idList);
        setUninstallAppFinishAdIdList(idList);
    }

    public static void setCleanWindowNativeAdId(@Nullable String id) {
        setInsufficientMemNativeAdId(id);
        setUninstallAppNativeAdId(id);
    }

    /**
     * As with the finish-ad list, both native-ad fields end up holding the one list object passed
     * in.
     */
    public static void setCleanWindowNativeAdIdList(@Nullable List<String> idList) {
        setInsufficientMemNativeAdIdList(idList);
        setUninstallAppNativeAdIdList(idList);
    }

    public static void setInsufficientMemAdId(@Nullable String id) {
        ADMOB_INSUFFICIENT_MEM_AD_ID = id;
    }

    /**
     * Returns null until an id is set, because the field has no initializer.
     */
    public static String getInsufficientMemAdId() {
        return ADMOB_INSUFFICIENT_MEM_AD_ID;
    }

    public static void setInsufficientMemNativeAdId(@Nullable String id) {
        ADMOB_INSUFFICIENT_MEM_NATIVE_AD_ID = id;
    }

    public static void setInsufficientMemNativeAdIdList(@Nullable List<String> idList) {
        ADMOB_INSUFFICIENT_MEM_NATIVE_AD_ID_LIST = idList;
    }

    public static String getInsufficientMemNativeAdId() {
        return ADMOB_INSUFFICIENT_MEM_NATIVE_AD_ID;
    }

    /**
     * May be null even when getInsufficientMemNativeAdId is set, because the single id and the
     * list are stored independently.
     */
    public static List<String> getInsufficientMemNativeAdIdList() {
        return ADMOB_INSUFFICIENT_MEM_NATIVE_AD_ID_LIST;
    }

    public static void setInsufficientMemFinishAdId(@Nullable String id) {
        ADMOB_INSUFFICIENT_MEM_FINISH_AD_ID = id;
    }

    public static void setInsufficientMemFinishAdIdList(@Nullable List<String> idList) {
        ADMOB_INSUFFICIENT_MEM_FINISH_AD_ID_LIST = idList;
    }

    public static String getInsufficientMemFinishAdId() {
        return ADMOB_INSUFFICIENT_MEM_FINISH_AD_ID;
    }

    public static List<String> getInsufficientMemFinishAdIdList() {
        return ADMOB_INSUFFICIENT_MEM_FINISH_AD_ID_LIST;
    }

    public static void setUninstallAppAdId(@Nullable String id) {
        ADMOB_UNINSTALL_APP_AD_ID = id;
    }

    public static String getUninstallAppAdId() {
        return ADMOB_UNINSTALL_APP_AD_ID;
    }

    public static void setUninstallAppNativeAdId(@Nullable String id) {
        ADMOB_UNINSTALL_APP_NATIVE_AD_ID = id;
    }

    public static void setUninstallAppNativeAdIdList(@Nullable List<String> idList) {
        ADMOB_UNINSTALL_APP_NATIVE_AD_ID_LIST = idList;
    }

    public static String getUninstallAppNativeAdId() {
        return ADMOB_UNINSTALL_APP_NATIVE_AD_ID;
    }

    public static List<String> getUninstallAppNativeAdIdList() {
        return ADMOB_UNINSTALL_APP_NATIVE_AD_ID_LIST;
    }

    public static void setUninstallAppFinishAdId(@Nullable String id) {
        ADMOB_UNINSTALL_APP_FINISH_AD_ID = id;
    }

    public static void setUninstallAppFinishAdIdList(@Nullable List<String> idList) {
        ADMOB_UNINSTALL_APP_FINISH_AD_ID_LIST = idList;
    }

    public static String getUninstallAppFinishAdId() {
        return ADMOB_UNINSTALL_APP_FINISH_AD_ID;
    }

    public static List<String> getUninstallAppFinishAdIdList() {
        return ADMOB_UNINSTALL_APP_FINISH_AD_ID_LIST;
    }

    /**
     * Passes a null callback, so calling this after the two-argument form clears a callback that
     * was set before.
     */
    public static void setBoostCompleteAdId(String id) {
        setBoostCompleteAdId(id, null);
    }

    /**
     * Replaces the id and the callback together. One of them cannot be updated without resetting
     * the other.
     */
    public static void setBoostCompleteAdId(String id, @Nullable BoostCompleteAdCallback callback) {
        ADMOB_BOOST_COMPLETE_AD_ID = id;
        BOOST_COMPLETE_AD_CALLBACK = callback;
    }

    /**
     * Null if only the one-argument setter was used or no id was ever set.
     */
    @Nullable
    public static BoostCompleteAdCallback getBoostCompleteAdCallback() {
        return BOOST_COMPLETE_AD_CALLBACK;
    }

    public static String getAdmobBoostCompleteAdId() {
        return ADMOB_BOOST_COMPLETE_AD_ID;
    }

    // battery
    public static void setShowBatteryAd(boolean isOn) {
        SHOW_BATTERY_AD = isOn;
    }

    public static boolean getShowBatteryAd() {
        return SHOW_BATTERY_AD;
    }

    // agent [start]
    public static void setAgentAppKey(String appKey) {
        AGENT_APPKEY = appKey;
    }

    public static String getAgentAppKey() {
        return AGENT_APPKEY;
    }

    public static void setAgentSecret(String secret) {
        AGENT_SECRET = secret;
    }

    public static String getAgentSecret() {
        return AGENT_SECRET;
    }
    // agent [end]

    public static void setVersionCode(int versionCode) {
        VERSION_CODE = versionCode;
    }

    public static int getVersionCode() {
        return VERSION_CODE;
    }

    /**
     * Only stores the value for readers of getIgnoreKeyboardState; this class does not act on it.
     */
    public static void setIgnoreKeyboardState(boolean isIgnore) {
        IGNORE_KEYBOARD_STATE = isIgnore;
    }

    public static boolean getIgnoreKeyboardState() {
        return IGNORE_KEYBOARD_STATE;
    }

    /**
     * Stored separately from the CWFirebaseRemoteConfigManager lookup in getShowCleanWindow, which
     * does not read this flag.
     */
    public static void setIsFirebaseEnabled(boolean isFirebaseEnabled) {
        IS_FIREBASE_ENABLED = isFirebaseEnabled;
    }

    public static boolean getIsFirebaseEnabled() {
        return IS_FIREBASE_ENABLED;
    }

    /**
     * The class is stored without checking what type it is, and a null argument resets the getter
     * to null.
     */
    public static void setCustomSettingActivity(Class<?> settingActivity) {
        mCustomizeSettingClass = settingActivity;
    }

    @Nullable
    public static Class getCustomSettingActivity() {
        return mCustomizeSettingClass;
    }

    /**
     * Delegates straight to the Tracker singleton, so calling it more than once passes each hook
     * to enableReport in turn.
     */
    public static void setTracker(Tracker.TrackerHook hook) {
        Tracker.getInstance().enableReport(hook);
    }

    public static int getLowBatteryDegreeCriteria() {
        return sLowBatteryDegreeCriteria;
    }

    /**
     * Stored without a range check, so any int, negative ones included, becomes the new criteria.
     */
    public static void setLowBatteryDegreeCriteria(int critria) {
        sLowBatteryDegreeCriteria = critria;
    }

    /**
     * Only changes the value returned by getGuardServiceEnable, which starts true.
     */
    public static void setGuardServiceEnable(boolean isEnable) {
        IS_GUARD_SERVICE_ENABLED = isEnable;
    }

    public static boolean getGuardServiceEnable() {
        return IS_GUARD_SERVICE_ENABLED;
    }

    /**
     * The setter name says "Cw" while the getter says "CW", but both use
     * CREATE_CW_VIA_CREATE_WINDOW_ENABLE, which defaults to true.
     */
    public static void setCreateCwViaCreateLogWindowEnable(boolean isEnable) {
        CREATE_CW_VIA_CREATE_WINDOW_ENABLE = isEnable;
    }

    public static boolean getCreateCWViaCreateLogWindowEnable() {
        return CREATE_CW_VIA_CREATE_WINDOW_ENABLE;
    }

}
