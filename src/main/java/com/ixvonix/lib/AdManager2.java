/*
 * Routes ad requests for the launcher's placements through the main looper and sends load results
 * and user events back to callbacks stored per ad id. Each load method stores an AdCallback in the
 * shared callbacks map under an ad id, then posts a loader Runnable. The loader asks AdManager for
 * a cached ad or starts a request, and its outcome comes back through the static onAd* methods,
 * which look up the callback by that same id. Release methods drop the map entry, so later events
 * for that id are only logged. The get* methods choose among cached ads using remote-config
 * switches and fall back in a fixed order.
 */
package com.ixvonix.lib;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class AdManager2 {
    static final String TAG = "zt";

    /**
     * Holds one callback per ad id. Registering again under the same id replaces the previous
     * callback, so ids shared by several load methods share a single slot. ConcurrentHashMap
     * rejects null keys, so a lookup, put or removal with a null id throws NullPointerException.
     */
    private static ConcurrentHashMap<String, AdCallback> callbacks = new ConcurrentHashMap<>();

    /**
     * The name parameter here and in the other dispatchers is the ad id used as the map key, not
     * the placement label. When no callback is registered for it, the event is only logged.
     */
    static void onAdSuccess(String name, Object adObj) {
        AdCallback callback = callbacks.get(name);
        Logger.log(TAG, "onAdSuccess: " + name + ", adCallback: " + callback);
        if (callback != null) {
            callback.onAdLoaded(adObj);
        }
    }

    static void onAdFail(String name, Throwable e) {
        AdCallback callback = callbacks.get(name);
        Logger.log(TAG, "onAdFail: " + name + ", adCallback: " + callback, e);
        if (callback != null) {
            callback.onAdFailed(e);
        }
    }

    static void onAdClosed(String name) {
        AdCallback callback = callbacks.get(name);
        Logger.log(TAG, "onAdClosed: " + name + ", adCallback: " + callback);
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    static void onAdOpened(String name) {
        AdCallback callback = callbacks.get(name);
        Logger.log(TAG, "onAdOpened: " + name + ", adCallback: " + callback);
        if (callback != null) {
            callback.onAdOpened();
        }
    }

    static void onAdClicked(String name) {
        AdCallback callback = callbacks.get(name);
        Logger.log(TAG, "onAdClicked: " + name + ", adCallback: " + callback);
        if (callback != null) {
            callback.onAdClicked();
        }
    }

    static void onAdImpression(String name) {
        AdCallback callback = callbacks.get(name);
        Logger.log(TAG, "onAdImpression: " + name + ", adCallback: " + callback);
        if (callback != null) {
            callback.onAdImpression();
        }
    }

    /**
     * Loaders call this instead of onAdSuccess whenever preload is set, including when AdManager
     * already holds the ad, so a preloading caller is told the ad is ready but never receives the
     * object.
     */
    static void onAdPreloadSuccess(String name) {
        AdCallback callback = callbacks.get(name);
        Logger.log(TAG, "onAdPreloadSuccess: " + name + ", adCallback: " + callback);
        if (callback != null) {
            callback.onAdPreloaded();
        }
    }

    /**
     * Every hook is a no-op, so callers subclass and override only the events they need.
     * onAdLoaded can receive null, because the non-preload callbacks re-read the ad from AdManager
     * after the load and pass on whatever that read returns.
     */
    public static class AdCallback {
        public void onAdClosed() {

        }

        public void onAdLoaded(Object adObj) {

        }

        public void onAdFailed(Throwable e) {

        }

        public void onAdImpression() {

        }

        public void onAdPreloaded() {

        }

        public void onAdOpened() {

        }

        public void onAdClicked() {

        }
    }

    /**
     * A null callback is ignored and leaves any callback already stored under the key in place, so
     * the load that follows still runs and reports to that older callback.
     */
    private static void addAdCallback(String key, AdCallback callback) {
        Logger.log(TAG, "addAdCallback, adId: " + key + ", LoadAdCallback: " + callback);
        if (callback != null) {
            callbacks.put(key, callback);
        }
    }

    /**
     * Removes only the callback; nothing here destroys or evicts the ad that AdManager holds.
     */
    private static void removeAdCallback(String name) {
        Logger.log(TAG, "removeAdCallback: " + name);
        callbacks.remove(name);
    }

    // 锁屏页banner
    public static void loadLockerBanner(AdCallback callback) {
        // The callback is stored before the loader is posted, and the Runnable only runs on a
        // later pass of the main looper, so the loader's first report already finds it.
        addAdCallback("ADMOB_LOCKER_BANNER_ID", callback);
        postNativeLoad("ADMOB_LOCKER_BANNER_ID", "locker_banner_ad", 1, true);
    }

    public static void releaseLockerBanner() {
        removeAdCallback("ADMOB_LOCKER_BANNER_ID");
    }

    public static void loadFbLockerBanner(AdCallback callback) {
        addAdCallback("FB_LOCKER_BANNER_ID", callback);
        postNativeBannerLoad("FB_LOCKER_BANNER_ID", "locker_banner_ad", true);
    }

    public static void releaseFbLockerBanner() {
        removeAdCallback("FB_LOCKER_BANNER_ID");
    }

    //  Ad in app_lock
    public static void loadAppLock(AdCallback callback) {
        addAdCallback("ADMOB_APP_LOCK_ID", callback);
        postNativeLoad("ADMOB_APP_LOCK_ID", "app_lock_ad", 1, true);
    }

    public static void releaseAppLock() {
        removeAdCallback("ADMOB_APP_LOCK_ID");
    }

    /**
     * Returns only what AdManager already holds; it never starts a load and may return null.
     */
    public static Object getAppLockAd() {
        return getNativeAd("ADMOB_APP_LOCK_ID");
    }

    // Ad in folder bottom
    public static void loadFolderBottom(AdCallback callback, boolean preload) {
        addAdCallback("ADMOB_FOLDER_BOTTOM_ID", callback);
        // The caller's preload flag decides the reply: with true the callback gets onAdPreloaded,
        // with false it gets onAdLoaded with the ad.
        postNativeLoad("ADMOB_FOLDER_BOTTOM_ID", "folder_bottom_ad", 3, preload);
    }

    public static void loadFolderBottomNative(AdCallback callback, boolean preload) {
        addAdCallback("DFP_FOLDER_BANNER_NATIVE_ID", callback);
        postNativeLoad("DFP_FOLDER_BANNER_NATIVE_ID", "folder_bottom_ad", 3, preload);
    }

    /**
     * Leaves DFP_FOLDER_BANNER_NATIVE_ID registered; releaseFolderAds is the method that removes
     * that id.
     */
    public static void releaseFolderBottom() {
        removeAdCallback("ADMOB_FOLDER_BOTTOM_ID");
    }

    public static void loadFolderBottomFb(AdCallback callback, boolean preload) {
        addAdCallback("FB_FOLDER_BOTTOM_ID", callback);
        postNativeBannerLoad("FB_FOLDER_BOTTOM_ID", "folder_bottom_ad", preload);
    }

    public static void releaseFolderBottomFb() {
        removeAdCallback("FB_FOLDER_BOTTOM_ID");
    }

    public static void loadFolderNative(@NonNull AdCallback callback, boolean preload, String adRequestId) {
        addAdCallback("DFP_FOLDER_NATIVE_ID", callback);
        // AdSize.BANNER becomes the single element of the varargs array that PublisherBannerLoader
        // hands to AdManager.
        postPublisherLoad("DFP_FOLDER_NATIVE_ID", "folder_bottom_ad",
                preload, adRequestId, AdSize.BANNER);
    }

    public static void loadFolderBanner(@NonNull AdCallback callback, boolean preload, String adRequestId) {
        // On every call this either sets adEventListener as the auto-destroy listener for
        // DFP_FOLDER_BANNER_ID or removes any listener for it, so the remote value is read again
        // before each load.
        if (RemoteConfigManager.getInstance().isAlwaysTrue()) {
            AdManager.getInstance().setAutoDestroyListener("DFP_FOLDER_BANNER_ID", adEventListener);
        } else {
            AdManager.getInstance().removeAutoDestroyListener("DFP_FOLDER_BANNER_ID");
        }
        addAdCallback("DFP_FOLDER_BANNER_ID", callback);
        postPublisherLoad("DFP_FOLDER_BANNER_ID", "folder_bottom_ad",
                preload, adRequestId, AdSize.SMART_BANNER);
    }

    public static void releaseFolderAds() {
        removeAdCallback("DFP_FOLDER_NATIVE_ID");
        removeAdCallback("DFP_FOLDER_BANNER_ID");
        removeAdCallback("DFP_FOLDER_BANNER_NATIVE_ID");
    }

    // Ad in RecommendPanel
    public static void loadRecommendBanner(@NonNull AdCallback callback, boolean preload, String adRequestId) {
        addAdCallback("DFP_WIDGET_300X250_ID", callback);
        // Unlike loadFolderBanner, this sets the auto-destroy listener without checking any remote
        // switch.
        AdManager.getInstance().setAutoDestroyListener("DFP_WIDGET_300X250_ID", adEventListener);
        postPublisherLoad("DFP_WIDGET_300X250_ID", "recommend_panel_top_ad", preload,
                adRequestId, AdSize.MEDIUM_RECTANGLE);
    }

    public static void loadWidgetNative(AdCallback callback, boolean preload) {
        addAdCallback("DFP_WIDGET_NATIVE_ID", callback);
        postNativeLoad("DFP_WIDGET_NATIVE_ID", "recommend_panel_top_ad", 1, preload);
    }

    public static void loadRecommendPanelAd(AdCallback callback, boolean preload, @Nullable AdManager.AutoDestroyedListener listener) {
        addAdCallback("ADMOB_RECOMMEND_PANEL_TOP_ID", callback);
        // A null listener leaves any listener already set for this id unchanged.
        if (listener != null) {
            AdManager.getInstance().setAutoDestroyListener("ADMOB_RECOMMEND_PANEL_TOP_ID", listener);
        }
        postNativeLoad("ADMOB_RECOMMEND_PANEL_TOP_ID", "recommend_panel_top_ad", 1, preload);
    }

    public static void releaseWidgetAds() {
        removeAdCallback("ADMOB_RECOMMEND_PANEL_TOP_ID");
        removeAdCallback("DFP_WIDGET_300X250_ID");
        removeAdCallback("DFP_WIDGET_NATIVE_ID");
    }

    @Nullable
    public static Object getRecommendPanelAd() {
        PublisherAdView publisherAdView = null;
        NativeAd nativeAd = null;
        // For example, adType 3 with no view cached for DFP_WIDGET_300X250_ID leaves both locals
        // null, so the AdMob recommend-panel native ad is returned. Any type other than 1 or 3
        // goes straight to that fallback, and the result can still be null.
        int adType = RemoteConfigManager.getInstance().getAdTypeThree();
        if (adType == 3) {
            publisherAdView = getPublisherAd("DFP_WIDGET_300X250_ID");
        } else if (adType == 1) {
            nativeAd = getNativeAd("DFP_WIDGET_NATIVE_ID");
        }
        return publisherAdView == null ? (nativeAd == null ?
                getNativeAd("ADMOB_RECOMMEND_PANEL_TOP_ID") : nativeAd)
                : publisherAdView;
    }

    // Ad in search page bottom
    public static void loadSearchPageBottom(AdCallback callback) {
        addAdCallback("ADMOB_SEARCH_PAGE_BOTTOM_ID", callback);
        postNativeLoad("ADMOB_SEARCH_PAGE_BOTTOM_ID", "search_page_bottom_ad", 1, false);
    }

    public static void releaseSearchPageBottom() {
        removeAdCallback("ADMOB_SEARCH_PAGE_BOTTOM_ID");
    }

    /**
     * Uses the same id and placement as loadSearchPageBottom, so the two share one callback slot,
     * and releasing either one removes the callback the other stored.
     */
    public static void loadSearchPageBottomAlt(AdCallback callback) {
        addAdCallback("ADMOB_SEARCH_PAGE_BOTTOM_ID", callback);
        postNativeLoad("ADMOB_SEARCH_PAGE_BOTTOM_ID", "search_page_bottom_ad", 1, false);
    }

    public static void releaseSearchPageBottomAlt() {
        removeAdCallback("ADMOB_SEARCH_PAGE_BOTTOM_ID");
    }

    public static void loadSearchPageBottomFb(AdCallback callback) {
        addAdCallback("FB_SEARCH_PAGE_BOTTOM_ID", callback);
        postNativeBannerLoad("FB_SEARCH_PAGE_BOTTOM_ID", "search_page_bottom_ad", false);
    }

    public static void releaseSearchPageBottomFb() {
        removeAdCallback("FB_SEARCH_PAGE_BOTTOM_ID");
    }

    // Ad in LuckyBox
    public static void loadLuckyBoxAds(AdCallback callback) {
        // The callback is stored only under ADMOB_LUCKY_BOX_ID, so reports from the two BIG loads
        // below find no callback and are only logged. The three loaders are posted in this order
        // and run in that order on the main looper.
        addAdCallback("ADMOB_LUCKY_BOX_ID", callback);
        postNativeLoad("ADMOB_LUCKY_BOX_BIG_APP_ID", "lucky_box_ad", 3, true);
        postNativeLoad("ADMOB_LUCKY_BOX_BIG_GAME_ID", "lucky_box_ad", 3, true);
        postNativeLoad("ADMOB_LUCKY_BOX_ID", "lucky_box_ad", 3, true);
    }

    public static void loadLuckyBoxFluid(AdCallback callback, String adRequestId) {
        // preload is always true here, so the callback gets onAdPreloaded rather than the view,
        // and getLuckyBoxAd reads the view from AdManager afterwards.
        addAdCallback("DFP_LUCKYBOX_FLUID_ID", callback);
        postPublisherLoad("DFP_LUCKYBOX_FLUID_ID", "lucky_box_ad",
                true, adRequestId, AdSize.FLUID);
    }

    public static void loadLuckyBoxCp(AdCallback callback) {
        addAdCallback("DFP_LUCKYBOX_CP_ID", callback);
        // Interstitial loads always report through onAdPreloaded, never onAdLoaded.
        postInterstitialLoad("DFP_LUCKYBOX_CP_ID", "lucky_box_ad");
    }

    public static void releaseLuckyBox() {
        removeAdCallback("ADMOB_LUCKY_BOX_ID");
        removeAdCallback("DFP_LUCKYBOX_FLUID_ID");
        removeAdCallback("DFP_LUCKYBOX_CP_ID");
    }

    public static Object getLuckyBoxAd() {
        Object ad = null;
        // For example, type 3 with no interstitial ready falls through to the big-app, then the
        // big-game, then the plain lucky-box native ad. The first non-null one is returned, or
        // null if none is cached.
        int adType = RemoteConfigManager.getInstance().getLuckyBoxAdType();
        if (adType == 2) {
            ad = getPublisherAd("DFP_LUCKYBOX_FLUID_ID");
        } else if (adType == 3) {
            ad = AdManager.getInstance().getPublisherInterstitialAd("DFP_LUCKYBOX_CP_ID");
        }
        ad = ad == null ? getNativeAd("ADMOB_LUCKY_BOX_BIG_APP_ID") : ad;
        ad = ad == null ? getNativeAd("ADMOB_LUCKY_BOX_BIG_GAME_ID") : ad;
        return ad == null ? getNativeAd("ADMOB_LUCKY_BOX_ID") : ad;
    }

    // EmojiAd
    public static void loadEmojiAd(AdCallback callback) {
        addAdCallback("ADMOB_EMOJI_ID", callback);
        postNativeLoad("ADMOB_EMOJI_ID", "emoji_ad", 3, true);
    }

    public static void releaseEmojiAd() {
        removeAdCallback("ADMOB_EMOJI_ID");
    }

    public static void loadAdById(AdCallback callback, String id, String name) {
        // id is both the map key and the AdManager id, while name serves only as the analytics and
        // log label. preload is always true, so the callback gets onAdPreloaded.
        addAdCallback(id, callback);
        postNativeLoad(id, name, 3, true);
    }

    public static void releaseAdById(String id) {
        removeAdCallback(id);
    }

    // AllApps-banner
    public static void loadAllAppsBanner(AdCallback callback, boolean preload) {
        addAdCallback("ADMOB_ALLAPPS_BANNER_ID", callback);
        postNativeLoad("ADMOB_ALLAPPS_BANNER_ID", "allapps_banner_ad", 3, preload);
    }

    public static void releaseAllAppsBanner() {
        removeAdCallback("ADMOB_ALLAPPS_BANNER_ID");
    }

    // Wallpaper preview page ad
    public static void loadWallpaperPreview(AdCallback callback, boolean preload) {
        addAdCallback("ADMOB_WALLPAPER_PREVIEW_ID", callback);
        // Passes 0 as the count that reaches AdManager.loadNativeAd, where most other placements
        // pass 1 or 3.
        postNativeLoad("ADMOB_WALLPAPER_PREVIEW_ID", "wallpaper_preview_ad", 0, preload);
    }

    public static void releaseWallpaperPreview() {
        removeAdCallback("ADMOB_WALLPAPER_PREVIEW_ID");
    }

    public static void loadWallpaperPreviewSpare(AdCallback callback, boolean preload) {
        addAdCallback("ADMOB_WALLPAPER_PREVIEW_SPARE_ID", callback);
        postNativeLoad("ADMOB_WALLPAPER_PREVIEW_SPARE_ID",
                "wallpaper_preview_ad_spare_reward", 3, preload);
    }

    public static void releaseWallpaperPreviewSpare() {
        removeAdCallback("ADMOB_WALLPAPER_PREVIEW_SPARE_ID");
    }

    public static void loadAllAppsBannerFb(AdCallback callback, boolean preload) {
        addAdCallback("FB_ALLAPPS_BANNER_ID", callback);
        postNativeBannerLoad("FB_ALLAPPS_BANNER_ID", "allapps_banner_ad", preload);
    }

    public static void releaseAllAppsBannerFb() {
        removeAdCallback("FB_ALLAPPS_BANNER_ID");
    }

    @Nullable
    public static Object getAllAppsBanner() {
        NativeBannerAd nativeBannerAd = null;
        // The Facebook ad is considered only when the remote switch is on. When the switch is off,
        // or no Facebook ad is cached, the AdMob ad under ADMOB_ALLAPPS_BANNER_ID is returned.
        boolean fbEnable = RemoteConfigManager.getInstance().isAllAppsFbAdEnabled();
        if (fbEnable) {
            nativeBannerAd = getNativeBannerAd("FB_ALLAPPS_BANNER_ID");
        }
        return nativeBannerAd == null ? getNativeAd("ADMOB_ALLAPPS_BANNER_ID") : nativeBannerAd;
    }

    // AllApps-footer
    public static void loadAllAppsFooter(AdCallback callback, boolean preload) {
        // Registers under ADMOB_ALLAPPS_BANNER_ID, the same key loadAllAppsBanner uses, so it
        // replaces that callback. releaseAllAppsFooter and releaseAllAppsBanner each remove
        // whichever callback is stored there.
        addAdCallback("ADMOB_ALLAPPS_BANNER_ID", callback);
        postNativeLoad("ADMOB_ALLAPPS_BANNER_ID", "allapps_footer_ad", 3, preload);
    }

    public static void releaseAllAppsFooter() {
        removeAdCallback("ADMOB_ALLAPPS_BANNER_ID");
    }

    public static void loadAllAppsFooterFb(AdCallback callback, boolean preload) {
        addAdCallback("FB_ALLAPPS_FOOTER_ID", callback);
        postNativeBannerLoad("FB_ALLAPPS_FOOTER_ID", "allapps_footer_ad", preload);
    }

    public static void releaseAllAppsFooterFb() {
        removeAdCallback("FB_ALLAPPS_FOOTER_ID");
    }

    @Nullable
    public static Object getAllAppsFooterFb() {
        NativeBannerAd nativeBannerAd = null;
        boolean fbEnable = RemoteConfigManager.getInstance().isAllAppsFbAdEnabled();
        if (fbEnable) {
            nativeBannerAd = getNativeBannerAd("FB_ALLAPPS_FOOTER_ID");
        }
        // The fallback is the AdMob ad shared with the all-apps banner, because the footer and
        // banner AdMob loads both use ADMOB_ALLAPPS_BANNER_ID.
        return nativeBannerAd == null ? getNativeAd("ADMOB_ALLAPPS_BANNER_ID") : nativeBannerAd;
    }

    public static void loadBackWorkspace(AdCallback callback) {
        addAdCallback("ADMOB_BACK_WORKSPACE_ID", callback);
        postNativeLoad("ADMOB_BACK_WORKSPACE_ID", "back_workspace_from_all_apps_ad", 3, true);
    }

    public static void releaseBackWorkspace() {
        removeAdCallback("ADMOB_BACK_WORKSPACE_ID");
    }

    public static void loadDisplacementWallpaper(AdCallback callback) {
        addAdCallback("ADMOB_DISPLACEMENT_WALLPAPER_ID", callback);
        postNativeLoad("ADMOB_DISPLACEMENT_WALLPAPER_ID", "displacement_wallpaper_ad", 3, true);
    }

    public static void releaseDisplacementWallpaper() {
        removeAdCallback("ADMOB_DISPLACEMENT_WALLPAPER_ID");
    }


    public static void loadBoostWidgetDone(AdCallback callback) {
        addAdCallback("ADMOB_BOOST_WIDGET_DONE_ID", callback);
        postNativeLoad("ADMOB_BOOST_WIDGET_DONE_ID", "boost_widget_done_popup_ad", 1, true);
    }

    public static void loadThemeDetail(AdCallback callback) {
        addAdCallback("ADMOB_THEME_DETAIL_ID", callback);
        postNativeLoad("ADMOB_THEME_DETAIL_ID", "theme_detail_ad", 0, true);
    }

    public static void releaseThemeDetail() {
        removeAdCallback("ADMOB_THEME_DETAIL_ID");
    }

    public static void releaseBoostWidgetDone() {
        removeAdCallback("ADMOB_BOOST_WIDGET_DONE_ID");
    }

    @Nullable
    public static Object getBoostWidgetDoneAd() {
        NativeAd nativeAd = getNativeAd("ADMOB_BOOST_WIDGET_DONE_ID");
        return nativeAd;
    }

    @Nullable
    public static Object getFolderAd() {
        NativeBannerAd fb = null;
        PublisherAdView publisherAdView = null;
        NativeAd nativeAd = null;
        // Only one source is queried per call: 1 is Facebook, 4 the DFP native view, 2 the DFP
        // banner view and 3 the DFP native ad. For example, type 2 with no banner view leaves both
        // ad and fb null, so the AdMob folder-bottom native ad is returned; unknown types go
        // straight to that fallback.
        int adType = RemoteConfigManager.getInstance().getAdTypeTwo();
        if (adType == 1) {
            fb = getNativeBannerAd("FB_FOLDER_BOTTOM_ID");
        } else if (adType == 4) {
            publisherAdView = getPublisherAd("DFP_FOLDER_NATIVE_ID");
        } else if (adType == 2) {
            publisherAdView = getPublisherAd("DFP_FOLDER_BANNER_ID");
        } else if (adType == 3) {
            nativeAd = getNativeAd("DFP_FOLDER_BANNER_NATIVE_ID");
        }
        Object ad = publisherAdView == null ? nativeAd : publisherAdView;
        return fb == null ? (ad == null ? getFolderBottomNativeAd() : ad)
                : fb;
    }

    public static Object getFolderBottomNativeAd() {
        return getNativeAd("ADMOB_FOLDER_BOTTOM_ID");
    }

    public static boolean isFolderBannerReady() {
        AdManager adManager = AdManager.getInstance();
        // The && short-circuits, so isAdReady is only asked about an id that containsAd reports as
        // present.
        return adManager.containsAd("DFP_FOLDER_BANNER_ID")
                && adManager.isAdReady("DFP_FOLDER_BANNER_ID");
    }

    public static boolean isFolderBannerFbReady() {
        AdManager adManager = AdManager.getInstance();
        // Checks the same DFP_FOLDER_BANNER_ID key as isFolderBannerReady, but asks isFbAdReady
        // instead of isAdReady.
        return adManager.containsAd("DFP_FOLDER_BANNER_ID")
                && adManager.isFbAdReady("DFP_FOLDER_BANNER_ID");
    }

    @Nullable
    public static Object getLockerBannerAd() {
        NativeBannerAd bannerAd = null;
        boolean fbEnable = RemoteConfigManager.getInstance().isLockerBannerFbAdEnabled();
        if (fbEnable) {
            bannerAd = getNativeBannerAd("FB_LOCKER_BANNER_ID");
        }
        return bannerAd == null ? getNativeAd("ADMOB_LOCKER_BANNER_ID") : bannerAd;
    }

    @Nullable
    public static Object getSearchPageBottomAd() {
        NativeBannerAd bannerAd = null;
        boolean fbEnable = RemoteConfigManager.getInstance().isSearchBannerFbAdEnabled();
        if (fbEnable) {
            bannerAd = getNativeBannerAd("FB_SEARCH_PAGE_BOTTOM_ID");
        }
        return bannerAd == null ? getNativeAd("ADMOB_SEARCH_PAGE_BOTTOM_ID") : bannerAd;
    }

    @Nullable
    private static NativeAd getNativeAd(@NonNull String name) {
        return AdManager.getInstance().getNativeAd(name);
    }

    @Nullable
    private static NativeBannerAd getNativeBannerAd(@NonNull String name) {
        return AdManager.getInstance().getNativeBannerAd(name);
    }

    @Nullable
    private static PublisherAdView getPublisherAd(@NonNull String name) {
        return AdManager.getInstance().getPublisherAdView(name);
    }

    public static void destroyFolderAds() {
        // Destroys the cached Facebook, AdMob and DFP folder ads. None of the destroy methods
        // touch the callbacks map, so registered callbacks remain until a release method runs.
        NativeBannerAd nativeBannerAd = getNativeBannerAd("FB_FOLDER_BOTTOM_ID");
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        destroyFolderNativeAd();
        destroyFolderBannerViews();
    }

    public static void destroyFolderNativeAd() {
        NativeAd recommendAd = getNativeAd("ADMOB_FOLDER_BOTTOM_ID");
        if (recommendAd != null) {
            // Only these two subclasses are destroyed, each through its own destroy; a NativeAd of
            // any other type is left as it is.
            if (recommendAd instanceof NativeAppInstallAd) {
                ((NativeAppInstallAd) recommendAd).destroy();
            } else if (recommendAd instanceof NativeContentAd) {
                ((NativeContentAd) recommendAd).destroy();
            }
        }
    }

    public static void destroyFolderBannerViews() {
        PublisherAdView view = getPublisherAd("DFP_FOLDER_BANNER_ID");
        if (view != null) {
            view.destroy();
        }
        view = getPublisherAd("DFP_FOLDER_NATIVE_ID");
        if (view != null) {
            view.destroy();
        }
        NativeAd nativeAd = getNativeAd("DFP_FOLDER_BANNER_NATIVE_ID");
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    public static boolean isAdLoaded(@NonNull String name) {
        // Reports whether AdManager holds a native ad for the id, which is the same check
        // NativeAdLoader makes before skipping a preload request.
        return AdManager.getInstance().hasNativeAd(name);
    }

    private static void postPublisherLoad(
            @NonNull String adId, @NonNull String name, boolean preload, String adRequestId, @NonNull AdSize... adSize) {
        // Creates a fresh Handler on the main looper for each call. post always defers, so even a
        // caller already on the main thread returns before the loader runs, and every loader works
        // with AdManager on the main thread.
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        mainThreadHandler.post(new PublisherBannerLoader(preload, adId, name, adRequestId, adSize));
    }

    static void setAdTimeout() {
        // For example, a remote value of 30 seconds becomes 30000 ms. Each loader calls this right
        // before starting a request, so the latest remote value applies to that request.
        long time = RemoteConfigManager.getInstance().getAutoDestroyAdTimerTimeInSec();
        AdManager.getInstance().setAutoDestroyTimeMillis(TimeUnit.SECONDS.toMillis(time));
    }

    /**
     * displayedTimes becomes NativeAdLoader.count and is forwarded unchanged to
     * AdManager.loadNativeAd.
     */
    private static void postNativeLoad(String id, @NonNull String name, int displayedTimes, boolean preload) {
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        mainThreadHandler.post(new NativeAdLoader(preload, id, name, displayedTimes));
    }

    private static void postInterstitialLoad(String id, @NonNull String name) {
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        mainThreadHandler.post(new InterstitialAdLoader(id, name));
    }

    private static void postAdViewLoad(String id, @NonNull String name, boolean preload) {
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        mainThreadHandler.post(new FacebookBannerLoader(preload, id, name));
    }

    private static void postNativeBannerLoad(String id, @NonNull String name, boolean preload) {
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        mainThreadHandler.post(new FacebookNativeBannerLoader(preload, id, name));
    }

    // Reports an "AUTO_DESTROY" event tagged with the placement of the destroyed ad
    private static AdManager.AutoDestroyedListener adEventListener = new AdManager.AutoDestroyedListener() {
        @Override
        public void onAutoDestroyed(String id, Object ads) {
            LauncherApplication application = LauncherApplication.getInstance();
            EventParams.EventParamsBuilder paramsBuilder = new EventParams.EventParamsBuilder();
            // The isEmpty check guards the switch, which would throw NullPointerException on a
            // null string. Ids other than the two listed, and empty ids, still send the event, but
            // with no id parameter.
            if (!TextUtils.isEmpty(id)) {
                switch (id) {
                    case "DFP_WIDGET_300X250_ID":
                        paramsBuilder.put("id", "recommend_panel_top_ad");
                        break;
                    case "DFP_FOLDER_BANNER_ID":
                        paramsBuilder.put("id", "folder_bottom_ad");
                        break;
                }
            }
            AnalyticsHelper.trackEventAndFlush(application, "ad", "", "AUTO_DESTROY", paramsBuilder);
        }
    };
}
