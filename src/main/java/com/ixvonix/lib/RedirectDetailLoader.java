/*
 * Fills a shared cache with several recommendation lists and the 3D wallpaper list, then picks an
 * item to redirect to and reports it through a weakly held callback. startLoading registers four
 * pending task keys. Each network callback or wallpaper notification stores its list under a (key,
 * tab or page id) pair and removes its key, and checkCachingComplete starts the redirect lookup
 * once, after the pending list empties. Remote config picks the path: a scan of installed packages
 * on a worker thread that then hands on to the config task, or the config task alone. The config
 * task parses channel rules, and preloadComplete publishes the first match found, or else the
 * config fallback.
 */
package com.ixvonix.lib;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Pair;

import com.android.launcher3.LauncherApplication;
import com.obtetix.lib.kika.model.Item;
import com.obtetix.lib.kika.model.LayoutItem;
import com.obtetix.lib.kika.model.LayoutList;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public final class RedirectDetailLoader {

    /**
     * Values for loadingState; startLoading and setPreInstalledPkgInfo pass the literals 1 and 2,
     * which equal LOADING and COMPLETE.
     */
    public static final int LOADING_STATE_NONE = 0;
    public static final int LOADING_STATE_LOADING = 1;
    public static final int LOADING_STATE_COMPLETE = 2;

    /**
     * Field names read from each JSON object of the redirect config array; "goto" is read without
     * a has() check, so a rule lacking it throws JSONException and ends the whole parse.
     */
    public static final String GOTO_KEY = "goto";
    public static final String TAB_KEY = "tab";
    public static final String DETAIL_PAGE_KEY = "detail_page_key";
    public static final String CHANNEL_KEY = "channel";
    public static final String CONDITION_KEY = "condition";

    private static final String TAG = "qr";
    /**
     * Local key for the 3D wallpaper list, used both in the cache key and in the pending-task
     * list; no network query is made with it.
     */
    private static final String WALLPAPER_3D_TAB_TMP_KEY = "3D";

    public static final Companion Companion = new Companion();

    @Companion.LoadingState private int loadingState;
    /**
     * The result of one load, set by setPreInstalledPkgInfo; it is null when no item matched and
     * no config fallback exists.
     */
    private PreInstalledPkgInfo preInstalledPkgInfo;

    /**
     * Held weakly so the loader does not keep the callback's owner reachable; each notification
     * re-reads it and is skipped if the referent is gone.
     */
    private WeakReference<RedirectLoaderCallback> loaderCallbackRef = null;

    /**
     * Guarded by cacheListLock. The network callbacks store only non-empty Recommend lists here,
     * while the wallpaper listener stores any non-null list; getPreInstalledPkgInfo skips empty
     * lists either way.
     */
    private final HashMap<Pair<String, Integer>, List<?>> cachedList = new HashMap<>();
    private final Object cacheListLock = new Object();
    /**
     * Guarded by cacheTasksLock. A key leaves only through onSuccess or the wallpaper listener,
     * and the lookup does not run until every key has left.
     */
    private final List<String> cacheTasks = new ArrayList<>();
    private final Object cacheTasksLock = new Object();
    private final Object preloadKeyListLock = new Object();
    /**
     * Set under cacheTasksLock, together with the emptiness check, so a second completion or a
     * later wallpaper change cannot start the lookup again. loadAllCaches resets it for the next
     * load.
     */
    private boolean redirectStarted;

    /**
     * Lazy, so each task is built once per loader; the install task's backup is this same config
     * task instance.
     */
    private final Lazy redirectToInstallPkgDetailTask$delegate = LazyKt.lazy(new Function0<RedirectToInstallPkgDetailTask>() {
        @Override
        public RedirectToInstallPkgDetailTask invoke() {
            return new RedirectToInstallPkgDetailTask();
        }
    });
    private final Lazy redirectToConfigPkgDetailTask$delegate = LazyKt.lazy(new Function0<RedirectToConfigPkgDetailTask>() {
        @Override
        public RedirectToConfigPkgDetailTask invoke() {
            return new RedirectToConfigPkgDetailTask();
        }
    });

    /**
     * Fallback from the first config rule that matches the channel, with an empty key and package
     * name. startLoading does not reset it.
     */
    private PreInstalledPkgInfo complementRedirectInfo;
    /**
     * Guarded by preloadKeyListLock. It holds matches in the order found, so install-scan matches
     * come before the config task's match.
     */
    private List<PreInstalledPkgInfo> preInstallInfoList = new ArrayList<>();

    /**
     * Stores the 3D wallpaper list under ("3D", WALLPAPER_3D tab id), replacing any earlier list,
     * and then clears the pending key. A null list is ignored, so the key stays pending until a
     * non-null list arrives.
     */
    private final WallpaperRepository.WallpaperListener displacementWallpaperDataListener = new WallpaperRepository.WallpaperListener() {
        @Override
        public void onWallpapersChanged() {
            List<DisplacementWallpaperBase> wallpaperItems = WallpaperRepository.INSTANCE.getWallpapers(false);
            if (wallpaperItems != null) {
                synchronized (cacheListLock) {
                    HashMap<Pair<String, Integer>, List<?>> hashMap = cachedList;
                    Pair first = new Pair<>(WALLPAPER_3D_TAB_TMP_KEY, WallpaperTabAdapter.Tab.WALLPAPER_3D.getTabId());
                    List put = hashMap.put(first, wallpaperItems);
                }
                synchronized (cacheTasksLock) {
                    cacheTasks.remove(WALLPAPER_3D_TAB_TMP_KEY);
                }
                checkCachingComplete();
            }
        }
    };

    /**
     * One callback per query key, created on first use and reused by later loads.
     */
    private final Map<String, LoaderRecommendCallback> loaderRecommendCallbackMap = new LinkedHashMap<>();

    public RedirectDetailLoader(RedirectLoaderCallback callback) {
        loaderCallbackRef = new WeakReference<>(callback);
    }

    /**
     * Sets the state and clears the previous matches before any fetch starts, so matches from an
     * earlier load cannot be returned.
     */
    public void startLoading() {
        setLoadingState(1);
        preInstallInfoList.clear();
        loadAllCaches();
    }

    private void loadAllCaches() {
        // All four keys are registered before any fetch starts, so an early completion cannot
        // empty the list and start the lookup while other fetches are still unregistered.
        synchronized (cacheTasksLock) {
            redirectStarted = false;
            cacheTasks.add("t-EL6RH_qS");
            List<String> list = cacheTasks;
            String QUERY_KEY_LAUNCHER_TOP_NEW_TEMPLATE = ApiConstants.QUERY_KEY_LAUNCHER_TOP_NEW_TEMPLATE;
            list.add(QUERY_KEY_LAUNCHER_TOP_NEW_TEMPLATE);
            List<String> list2 = cacheTasks;
            String QUERY_KEY_LAUNCHER_TOP_HOT_TEMPLATE = ApiConstants.QUERY_KEY_LAUNCHER_TOP_HOT_TEMPLATE;
            list2.add(QUERY_KEY_LAUNCHER_TOP_HOT_TEMPLATE);
            cacheTasks.add(WALLPAPER_3D_TAB_TMP_KEY);
        }
        // Registered before the immediate check below, so a list that arrives between the two is
        // still delivered through the listener.
        WallpaperRepository.INSTANCE.addListener(displacementWallpaperDataListener);
        // The second argument becomes the second half of the cache key and later the tab of a
        // found item: the LIVE_WALLPAPER tab id here, and 1 and 0 for the new and hot theme keys.
        retrieveCacheList("t-EL6RH_qS", WallpaperTabAdapter.Tab.LIVE_WALLPAPER.getTabId());
        String QUERY_KEY_LAUNCHER_TOP_NEW_TEMPLATE = ApiConstants.QUERY_KEY_LAUNCHER_TOP_NEW_TEMPLATE;
        retrieveCacheList(QUERY_KEY_LAUNCHER_TOP_NEW_TEMPLATE, 1);
        String QUERY_KEY_LAUNCHER_TOP_HOT_TEMPLATE = ApiConstants.QUERY_KEY_LAUNCHER_TOP_HOT_TEMPLATE;
        retrieveCacheList(QUERY_KEY_LAUNCHER_TOP_HOT_TEMPLATE, 0);

        // A list that is already there is taken at once; otherwise the listener hears it come.
        if (WallpaperRepository.INSTANCE.getWallpapers(false) != null) {
            displacementWallpaperDataListener.onWallpapersChanged();
        }
    }

    public void release() {
        WallpaperRepository.INSTANCE.removeListener(displacementWallpaperDataListener);
        getRedirectToInstallPkgDetailTask().release();
        getRedirectToConfigPkgDetailTask().release();
    }

    /**
     * An existing callback is reused with the page index it was created with, so
     * retrieveCacheList("x", 1) followed by retrieveCacheList("x", 0) still caches under ("x", 1).
     */
    private void retrieveCacheList(String str, int i) {
        LoaderRecommendCallback loaderRecommendCallback = loaderRecommendCallbackMap.get(str);
        if (loaderRecommendCallback == null) {
            loaderRecommendCallbackMap.put(str, new LoaderRecommendCallback(str, i));
        }

        LayoutRequestService requestService = LayoutRequestService.getInstance();
        requestService.requestRecommendList(str, loaderRecommendCallbackMap.get(str), true);
    }

    // Runs the redirect lookup once every cache task has finished
    private void checkCachingComplete() {
        boolean start;
        // The check-and-set is done under the lock so only one caller wins; the chosen task then
        // runs outside the lock.
        synchronized (cacheTasksLock) {
            start = cacheTasks.isEmpty() && !redirectStarted;
            if (start) {
                redirectStarted = true;
            }
        }
        if (start) {
            RemoteConfigManager configManager = RemoteConfigManager.getInstance();
            // When true, installed packages are scanned first and the config task runs as the
            // backup; otherwise only the config task runs.
            if (configManager.isShowInstalledPkgDetailStartup()) {
                getRedirectToInstallPkgDetailTask().getRedirectTarget();
            } else {
                getRedirectToConfigPkgDetailTask().getRedirectTarget();
            }
        }
    }

    private PreInstalledPkgInfo getFirstPreInstallInfo() {
        // Returns the earliest non-null entry, or null when the list is empty or holds only nulls.
        PreInstalledPkgInfo first = null;
        synchronized (preloadKeyListLock) {
            Iterator<PreInstalledPkgInfo> iter = preInstallInfoList.iterator();
            while (iter.hasNext()) {
                PreInstalledPkgInfo next = iter.next();
                if (next != null) {
                    first = next;
                    break;
                }
            }
        }
        return first;
    }

    private void appendPreInstallInfos(List<? extends PreInstalledPkgInfo> info) {
        synchronized (preloadKeyListLock) {
            preInstallInfoList.addAll(info);
        }
    }

    /**
     * Every lookup path ends here. The fallback it publishes can itself be null, and the load
     * still completes.
     */
    private void preloadComplete() {
        PreInstalledPkgInfo preInstalledInfo = getFirstPreInstallInfo();
        Logger.log(TAG, "preloadComplete, preInstalledInfo: " + preInstalledInfo);
        if (preInstalledInfo != null) {
            setPreInstalledPkgInfo(preInstalledInfo);
        } else {
            // Falls back to the redirect info taken from the config
            setPreInstalledPkgInfo(complementRedirectInfo);
        }
    }

    private void setLoadingState(@Companion.LoadingState int i) {
        this.loadingState = i;

        RedirectLoaderCallback redirectLoaderCallback = loaderCallbackRef.get();
        if (redirectLoaderCallback != null) {
            redirectLoaderCallback.onLoadingStateChange(loadingState);
        }
    }

    /**
     * The callback receives the result before the state changes to COMPLETE, so the result is
     * already delivered when completion is observed.
     */
    private void setPreInstalledPkgInfo(PreInstalledPkgInfo data) {
        preInstalledPkgInfo = data;

        RedirectLoaderCallback redirectLoaderCallback = loaderCallbackRef.get();
        if (redirectLoaderCallback != null) {
            redirectLoaderCallback.onResult(preInstalledPkgInfo);
        }
        setLoadingState(2);
    }

    private void setComplementRedirectInfo(PreInstalledPkgInfo preInstalledPkgInfo) {
        this.complementRedirectInfo = preInstalledPkgInfo;
    }

    // Looks up a cached item matching the given key or package name
    private final PreInstalledPkgInfo getPreInstalledPkgInfo(Pair<String, String> redirectInfo) {
        // Scans every cached list under the lock and returns the first hit. HashMap iteration
        // order is unspecified, so when several lists match, which one wins, and with it the
        // returned tab, is not fixed.
        synchronized (cacheListLock) {
            for (Pair<String, Integer> key2 : cachedList.keySet()) {
                if (key2 != null && (key2.first != null && key2.second != null)) {
                    List<?> list = cachedList.get(key2);
                    if (!(list == null || list.isEmpty())) {
                        String first = key2.first;
                        Integer second = key2.second;

                        // The two theme query keys map to StoreType.Theme, the live and 3D
                        // wallpaper keys map to Wallpaper, and any other key is skipped.
                        boolean isTabPosTheme = Intrinsics.areEqual(ApiConstants.QUERY_KEY_LAUNCHER_TOP_NEW_TEMPLATE, first)
                                || Intrinsics.areEqual(ApiConstants.QUERY_KEY_LAUNCHER_TOP_HOT_TEMPLATE, first);
                        boolean isWallpaper = Intrinsics.areEqual("t-EL6RH_qS", first)
                                || Intrinsics.areEqual(WALLPAPER_3D_TAB_TMP_KEY, first);

                        PreInstalledPkgInfo.StoreType storeType = null;
                        if (isTabPosTheme) {
                            storeType = PreInstalledPkgInfo.StoreType.Theme;
                        } else if (isWallpaper) {
                            storeType = PreInstalledPkgInfo.StoreType.Wallpaper;
                        }

                        if (storeType != null) {
                            Iterator<?> iterator = list.iterator();
                            while (iterator.hasNext()) {
                                Object obj = iterator.next();
                                if (obj instanceof Recommend) {
                                    // A Recommend matches on either its key or its package name. A
                                    // WallpaperItem matches on key only and gets an empty package
                                    // name.
                                    // An empty package name (a lookup by key) matches none.
                                    if (Intrinsics.areEqual((String) redirectInfo.first, ((Recommend) obj).key)
                                            || (!TextUtils.isEmpty(redirectInfo.second) && Intrinsics.areEqual((String) redirectInfo.second, ((Recommend) obj).pkgName))) {
                                        PreInstalledPkgInfo.Companion companion = PreInstalledPkgInfo.Companion;
                                        // The tab comes from the cache key. The condition
                                        // "pre_install" is replaced by the rule's condition when
                                        // the config task finds the item.
                                        return companion.getInfoInstance(storeType, second, ((Recommend) obj).key, ((Recommend) obj).pkgName, "pre_install");
                                    }
                                } else if (obj instanceof DisplacementWallpaperBase) {
                                    // Wallpapers are compared by id against the query key only.
                                    if (Intrinsics.areEqual((String) redirectInfo.first, (((DisplacementWallpaperBase) obj)).getId())) {
                                        PreInstalledPkgInfo.Companion companion2 = PreInstalledPkgInfo.Companion;
                                        return companion2.getInfoInstance(storeType, second, (((DisplacementWallpaperBase) obj)).getId(), "", "pre_install");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    private final RedirectToInstallPkgDetailTask getRedirectToInstallPkgDetailTask() {
        return (RedirectToInstallPkgDetailTask) redirectToInstallPkgDetailTask$delegate.getValue();
    }

    private final RedirectToConfigPkgDetailTask getRedirectToConfigPkgDetailTask() {
        return (RedirectToConfigPkgDetailTask) redirectToConfigPkgDetailTask$delegate.getValue();
    }

    public interface RedirectLoaderCallback {
        void onLoadingStateChange(@Companion.LoadingState int i);

        void onResult(PreInstalledPkgInfo preInstalledPkgInfo);
    }

    public static final class Companion {
        private Companion() {
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface LoadingState {
        }
    }

    /**
     * Removes its key from the pending list even when the result is null or empty, so an empty
     * answer still lets the lookup proceed.
     */
    final class LoaderRecommendCallback extends RequestManager.Callback<ResultData<?>> {
        private final String key;

        private final int pageIndex;

        public LoaderRecommendCallback(String str, int i) {
            this.key = str;
            this.pageIndex = i;
        }

        public final String getKey() {
            return this.key;
        }

        public final int getPageIndex() {
            return this.pageIndex;
        }

        @Override
        public void onSuccess(Response<ResultData<?>> response, ResultData<?> result) {
            List<Recommend> list = null;
            Object resultData = null;
            if (result != null) {
                resultData = result.data;
            }

            // Only RecommendList and LayoutList data yield a list; other data types leave it null
            // and nothing is cached.
            if (resultData instanceof RecommendList) {
                list = ((RecommendList) resultData).recommendList;
            } else if (resultData instanceof LayoutList) {
                list = retrieveRecommendListFromLayoutItem((LayoutList) resultData);
            }

            if (list != null && list.size() > 0) {
                synchronized (cacheListLock) {
                    cachedList.put(new Pair<>(key, pageIndex), list);
                }
            }
            synchronized (cacheTasksLock) {
                cacheTasks.remove(key);
            }
            checkCachingComplete();
        }

        /**
         * Flattens every layout's items into Recommends in order and drops later duplicates by
         * equals. A null layout list or items list counts as empty.
         */
        private List<Recommend> retrieveRecommendListFromLayoutItem(LayoutList layoutList) {
            List<Recommend> list = new ArrayList<>();
            List<LayoutItem> layoutItems = layoutList != null ? layoutList.layoutList : null;
            if (layoutItems == null) {
                layoutItems = CollectionsKt.emptyList();
            }

            Iterator<LayoutItem> it = layoutItems.iterator();
            while (it.hasNext()) {
                LayoutItem next = it.next();
                List<Item> items = next != null ? next.items : null;
                if (items == null) {
                    items = CollectionsKt.emptyList();
                }

                Iterator<Item> it2 = items.iterator();
                while (it2.hasNext()) {
                    Recommend recommend = LayoutItemMapper.toRecommend(it2.next());
                    if (!list.contains(recommend)) {
                        list.add(recommend);
                    }
                }
            }
            return list;
        }
    }

    /**
     * Each lookup strategy ends by calling runTaskOrBackup, which chains the tasks: a task with a
     * backup runs that backup, and a task without one finishes the load.
     */
    public abstract class RedirectDetailTask {

        public abstract void getRedirectTarget();

        public abstract RedirectDetailTask getBackupTask();

        public void release() {
        }

        /**
         * Example: install task, then the config task's getRedirectTarget, then its own
         * runTaskOrBackup, which finds a null backup and calls preloadComplete.
         */
        public final void runTaskOrBackup() {
            RedirectDetailTask backupTask = getBackupTask();
            if (backupTask != null) {
                backupTask.getRedirectTarget();
                return;
            }
            preloadComplete();
        }
    }

    public final class RedirectToConfigPkgDetailTask extends RedirectDetailTask {

        @Override
        public RedirectDetailTask getBackupTask() {
            return null;
        }

        @Override
        public void getRedirectTarget() {
            ChannelConfig referrerHelper = ChannelConfig.getInstance();
            // The channel config takes priority. The startup value from remote config is used only
            // when the channel config returns null; an empty string skips parsing instead.
            String redirectInfoStr = referrerHelper.getRedirectConfig();
            if (redirectInfoStr == null) {
                RemoteConfigManager configManager = RemoteConfigManager.getInstance();
                redirectInfoStr = configManager.getDetailRedirectFromStartup();
            }
            Logger.log(TAG, "RedirectToConfigPkgDetailTask.getRedirectTarget, redirectInfoStr: " + redirectInfoStr);
            if (!TextUtils.isEmpty(redirectInfoStr)) {
                ChannelConfig referrerHelper2 = ChannelConfig.getInstance();
                String referrerChannelStr = referrerHelper2.getChannel();
                try {
                    JSONArray channelConfigArray = new JSONArray(redirectInfoStr);
                    int configLen = channelConfigArray.length();
                    int tab;
                    String channelStr;
                    String condition;
                    String detailPageKey;
                    PreInstalledPkgInfo.StoreType goTo;

                    // Only the first rule whose channel is empty or equal to the referrer channel
                    // is used, since both branches after it break. Example with channel "b":
                    // [{"channel":"a","goto":"1"},{"goto":"0","tab":"2"}] skips the first rule and
                    // yields a Theme fallback with tab 2 and no item lookup.
                    for (int index = 0; index < configLen; index++) {
                        JSONObject channelRedirectInfoObj = channelConfigArray.getJSONObject(index);

                        channelStr = channelRedirectInfoObj.has(CHANNEL_KEY) ? channelRedirectInfoObj.getString(CHANNEL_KEY) : "";

                        // "0" selects Theme, and any other value selects Wallpaper.
                        goTo = Intrinsics.areEqual(channelRedirectInfoObj.getString(GOTO_KEY), "0") ? PreInstalledPkgInfo.StoreType.Theme : PreInstalledPkgInfo.StoreType.Wallpaper;

                        // The tab stays -1 when it is absent or not an integer.
                        tab = -1;
                        try {
                            if (channelRedirectInfoObj.has(TAB_KEY)) {
                                String string = channelRedirectInfoObj.getString(TAB_KEY);
                                tab = Integer.parseInt(string);
                            }
                        } catch (NumberFormatException e) {
                            tab = -1;
                        }

                        condition = channelRedirectInfoObj.has(CONDITION_KEY) ? channelRedirectInfoObj.getString(CONDITION_KEY) : "";
                        detailPageKey = channelRedirectInfoObj.has(DETAIL_PAGE_KEY) ? channelRedirectInfoObj.getString(DETAIL_PAGE_KEY) : null;

                        if (!TextUtils.isEmpty(channelStr) && !Intrinsics.areEqual(channelStr, referrerChannelStr)) {
                            continue;
                        }

                        // The fallback is recorded for the matching rule before its detail key is
                        // checked, so a rule without a key still gives preloadComplete a value.
                        setComplementRedirectInfo(PreInstalledPkgInfo.Companion.getInfoInstance(goTo, tab, "", "", condition));

                        if (detailPageKey == null || TextUtils.isEmpty(detailPageKey)) {
                            break;
                        }
                        // Looks the item up by key only, with an empty package name, and replaces
                        // its condition with the rule's condition.
                        PreInstalledPkgInfo infoQueryKey = getPreInstalledPkgInfo(new Pair<>(detailPageKey, ""));
                        if (infoQueryKey != null) {
                            infoQueryKey.setCondition(condition);
                            appendPreInstallInfos(CollectionsKt.listOf(infoQueryKey));
                        }
                        break;
                    }
                } catch (JSONException e) {
                    // A parse error stops the loop but keeps any fallback already set;
                    // runTaskOrBackup still runs below.
                    Logger.log(TAG, "Fail to get redirect target by config", e);
                }
            }

            // Reached on every path that does not throw, including an empty config, so the load
            // completes.
            runTaskOrBackup();
        }
    }

    public final class RedirectToInstallPkgDetailTask extends RedirectDetailTask {

        @Override
        public RedirectDetailTask getBackupTask() {
            return getRedirectToConfigPkgDetailTask();
        }

        @Override
        public void getRedirectTarget() {
            Logger.log(TAG, "RedirectToInstallPkgDetailTask.getRedirectTarget");
            // The package scan runs on the launcher's worker handler, so the rest of the chain,
            // including the config task and the callbacks, runs on that thread.
            LauncherApplication.getWorkerHandler().post(new InstallTask(this));
        }

    }

    /**
     * Looks every installed package up in the cached lists by its package name and keeps each match
     * (an installed theme of the store), then hands on to the task's backup.
     */
    private final class InstallTask implements Runnable {
        private final RedirectDetailTask task;

        InstallTask(RedirectDetailTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            List<PreInstalledPkgInfo> found = new ArrayList<>();
            // Each package is looked up with a null key and its package name, so only Recommend
            // entries can match on the package name.
            for (PackageInfo info : LauncherApplication.getAppContext().getPackageManager().getInstalledPackages(0)) {
                PreInstalledPkgInfo match = getPreInstalledPkgInfo(new Pair<String, String>(null, info.packageName));
                if (match != null) {
                    found.add(match);
                }
            }
            // Appended in package-manager order before the backup runs, so the config task's match
            // comes later and is used only when none of these is found.
            appendPreInstallInfos(found);
            task.runTaskOrBackup();
        }
    }
}
