/*
 * Keeps one process-wide list of game entries and the credentials used to fetch it. The list is
 * loaded from a local JSON cache file first, and from a signed HTTP POST when the cache is
 * missing, unreadable or older than an hour. Background work runs as RxJava Singles on the io
 * scheduler, and results arrive on the Android main thread, where subscribers replace the shared
 * list, reset the loading flags and notify weakly held listeners. Credentials and their expiry
 * live in one private preferences file. A second file holds per-game player counts, which
 * initGamePlayerNum loads into a map, getGamePlayerNum grows, and saveAndReleaseGamePlayerNum
 * writes back.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.JvmStatic;
import kotlin.collections.CollectionsKt;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.game.cmgame.model.GameInfo;
import com.android.launcher3.game.cmgame.model.GameListResponse;
import com.android.launcher3.game.cmgame.model.UserInfoResponse;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class CMGameManager {
    private static final String TAG = "CMGameManager";
    private static final String PREF_KEY = "game_pref_name";
    /**
     * Name of a separate preferences file that holds only per-game player counts, keyed by game
     * id.
     */
    private static final String PREF_PLAYER_NUM_KEY = "game_pref_player_num";
    private static final String UID_KEY = "uk";
    private static final String USER_TOKEN_KEY = "utk";
    private static final String GAME_TOKEN_KEY = "gtk";
    private static final String EXPIRED_KEY = "exp";
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String PUB_KEY = "YOUR_PUB_KEY";
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String HOST = "https://cpl-gateway.xyx-svc.zhhainiao.com";
    private static final String GAME_LIST_URL = "https://cpl-gateway.xyx-svc.zhhainiao.com/xyx_sdk/gw/get_game";
    private static final String GET_TOKEN_URL = "https://cpl-gateway.xyx-svc.zhhainiao.com/xyx_sdk/gw/get_token";
    private static OkHttpClient mHttpClient;
    /**
     * The cached list is stored here as Gson JSON of the whole server response; the cache reader
     * and writeToCache both use this file name.
     */
    private static final String CACHE_FILE = "cm_game_list.dat";
    /**
     * Preference key for the wall-clock time in milliseconds of the last successful server write.
     * It reads as 0 when absent, so a missing stamp always counts as stale.
     */
    private static final String CACHE_TIME_KEY = "ctk";
    private static final long HTTP_TIMEOUT = 30L;
    /**
     * Set by fetchAllGameListAsync and held while a load is pending, so a second call does
     * nothing. The server subscriber clears it, and so does the cache subscriber when no server
     * fetch is in flight.
     */
    private static boolean mLoading;
    /**
     * True while a server request is pending; fetchGameListFromServer checks it, so a call made
     * during a pending request starts nothing.
     */
    private static boolean mServerFetching;
    /**
     * Null until initGamePlayerNum runs and again after saveAndReleaseGamePlayerNum; while it is
     * null, counts are read from preferences but not kept.
     */
    private static HashMap<String, Integer> mGamePlayersMap;
    public static final CMGameManager INSTANCE = new CMGameManager();
    /**
     * One hour, or 3,600,000 ms, measured against the stamp under CACHE_TIME_KEY.
     */
    private static final long CACHE_TIME = TimeUnit.HOURS.toMillis(1L);
    /**
     * Holds listeners weakly, so registering one does not keep it alive. Cleared entries are
     * pruned on register and unregister and skipped on notify.
     */
    private static final List<WeakReference<GameListListener>> mGameListenerList = new ArrayList<>();
    /**
     * Both subscribers replace this list wholesale on the main thread; getGameListSync and
     * getGameUrl read it.
     */
    private static final List<GameInfo> mGameList = new ArrayList<>();

    /**
     * Reads the cached list on an io thread. Any failure here, including an empty file, reaches
     * CacheGameListSubscriber.onError, which falls back to the server.
     */
    public static final class CacheGameListCallable implements Callable<List<GameInfo>> {
        public List<GameInfo> call() throws IOException, ClassNotFoundException {
            return readCachedGameList();
        }

        @NotNull
        public List<GameInfo> readCachedGameList() throws IOException, ClassNotFoundException {
            String gameFileContent = FileUtils.readFileContent("cm_game_list.dat");
            if (TextUtils.isEmpty((CharSequence) gameFileContent)) {
                // An empty file becomes an error, so the subscriber's onError starts a server
                // fetch instead of publishing an empty list.
                throw new RuntimeException("Response from cache empty.");
            }
            // Parses the same shape writeToCache stores, the full response, and returns only its
            // game list.
            return new Gson().fromJson(gameFileContent, GameListResponse.class).getGameConfig().getGameList();
        }
    }

    public static final class CacheGameListSubscriber extends SingleSubscriber<List<? extends GameInfo>> {
        public void onSuccess(List<? extends GameInfo> list) {
            handleGameList(list);
        }

        public void handleGameList(@NotNull List<? extends GameInfo> gameList) {
            Intrinsics.checkParameterIsNotNull(gameList, "gameList");
            Logger.d(CMGameManager.TAG, "Method: fetchGameListFromCache, size: " + gameList.size());
            CMGameManager.mGameList.clear();
            CMGameManager.mGameList.addAll(gameList);
            // Loading ends here only when no server fetch is running. For example, if the cache
            // was stale, fetchAllGameListAsync has already set mServerFetching to true, so
            // mLoading stays true until ServerGameListSubscriber clears both flags.
            CMGameManager.mLoading = CMGameManager.mServerFetching;
            CMGameManager.INSTANCE.notifyGameListenerUpdate(gameList);
        }

        public void onError(@NotNull Throwable error) {
            Intrinsics.checkParameterIsNotNull(error, "error");
            Logger.d(CMGameManager.TAG, "Method: fetchGameListFromCache, error: " + error);
            // The server is the fallback for a failed cache read. mLoading stays true until that
            // request settles, or until one already pending settles.
            CMGameManager.INSTANCE.fetchGameListFromServer();
        }
    }

    private CMGameManager() {
    }

    @JvmStatic
    @NotNull
    public static final String getUID() {
        // Returns "0" while no uid is stored, so the first token request sends uid "0".
        String string = INSTANCE.getPreference().getString(UID_KEY, "0");
        Intrinsics.checkExpressionValueIsNotNull(string, "getPreference().getString(UID_KEY, \"0\")");
        return string;
    }

    @JvmStatic
    @NotNull
    public static final String getAppId() {
        return APP_ID;
    }

    @JvmStatic
    @NotNull
    public static final String getGameToken() {
        // Empty until a token request has succeeded.
        String string = INSTANCE.getPreference().getString(GAME_TOKEN_KEY, "");
        Intrinsics.checkExpressionValueIsNotNull(string, "getPreference().getString(GAME_TOKEN_KEY, \"\")");
        return string;
    }

    @JvmStatic
    public static final void initUserInfo(@Nullable InitCallback callback) {
        if (INSTANCE.needUpdateToken()) {
            INSTANCE.getTokenFromServer(callback);
        } else if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Replaces any current map with a fresh one loaded from the player-count preferences.
     */
    public final void initGamePlayerNum() {
        mGamePlayersMap = new HashMap();
        HashMap hashMap = mGamePlayersMap;
        if (hashMap != null) {
            Map<String, ?> all = getPlayerNumPreference().getAll();
            Intrinsics.checkExpressionValueIsNotNull(all, "getPlayerNumPreference().all");
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                Object value2 = entry.getValue();
                // A stored value that is not an Integer becomes null and is skipped, so only int
                // entries are loaded.
                if (!(value2 instanceof Integer)) {
                    value2 = null;
                }
                Integer num = (Integer) value2;
                if (num != null) {
                    hashMap.put(entry.getKey(), Integer.valueOf(num.intValue()));
                }
            }
        }
    }

    /**
     * Writes every kept count back in one asynchronous apply, then drops the map. Counts read
     * after this, while the map is null, are not saved.
     */
    public final void saveAndReleaseGamePlayerNum() {
        HashMap<String, Integer> hashMap = mGamePlayersMap;
        if (hashMap != null) {
            SharedPreferences.Editor edit = getPlayerNumPreference().edit();
            for (Map.Entry<String, Integer> entry : hashMap.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                Intrinsics.checkExpressionValueIsNotNull(value, "kv.value");
                edit.putInt(key, ((Number) value).intValue());
            }
            edit.apply();
            hashMap.clear();
        }
        mGamePlayersMap = null;
    }

    // Unknown games start at a random count; known ones grow by a small random step on each read.
    public final int getGamePlayerNum(@NotNull String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Integer playerNum;
        HashMap hashMap = mGamePlayersMap;
        Integer cachedNum = hashMap != null ? (Integer) hashMap.get(id) : null;
        if (cachedNum == null) {
            // First read of an id: the stored count if there is one, else a random start in
            // [10000, 20000). For example, Math.random() of 0.25 gives 2500 + 10000 = 12500 after
            // the int cast truncates.
            playerNum = Integer.valueOf(getPlayerNumPreference().getInt(id, (int) ((Math.random() * 10000) + 10000)));
        } else {
            // A known id grows by a random step in [0, 50) on every read; for example, 12500
            // becomes somewhere from 12500 to 12549.
            playerNum = Integer.valueOf(cachedNum.intValue() + ((int) (Math.random() * 50)));
        }
        HashMap hashMap2 = mGamePlayersMap;
        // The count is kept only while the map exists. Without the map, each read of an unstored
        // id draws a fresh random start.
        if (hashMap2 != null) {
            hashMap2.put(id, playerNum);
        }
        return playerNum.intValue();
    }

    /**
     * Walks the whole list to prune cleared references and to find an equal listener. It adds a
     * new reference only when no equal one is already held.
     */
    public final void registerGameListener(@NotNull GameListListener gameListener) {
        Intrinsics.checkParameterIsNotNull(gameListener, "gameListener");
        Iterator it = mGameListenerList.iterator();
        boolean isNew = true;
        while (it.hasNext()) {
            GameListListener gameListListener = (GameListListener) ((WeakReference) it.next()).get();
            if (gameListListener == null) {
                it.remove();
            } else {
                if (Intrinsics.areEqual(gameListListener, gameListener)) {
                    isNew = false;
                }
            }
        }
        if (isNew) {
            mGameListenerList.add(new WeakReference(gameListener));
        }
    }

    /**
     * Removes every entry equal to the listener and every cleared reference in the same pass.
     */
    public final void unregisterGameListener(@NotNull GameListListener gameListener) {
        Intrinsics.checkParameterIsNotNull(gameListener, "gameListener");
        Iterator it = mGameListenerList.iterator();
        while (it.hasNext()) {
            GameListListener gameListListener = (GameListListener) ((WeakReference) it.next()).get();
            if (gameListListener == null || Intrinsics.areEqual(gameListListener, gameListener)) {
                it.remove();
            }
        }
    }

    @NotNull
    public final List<GameInfo> getGameListSync(@NotNull GameType type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Iterable<GameInfo> iterable = mGameList;
        Collection arrayList = new ArrayList();
        for (GameInfo gameInfo : iterable) {
            boolean isNew;
            switch (type) {
                case RECOMMEND:
                    isNew = gameInfo.isRecommend();
                    break;
                case NEW:
                    isNew = gameInfo.isNew();
                    break;
                default:
                    isNew = true;
                    break;
            }
            if (isNew) {
                arrayList.add(gameInfo);
            }
        }
        return CollectionsKt.toMutableList((Collection) (List) arrayList);
    }

    /**
     * Starts a cache read and, when the stamp is stale, a server fetch alongside it. For example,
     * a stamp of 1,000,000 plus 3,600,000 gives 4,600,000, so a current time of 4,600,001 triggers
     * the fetch. A missing stamp reads as 0, which is always stale.
     */
    public final void fetchAllGameListAsync() {
        if (!mLoading) {
            mLoading = true;
            fetchGameListFromCache();
            if (System.currentTimeMillis() > getPreference().getLong(CACHE_TIME_KEY, 0) + CACHE_TIME) {
                fetchGameListFromServer();
            }
        }
    }

    /**
     * Returns true if any of the three stored strings is missing, or if the current time is past
     * the stored expiry. A missing expiry reads as 0 and so counts as expired.
     */
    private final boolean needUpdateToken() {
        SharedPreferences preference = getPreference();
        if (preference.contains(GAME_TOKEN_KEY)) {
            if (preference.contains(USER_TOKEN_KEY)) {
                if (preference.contains(UID_KEY)) {
                    if (System.currentTimeMillis() <= preference.getLong(EXPIRED_KEY, 0)) {
                        return false;
                    }
                    return true;
                }
                return true;
            }
            return true;
        }
        return true;
    }

    private final void getTokenFromServer(InitCallback callback) {
        // The request runs on an io thread, and its outcome reaches TokenSubscriber on the main
        // thread.
        Logger.d(TAG, "Method: getTokenFromServer, start.");
        Single.fromCallable(new TokenCallable()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TokenSubscriber(callback));
    }

    private final void fetchGameListFromServer() {
        Logger.d(TAG, "Method: fetchGameListFromServer, start.");
        if (!mServerFetching) {
            mServerFetching = true;
            Single.fromCallable(new ServerGameListCallable()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ServerGameListSubscriber());
        }
    }

    private final void fetchGameListFromCache() {
        Logger.d(TAG, "Method: fetchGameListFromCache, start.");
        Single.fromCallable(new CacheGameListCallable()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CacheGameListSubscriber());
    }

    private final void writeTokenInfo(String uid, String userToken, String gameToken, long expiring) {
        // All four values go through one editor, so they are applied together and never partly
        // updated.
        getPreference().edit().putString(UID_KEY, uid).putString(USER_TOKEN_KEY, userToken).putString(GAME_TOKEN_KEY, gameToken).putLong(EXPIRED_KEY, expiring).apply();
    }

    /**
     * Saves the whole response and then stamps the time; the one-hour staleness checks read only
     * that stamp.
     */
    private final void writeToCache(GameListResponse response) {
        FileUtils.saveString2File(new Gson().toJson(response), "cm_game_list.dat");
        getPreference().edit().putLong(CACHE_TIME_KEY, System.currentTimeMillis()).apply();
    }

    /**
     * Built once on first use and shared by both request callables, with 30-second connect and
     * read timeouts.
     */
    private final OkHttpClient getHttpClient() {
        if (mHttpClient == null) {
            mHttpClient = new OkHttpClient.Builder().connectTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS).readTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS).build();
        }
        return mHttpClient;
    }

    // Posts the body with the gateway's signature, app credentials and timestamp (in seconds) as headers.
    private final Request getRequest(String url, String body) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.post(RequestBody.create(MediaType.parse("application/octet-stream"), body)).addHeader("X-CF-Secret", SignatureUtils.sign(body, PUB_KEY)).addHeader("X-CF-Appid", APP_ID).addHeader("X-CF-Appkey", APP_KEY).addHeader("X-CF-Ts", String.valueOf(System.currentTimeMillis() / 1000));
        Request build = builder.url(ServerSettings.url(url)).build();
        Intrinsics.checkExpressionValueIsNotNull(build, "builder.url(url).build()");
        return build;
    }

    private final SharedPreferences getPlayerNumPreference() {
        SharedPreferences sharedPreferences = LauncherApplication.getInstance().getSharedPreferences(PREF_PLAYER_NUM_KEY, 0);
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "LauncherApplication.getG…EY, Context.MODE_PRIVATE)");
        return sharedPreferences;
    }

    private final SharedPreferences getPreference() {
        SharedPreferences sharedPreferences = LauncherApplication.getInstance().getSharedPreferences(PREF_KEY, 0);
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "LauncherApplication.getG…EY, Context.MODE_PRIVATE)");
        return sharedPreferences;
    }

    private final String getUserToken() {
        String string = getPreference().getString(USER_TOKEN_KEY, "");
        Intrinsics.checkExpressionValueIsNotNull(string, "getPreference().getString(USER_TOKEN_KEY, \"\")");
        return string;
    }

    /**
     * Listeners whose references have cleared are skipped here but not removed. Both subscribers
     * call this on the main thread after updating the shared list.
     */
    private final void notifyGameListenerUpdate(List<? extends GameInfo> gameList) {
        for (WeakReference weakReference : mGameListenerList) {
            GameListListener gameListListener = (GameListListener) weakReference.get();
            if (gameListListener != null) {
                gameListListener.onListUpdated(gameList);
            }
        }
    }

    private final void notifyGameListenerError(Throwable error) {
        for (WeakReference weakReference : mGameListenerList) {
            GameListListener gameListListener = (GameListListener) weakReference.get();
            if (gameListListener != null) {
                gameListListener.onError(error);
            }
        }
    }

    @Nullable
    public final String getGameUrl(@NotNull String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        if (mGameList.isEmpty()) {
            fetchAllGameListAsync();
        } else if (System.currentTimeMillis() > getPreference().getLong(CACHE_TIME_KEY, 0) + CACHE_TIME) {
            fetchGameListFromServer();
        } else {
            for (GameInfo gameInfo : mGameList) {
                if (Intrinsics.areEqual(gameInfo.getGameId(), id)) {
                    return gameInfo.getGameObject().getCompleteUrl();
                }
            }
        }
        return null;
    }

    /**
     * Applies a server result on the main thread. It replaces whatever the cache load published,
     * since both subscribers write the same list.
     */
    public static final class ServerGameListSubscriber extends SingleSubscriber<List<? extends GameInfo>> {
        public void onSuccess(List<? extends GameInfo> list) {
            handleGameList(list);
        }

        public void handleGameList(@NotNull List<? extends GameInfo> gameList) {
            Intrinsics.checkParameterIsNotNull(gameList, "gameList");
            Logger.d(CMGameManager.TAG, "Method: fetchGameListFromServer, success size: " + gameList.size());
            CMGameManager.mGameList.clear();
            CMGameManager.mGameList.addAll(gameList);
            // Both flags are cleared, so the next fetchAllGameListAsync can start a new load.
            CMGameManager.mServerFetching = false;
            CMGameManager.mLoading = false;
            CMGameManager.INSTANCE.notifyGameListenerUpdate(gameList);
        }

        public void onError(@NotNull Throwable error) {
            Intrinsics.checkParameterIsNotNull(error, "error");
            Logger.d(CMGameManager.TAG, "Method: getTokenFromServer, error: " + error);
            // Failure also clears both flags, so a later call can retry; registered listeners
            // receive the error.
            CMGameManager.mServerFetching = false;
            CMGameManager.mLoading = false;
            CMGameManager.INSTANCE.notifyGameListenerError(error);
        }
    }

    public static final class ServerGameListCallable implements Callable<List<GameInfo>> {
        public List<GameInfo> call() throws IOException, JSONException {
            return requestGameList();
        }

        @NotNull
        public List<GameInfo> requestGameList() throws IOException, JSONException {
            Response response = null;
            JSONObject common = new JSONObject();
            common.put("uid", CMGameManager.getUID());
            common.put("token", CMGameManager.INSTANCE.getUserToken());
            common.put("app_id", CMGameManager.getAppId());
            JSONObject body = new JSONObject();
            body.put("ver", 0);
            body.put("common", common);
            String json = null;
            OkHttpClient httpClient = CMGameManager.INSTANCE.getHttpClient();
            if (httpClient != null) {
                CMGameManager cMGameManager = CMGameManager.INSTANCE;
                String bodyString = body.toString();
                Intrinsics.checkExpressionValueIsNotNull(bodyString, "body.toString()");
                Request request = cMGameManager.getRequest(CMGameManager.GAME_LIST_URL, bodyString);
                okhttp3.Call newCall = httpClient.newCall(request);
                if (newCall != null) {
                    response = newCall.execute();
                }
            }
            if (response != null) {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    json = responseBody.string();
                }
            }
            // Also reached when no response was obtained, since json stays null.
            if (TextUtils.isEmpty(json)) {
                throw new RuntimeException("Response body empty.");
            }
            GameListResponse parsedResponse = new Gson().fromJson(json, GameListResponse.class);
            if (parsedResponse == null) {
                throw new RuntimeException("Pares error, response: " + json);
            }
            int ret = parsedResponse.getCommonResponse().getRet();
            // Only ret 0 counts as success, so the cache file and its stamp are only written for a
            // good response.
            if (ret != 0) {
                throw new RuntimeException("Server error code: " + ret + ", response: " + json);
            }
            // Writing the cache here keeps file and preference I/O on the io thread. It also means
            // the stamp is refreshed before subscribers see the list.
            CMGameManager.INSTANCE.writeToCache(parsedResponse);
            return parsedResponse.getGameConfig().getGameList();
        }
    }

    public static final class TokenCallable implements Callable<Boolean> {
        public Boolean call() throws IOException, JSONException {
            return requestToken();
        }

        @NotNull
        public Boolean requestToken() throws IOException, JSONException {
            Response response = null;
            JSONObject common = new JSONObject();
            common.put("uid", CMGameManager.getUID());
            common.put("token", CMGameManager.INSTANCE.getUserToken());
            common.put("app_id", CMGameManager.getAppId());
            JSONObject body = new JSONObject();
            body.put("ver", 0);
            body.put("common", common);
            body.put("channel_id", new JSONArray().put("cmcp"));
            String str = null;
            OkHttpClient httpClient = CMGameManager.INSTANCE.getHttpClient();
            if (httpClient != null) {
                CMGameManager cMGameManager = CMGameManager.INSTANCE;
                String bodyString = body.toString();
                Intrinsics.checkExpressionValueIsNotNull(bodyString, "body.toString()");
                Request request = cMGameManager.getRequest(CMGameManager.GET_TOKEN_URL, bodyString);
                okhttp3.Call newCall = httpClient.newCall(request);
                if (newCall != null) {
                    response = newCall.execute();
                }
            }
            if (response != null) {
                ResponseBody body2 = response.body();
                if (body2 != null) {
                    str = body2.string();
                }
            }
            String str2 = str;
            if (TextUtils.isEmpty(str2)) {
                throw new RuntimeException("Response body empty.");
            }
            UserInfoResponse response2 = (UserInfoResponse) new Gson().fromJson(str2, UserInfoResponse.class);
            int ret = response2.getCommonResponse().getRet();
            // A non-zero ret is thrown below, so stored credentials are only replaced on success.
            // For example, user and game lifetimes of 7,200,000 and 3,600,000 store now plus
            // 3,600,000.
            if (ret == 0) {
                // Stored expiry is the earlier of the two token lifetimes, counted from now.
                CMGameManager.INSTANCE.writeTokenInfo(response2.getUserToken().getUid(), response2.getUserToken().getToken(), response2.getChannelInfo().getGameToken().getToken(), Math.min(response2.getUserToken().getExpireTime(), response2.getChannelInfo().getGameToken().getExpireTime()) + System.currentTimeMillis());
                return true;
            }
            throw new RuntimeException("Response error: " + ret + ", response: " + str2);
        }
    }

    /**
     * Forwards the token outcome to the optional callback on the main thread.
     */
    public static final class TokenSubscriber extends SingleSubscriber<Boolean> {
        final InitCallback callback;

        TokenSubscriber(InitCallback callback) {
            this.callback = callback;
        }

        public void onSuccess(Boolean bool) {
            handleTokenFetched(bool);
        }

        /**
         * The flag is not inspected, because requestToken only returns true and signals every
         * failure by throwing.
         */
        public void handleTokenFetched(boolean success) {
            Logger.d(CMGameManager.TAG, "Method: getTokenFromServer, success.");
            InitCallback initCallback = this.callback;
            if (initCallback != null) {
                initCallback.onSuccess();
            }
        }

        public void onError(@NotNull Throwable error) {
            Intrinsics.checkParameterIsNotNull(error, "error");
            Logger.d(CMGameManager.TAG, "Method: getTokenFromServer, error: " + error);
            InitCallback initCallback = this.callback;
            if (initCallback != null) {
                initCallback.onFailed(error);
            }
        }
    }

    /**
     * getGameListSync treats ALL and MORE alike, returning every entry.
     */
    public enum GameType {
        ALL,
        RECOMMEND,
        NEW,
        MORE
    }

    /**
     * onSuccess can run on the caller's thread when initUserInfo finds valid credentials, or on
     * the main thread after a request.
     */
    public interface InitCallback {
        void onFailed(@NotNull Throwable th);

        void onSuccess();
    }

    /**
     * Both methods are called on the main thread, once per list replacement or per server failure.
     */
    public interface GameListListener {
        void onError(@NotNull Throwable th);

        void onListUpdated(@NotNull List<? extends GameInfo> list);
    }

    public interface GameUrlCallback {
        void onFailed(@NotNull Throwable th);

        void onResult(@NotNull String str);
    }
}
