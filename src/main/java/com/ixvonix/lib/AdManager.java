/*
 * Loads ads from the AdMob, Ad Manager and Facebook SDKs, keeps them per ad unit in slots, and
 * hands them out. Each load goes through startLoad, which either makes a new slot under the unit
 * id or answers from the slot already held. The SDK listeners then feed onLoaded and onFailed, and
 * they pass impressions, clicks and closing to the slot's current callback. Every loaded ad gets a
 * timer on the main looper that destroys it after autoDestroyTimeMillis unless it has been taken
 * or removed by then. Rewarded videos are kept apart, one per activity.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.launcher.themes.livewallpaper.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The app's ad registry over the ad SDKs. It loads an ad unit, keeps its ads, hands them out, routes
 * their events to the load's callback on the main looper, and destroys an ad kept longer than the
 * auto-destroy time. Ads are asked for by AdManager2's placement key or by ad unit id: a key is
 * looked up in {@link #UNITS}, any other name is itself the unit id.
 */
public class AdManager {
    /**
     * Tag under which load and failure messages are logged.
     */
    private static final String TAG = "AdManager";
    /**
     * Created eagerly when the class loads; getInstance always returns this object.
     */
    private static final AdManager INSTANCE = new AdManager();

    /** The ad unit each placement key loads. */
    static final Map<String, String> UNITS = new HashMap<>();

    static {
        // Some keys map to the same unit string, for example this key and the next one, and
        // DFP_WIDGET_NATIVE_ID and DFP_LUCKYBOX_FLUID_ID. Because slots are keyed by unit, such
        // keys share one slot and its ads.
        UNITS.put("ADMOB_ALLAPPS_BANNER_ID", "ca-app-pub-0000000000000000/0000000000");
        UNITS.put("ADMOB_DISPLACEMENT_WALLPAPER_ID", "ca-app-pub-0000000000000000/0000000000");
        UNITS.put("FB_ALLAPPS_BANNER_ID", "YOUR_FB_PLACEMENT_ID");
        UNITS.put("ADMOB_FOLDER_BOTTOM_ID", "YOUR_ADMOB_FOLDER_NATIVE_UNIT_ID");
        UNITS.put("FB_FOLDER_BOTTOM_ID", "YOUR_FB_FOLDER_PLACEMENT_ID");
        UNITS.put("DFP_FOLDER_NATIVE_ID", "YOUR_ADX_FOLDER_NATIVE_UNIT_ID");
        UNITS.put("DFP_FOLDER_BANNER_ID", "YOUR_ADX_FOLDER_BANNER_UNIT_ID");
        UNITS.put("DFP_FOLDER_BANNER_NATIVE_ID", "YOUR_ADX_FOLDER_BANNER_NATIVE_UNIT_ID");
        UNITS.put("ADMOB_RECOMMEND_PANEL_TOP_ID", "YOUR_ADMOB_NATIVE_AD_UNIT_ID");
        UNITS.put("DFP_WIDGET_NATIVE_ID", "YOUR_ADX_NATIVE_AD_UNIT_ID");
        UNITS.put("DFP_WIDGET_300X250_ID", "YOUR_ADX_MID_RECT_AD_UNIT_ID");
        UNITS.put("ADMOB_WALLPAPER_PREVIEW_SPARE_ID", "YOUR_SPARE_AD_UNIT_ID");
        UNITS.put("ADMOB_LUCKY_BOX_ID", "YOUR_ADMOB_AD_UNIT_ID");
        UNITS.put("DFP_LUCKYBOX_FLUID_ID", "YOUR_ADX_NATIVE_AD_UNIT_ID");
        UNITS.put("DFP_LUCKYBOX_CP_ID", "YOUR_ADX_INTERSTITIAL_AD_UNIT_ID");
    }

    /** Hears the life of one load: the ad loaded or not, then its impression, clicks and closing. */
    public abstract static class AdLoadCallback {
        /**
         * Every method is an empty default, so a caller overrides only the events it needs.
         */
        public void onAdLoaded(Object adObj) {
        }

        public void onAdFailed(String msg) {
        }

        public void onAdImpression() {
        }

        public void onAdClicked() {
        }

        /**
         * Called only from the AdMob/Ad Manager listener; the Facebook listener never reports
         * opening.
         */
        public void onAdOpened() {
        }

        public void onAdLeftApplication() {
        }

        public void onAdClosed() {
        }
    }

    /** Hears that an ad kept too long was destroyed, under the name it was loaded by. */
    public interface AutoDestroyedListener {
        /**
         * The id is the name given at load time (a key or a unit id), not the resolved unit.
         */
        void onAutoDestroyed(String id, Object ad);
    }

    /** The ads of one unit: native ads queue up, any other kind is one object, kept while it loads. */
    private static final class Slot {
        /**
         * The name the load was asked for; the slot map uses unitOf(id), while auto-destroy
         * listeners are looked up by this name.
         */
        final String id;
        /**
         * View and interstitial loads add their object before it loads, so the list is not empty
         * while loading. Native ads are added only as they arrive, so an empty list means a native
         * load in flight.
         */
        final LinkedList<Object> ads = new LinkedList<>();
        /**
         * Set by onLoaded and never cleared; it tells a loading slot apart from a loaded one.
         */
        boolean loaded;
        /**
         * A later startLoad on a held slot overwrites this, so every later event goes only to the
         * newest caller's callback.
         */
        AdLoadCallback callback;

        Slot(String id) {
            this.id = id;
        }

        Object first() {
            return ads.isEmpty() ? null : ads.getFirst();
        }
    }

    /**
     * All callback deliveries and auto-destroy timers are posted through this main-looper handler.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Keyed by resolved unit id, so a placement key and its unit id reach the same slot.
     */
    private final Map<String, Slot> slots = new HashMap<>();
    /**
     * Keyed by the name as passed, so a listener set under a key does not hear slots loaded by the
     * bare unit id.
     */
    private final Map<String, AutoDestroyedListener> destroyListeners = new HashMap<>();
    /**
     * Weak keys, so an activity that is no longer referenced drops its rewarded video entry.
     */
    private final Map<Activity, RewardedVideoAd> rewardedAds = new WeakHashMap<>();
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, so a loaded ad is destroyed after one hour by default.
     */
    private long autoDestroyTimeMillis = 60 * 60 * 1000L;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Resolves a placement key through UNITS; any name not found there is treated as the unit id
     * itself.
     */
    private static String unitOf(String id) {
        String unit = UNITS.get(id);
        return unit != null ? unit : id;
    }

    @Nullable
    private Slot slot(String id) {
        // A null id finds no slot.
        return id == null ? null : slots.get(unitOf(id));
    }

    @Nullable
    private Object loadedAd(String id, Class<?> type) {
        Slot slot = slot(id);
        // Only the first ad of a loaded slot is handed out, and only when it is an instance of the
        // requested type; otherwise the result is null.
        Object ad = slot == null || !slot.loaded ? null : slot.first();
        return type.isInstance(ad) ? ad : null;
    }

    /** Starts a slot for a new load, or answers at once with what the unit holds; null if answered. */
    @Nullable
    private Slot startLoad(String id, AdLoadCallback callback, boolean reload) {
        // Without reload, the held slot answers: the new callback replaces the old one and, if an
        // ad is loaded, gets it. If the slot is still loading, the new callback gets the result
        // when it arrives. Returning null tells the caller not to start an SDK load.
        final Slot held = slot(id);
        if (held != null && !reload) {
            held.callback = callback;
            if (held.loaded) {
                // Posted rather than called, so the callback never runs inside the caller's load
                // call.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(held);
                    }
                });
            }
            return null;
        }
        Slot slot = new Slot(id);
        slot.callback = callback;
        // Replaces any earlier slot for the unit; the earlier slot's SDK listeners still point at
        // it, which is why later handlers check that a slot is still current.
        slots.put(unitOf(id), slot);
        return slot;
    }

    private void deliver(Slot slot) {
        if (slot.callback != null) {
            slot.callback.onAdLoaded(slot.first());
        }
    }

    private void onLoaded(final Slot slot, final Object ad) {
        // Worked out before the ad is added. For a banner, the view is already listed but loaded
        // is false, so this is true. For three native ads, only the first finds an empty list, so
        // the callback hears onAdLoaded once per batch.
        boolean first = slot.ads.isEmpty() || !slot.loaded;
        // Views and interstitials were listed at load start, so they are not added twice.
        if (!slot.ads.contains(ad)) {
            slot.ads.add(ad);
        }
        slot.loaded = true;
        // Each ad gets its own timer from its load time. The timer is never cancelled; autoDestroy
        // ignores ads that are no longer in the slot.
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                autoDestroy(slot, ad);
            }
        }, autoDestroyTimeMillis);
        if (first) {
            // deliver passes the first ad in the list, not necessarily the one that just arrived.
            deliver(slot);
        }
    }

    private void onFailed(Slot slot, String msg) {
        // Drops the slot only while it is still the current one and nothing has loaded, so a
        // failed reload does not remove a newer slot or ads already loaded.
        if (slots.get(unitOf(slot.id)) == slot && !slot.loaded) {
            slots.remove(unitOf(slot.id));
        }
        Logger.log(TAG, "load of " + slot.id + " failed: " + msg);
        if (slot.callback != null) {
            slot.callback.onAdFailed(msg);
        }
    }

    private void autoDestroy(Slot slot, Object ad) {
        // A false result means the ad was taken or removed earlier, so nothing is destroyed or
        // reported.
        if (!slot.ads.remove(ad)) {
            return;
        }
        destroy(ad);
        // The slot leaves the map only when it is empty and still current; a slot replaced by a
        // reload is left alone.
        if (slot.ads.isEmpty() && slots.get(unitOf(slot.id)) == slot) {
            slots.remove(unitOf(slot.id));
        }
        // Looked up by the slot's own name, the one the load was asked for.
        AutoDestroyedListener listener = destroyListeners.get(slot.id);
        if (listener != null) {
            listener.onAutoDestroyed(slot.id, ad);
        }
    }

    private static void destroy(Object ad) {
        // Only native ads, Ad Manager banner views and Facebook ads are destroyed; any other
        // object is left as it is.
        if (ad instanceof NativeAd) {
            ((NativeAd) ad).destroy();
        } else if (ad instanceof PublisherAdView) {
            ((PublisherAdView) ad).destroy();
        } else if (ad instanceof com.facebook.ads.Ad) {
            ((com.facebook.ads.Ad) ad).destroy();
        }
    }

    /** The SDK listener of one slot: every event goes to the slot's current callback. */
    private AdListener listenerOf(final Slot slot, final Object ad) {
        // For native loads the ad is null, because native ads arrive through the format listeners;
        // this listener then handles only failures and events.
        return new AdListener() {
            @Override
            public void onAdLoaded() {
                if (ad != null) {
                    onLoaded(slot, ad);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The SDK gives only an integer code, which is passed on as text.
                onFailed(slot, "error code " + errorCode);
            }

            @Override
            public void onAdImpression() {
                if (slot.callback != null) {
                    slot.callback.onAdImpression();
                }
            }

            @Override
            public void onAdClicked() {
                if (slot.callback != null) {
                    slot.callback.onAdClicked();
                }
            }

            @Override
            public void onAdOpened() {
                if (slot.callback != null) {
                    slot.callback.onAdOpened();
                }
            }

            @Override
            public void onAdLeftApplication() {
                if (slot.callback != null) {
                    slot.callback.onAdLeftApplication();
                }
            }

            @Override
            public void onAdClosed() {
                // A shown interstitial is used up: the next request loads a new one.
                if (ad instanceof PublisherInterstitialAd && slots.get(unitOf(slot.id)) == slot) {
                    // Removal applies only while this slot is still current, so a newer slot for
                    // the unit is kept.
                    slots.remove(unitOf(slot.id));
                }
                if (slot.callback != null) {
                    slot.callback.onAdClosed();
                }
            }
        };
    }

    /**
     * Facebook ads report no open, leave or close events, so those callback methods are never
     * called for them.
     */
    private com.facebook.ads.AdListener fbListenerOf(final Slot slot) {
        return new com.facebook.ads.AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, AdError error) {
                // The SDK's error message becomes the failure text given to the callback.
                onFailed(slot, error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // The Facebook object was listed at load start, so onLoaded does not add it again.
                onLoaded(slot, ad);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                if (slot.callback != null) {
                    slot.callback.onAdClicked();
                }
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                if (slot.callback != null) {
                    slot.callback.onAdImpression();
                }
            }
        };
    }

    /**
     * Loads {@code count} native ads of the unit. Unless {@code reload}, a unit that holds or is
     * loading ads answers with those instead.
     */
    public void loadNativeAd(Context context, String id, AdLoadCallback callback, boolean reload, int count) {
        // A null slot means startLoad already answered from the held slot.
        final Slot slot = startLoad(id, callback, reload);
        if (slot == null) {
            return;
        }
        // Built with a null ad, so its onAdLoaded does nothing and loads arrive only through the
        // two format listeners.
        final AdListener listener = listenerOf(slot, null);
        // Requests both app-install and content formats; each ad that arrives calls onLoaded on
        // the same slot, up to count ads.
        new AdLoader(unitOf(id), new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                onLoaded(slot, ad);
            }
        }, new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                onLoaded(slot, ad);
            }
        }, listener).loadAds(count);
    }

    public void loadPublisherAdView(Context context, String id, AdLoadCallback callback,
            @Nullable String requestKey, AdSize... adSizes) {
        // Banners never reload: a held or loading slot for the unit always answers instead.
        Slot slot = startLoad(id, callback, false);
        if (slot == null) {
            return;
        }
        Logger.log(TAG, "load banner " + id + " for " + requestKey);
        PublisherAdView view = new PublisherAdView(context);
        // Listed before loading, so has() sees the banner kind while it loads.
        slot.ads.add(view);
        view.setAdUnitId(unitOf(id));
        // Any sizes given are offered together, and the SDK serves one of them.
        view.setAdSizes(adSizes);
        view.setAdListener(listenerOf(slot, view));
        view.loadAd();
    }

    public void loadInterstitialAd(Context context, String id, AdLoadCallback callback) {
        Slot slot = startLoad(id, callback, false);
        if (slot == null) {
            return;
        }
        PublisherInterstitialAd ad = new PublisherInterstitialAd(context);
        // Listed before loading; onAdClosed drops the slot once the interstitial is shown and
        // closed.
        slot.ads.add(ad);
        ad.setAdUnitId(unitOf(id));
        ad.setAdListener(listenerOf(slot, ad));
        ad.loadAd();
    }

    public void loadFbAdView(Context context, String id, AdLoadCallback callback,
            com.facebook.ads.AdSize adSize, boolean reload) {
        Slot slot = startLoad(id, callback, reload);
        if (slot == null) {
            return;
        }
        // The resolved unit id serves as the Facebook placement id.
        AdView view = new AdView(context, unitOf(id), adSize);
        slot.ads.add(view);
        view.setAdListener(fbListenerOf(slot));
        view.loadAd();
    }

    public void loadNativeBannerAd(Context context, String id, AdLoadCallback callback, boolean reload) {
        Slot slot = startLoad(id, callback, reload);
        if (slot == null) {
            return;
        }
        NativeBannerAd ad = new NativeBannerAd(context, unitOf(id));
        slot.ads.add(ad);
        ad.setAdListener(fbListenerOf(slot));
        ad.loadAd();
    }

    /** Whether the unit holds or is loading an ad of this kind. */
    private boolean has(String id, Class<?> type) {
        Slot slot = slot(id);
        // An empty list counts as a match for any kind. For example, while a native load is in
        // flight with nothing yet arrived, hasPublisherAdView also returns true.
        return slot != null && (slot.ads.isEmpty() || type.isInstance(slot.first()));
    }

    public boolean hasNativeAd(String id) {
        return has(id, NativeAd.class);
    }

    public boolean hasPublisherAdView(String id) {
        return has(id, PublisherAdView.class);
    }

    public boolean hasInterstitialAd(String id) {
        return has(id, PublisherInterstitialAd.class);
    }

    public boolean hasFbAdView(String id) {
        return has(id, AdView.class);
    }

    public boolean hasNativeBannerAd(String id) {
        return has(id, NativeBannerAd.class);
    }

    @Nullable
    public NativeAd getNativeAd(String id) {
        // Null while the unit is still loading or holds some other kind of ad.
        return (NativeAd) loadedAd(id, NativeAd.class);
    }

    /** With {@code take}, the ad is handed over: the unit no longer holds it, so it shows once. */
    @Nullable
    public NativeAd getNativeAd(String id, boolean take) {
        NativeAd ad = getNativeAd(id);
        Slot slot = slot(id);
        // Taking removes the ad from the slot, and the slot itself once it is empty, so the next
        // load starts fresh. The pending timer later finds the ad gone and leaves it alone.
        if (take && ad != null) {
            slot.ads.remove(ad);
            if (slot.ads.isEmpty()) {
                slots.remove(unitOf(id));
            }
        }
        return ad;
    }

    @Nullable
    public PublisherAdView getPublisherAdView(String id) {
        return (PublisherAdView) loadedAd(id, PublisherAdView.class);
    }

    @Nullable
    public PublisherInterstitialAd getPublisherInterstitialAd(String id) {
        return (PublisherInterstitialAd) loadedAd(id, PublisherInterstitialAd.class);
    }

    @Nullable
    public AdView getFbAdView(String id) {
        return (AdView) loadedAd(id, AdView.class);
    }

    @Nullable
    public NativeBannerAd getNativeBannerAd(String id) {
        return (NativeBannerAd) loadedAd(id, NativeBannerAd.class);
    }

    /** Whether the unit holds or is loading any ad. */
    public boolean containsAd(String id) {
        // True while a load is in flight as well as after it, since the slot exists from startLoad
        // on.
        return slot(id) != null;
    }

    /** Whether the unit's ad has loaded. */
    public boolean isAdReady(String id) {
        Slot slot = slot(id);
        return slot != null && slot.loaded;
    }

    /** Whether the unit's loaded ad comes from Facebook. */
    public boolean isFbAdReady(String id) {
        // Checks only the first ad in the slot.
        return isAdReady(id) && slot(id).first() instanceof com.facebook.ads.Ad;
    }

    /** Whether an ad of the unit is loaded and ready to show. */
    public boolean isAdLoaded(String id) {
        // Gives the same answer as isAdReady.
        return isAdReady(id);
    }

    public boolean isNativeAdCached(String id) {
        // True only when the unit is loaded and its first ad is native.
        return getNativeAd(id) != null;
    }

    public boolean isFbNativeAdLoaded(String id) {
        return getNativeBannerAd(id) != null;
    }

    /** Drops an ad that its holder destroyed, so that it is not handed out again. */
    public void removeAd(Object ad) {
        // Stops at the first slot holding the ad. The slot is removed from the map just before
        // returning, so the loop does not go on over a changed map.
        for (Slot slot : slots.values()) {
            if (slot.ads.remove(ad)) {
                if (slot.ads.isEmpty()) {
                    slots.values().remove(slot);
                }
                return;
            }
        }
    }

    /**
     * Affects only ads loaded afterwards; timers already posted keep the delay they were given.
     */
    public void setAutoDestroyTimeMillis(long millis) {
        autoDestroyTimeMillis = millis;
    }

    public void setAutoDestroyListener(String id, AutoDestroyedListener listener) {
        // Keyed by the name the load uses, as autoDestroy looks it up by the slot's name.
        destroyListeners.put(id, listener);
    }

    public void removeAutoDestroyListener(String id) {
        destroyListeners.remove(id);
    }

    /** Opens the full-screen ad screen {@code intent} when the unit's ad is loaded, or always when forced. */
    public boolean showAd(Activity activity, String id, Intent intent, boolean forceShow) {
        // Checks only that the unit has a loaded ad of any kind; the screen the intent opens shows
        // the ad.
        if (!forceShow && !isAdLoaded(id)) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    private RewardedVideoAd rewardedAd(Activity activity) {
        // One rewarded video per activity, created the first time it is asked for.
        RewardedVideoAd ad = rewardedAds.get(activity);
        if (ad == null) {
            ad = new RewardedVideoAd(activity);
            rewardedAds.put(activity, ad);
        }
        return ad;
    }

    public void loadRewardedVideoAd(Activity activity, String adUnitId) {
        RewardedVideoAd ad = rewardedAd(activity);
        // An ad that is already loaded is not requested again.
        if (!ad.isLoaded()) {
            ad.loadAd(adUnitId);
        }
    }

    public void setRewardedVideoAdListener(Activity activity, @Nullable RewardedVideoAdListener listener) {
        rewardedAd(activity).setRewardedVideoAdListener(listener);
    }

    public boolean isRewardedVideoAdLoaded(Activity activity) {
        return rewardedAd(activity).isLoaded();
    }

    public void showRewardedVideoAd(Activity activity) {
        rewardedAd(activity).show();
    }

    /** The rewarded video of a screen lives while the screen does: nothing to do on resume or pause. */
    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        // Removing first means a later call for the same activity creates a new rewarded video
        // instead of using this destroyed one.
        RewardedVideoAd ad = rewardedAds.remove(activity);
        if (ad != null) {
            ad.destroy(activity);
        }
    }

    public static void populateInstallAdView(NativeAppInstallAd ad, NativeAppInstallAdView view) {
        populateInstallAdView(ad, view, false);
    }

    /**
     * Shows an app-install ad in its view: headline, body and call to action. With {@code wholeViewClicks}
     * (banners) the whole view is the ad's click target, otherwise its call-to-action button.
     */
    public static void populateInstallAdView(NativeAppInstallAd ad, NativeAppInstallAdView view,
            boolean wholeViewClicks) {
        populateNativeAdView(ad, view, wholeViewClicks);
    }

    public static void populateContentAdView(NativeContentAd ad, NativeContentAdView view) {
        populateContentAdView(ad, view, false);
    }

    public static void populateContentAdView(NativeContentAd ad, NativeContentAdView view,
            boolean wholeViewClicks) {
        populateNativeAdView(ad, view, wholeViewClicks);
    }

    private static void populateNativeAdView(NativeAd ad, NativeAdView view, boolean wholeViewClicks) {
        // setText returns the view even when it is not a TextView, and null when the layout lacks
        // the id.
        view.setHeadlineView(setText(view, R.id.ad_headline, ad.getHeadline()));
        view.setBodyView(setText(view, R.id.ad_body, ad.getBody()));
        View action = setText(view, R.id.ad_call_to_action, ad.getCallToAction());
        // A null call-to-action view means no button is registered as the click target, leaving
        // the whole ad view to handle clicks.
        view.setCallToActionView(wholeViewClicks ? null : action);
        // Called after the asset views are set.
        view.setNativeAd(ad);
    }

    public static void populateBannerAdView(NativeBannerAd ad, FrameLayout view) {
        populateBannerAdView(ad, view, false);
    }

    /** Shows a Facebook native banner in its view, as {@link #populateInstallAdView} does. */
    public static void populateBannerAdView(NativeBannerAd ad, FrameLayout view, boolean wholeViewClicks) {
        setText(view, R.id.ad_headline, ad.getAdvertiserName());
        setText(view, R.id.ad_body, ad.getAdBodyText());
        View action = setText(view, R.id.ad_call_to_action, ad.getAdCallToAction());
        // Falls back to the whole view when the layout has no call-to-action view.
        ad.registerViewForInteraction(wholeViewClicks || action == null ? view : action);
    }

    /**
     * The banner layout of a Facebook native banner, an app-install or a content ad, shown in it, or
     * null for any other kind of ad.
     */
    @Nullable
    public static View inflateBannerAdView(ViewGroup parent, Object ad) {
        // Inflated without attaching to the parent; the caller adds the view itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View adView = null;
        if (ad instanceof NativeBannerAd) {
            adView = inflater.inflate(R.layout.layout_allapps_banner_fb_native_ad_view, parent, false);
            populateBannerAdView((NativeBannerAd) ad, (FrameLayout) adView);
        } else if (ad instanceof NativeAppInstallAd) {
            adView = inflater.inflate(R.layout.layout_allapps_banner_native_install_ad_view, parent, false);
            populateInstallAdView((NativeAppInstallAd) ad, (NativeAppInstallAdView) adView);
        } else if (ad instanceof NativeContentAd) {
            adView = inflater.inflate(R.layout.layout_allapps_banner_native_content_ad_view, parent, false);
            populateContentAdView((NativeContentAd) ad, (NativeContentAdView) adView);
        }
        return adView;
    }

    @Nullable
    private static View setText(@NonNull View root, int id, CharSequence text) {
        // Text is set only when the found view is a TextView; the view is returned either way.
        View view = root.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return view;
    }
}
