/*
 * A process-wide singleton fetches one JSON page over OkHttp on the worker handler, parses it with
 * Gson and posts the outcome back through getHandler. The entry list and the callback are only
 * touched in that posted step and by their accessors; a failed load keeps the previous entries, so
 * getGames still returns the last good page.
 */
package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the game center's page, the page of the remote config's {@code game_page_id}, from the game
 * page service, and tells its callback on the main thread.
 */
public final class GameDataManager {
    private static final String TAG = "GameDataManager";
    /**
     * The remote game page id is filled in here, and the result is then passed through
     * ServerSettings.url before the request.
     */
    private static final String PAGE_URL = "https://games.example/games/page_%d.json";
    private static GameDataManager instance;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * The list starts empty, and fetch only returns pages whose list is non-null, so getGames
     * never returns null.
     */
    private List<Game> games = new ArrayList<>();
    /**
     * Only one callback is held at a time; setting a new one replaces the old, and with none a
     * finished load only updates the entries.
     */
    private Callback callback;

    /** Told when a load ends. */
    public interface Callback {
        void onDataLoaded();

        void onDataLoadFailed();
    }

    /** One entry of the page: a game, or a game center, with its source and address. */
    public static final class Game {
        private String title;
        private String source;
        private String url;

        public String getSource() {
            return source;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            return title;
        }
    }

    private static final class Page {
        List<Game> games;
    }

    private GameDataManager() {
    }

    public static synchronized GameDataManager getInstance() {
        if (instance == null) {
            instance = new GameDataManager();
        }
        return instance;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** The entries of the last page loaded. */
    public List<Game> getGames() {
        return games;
    }

    /**
     * Each call starts its own fetch; results are applied in the order their posts arrive, so the
     * last one to finish wins.
     */
    public void loadData() {
        final String url = ServerSettings.url(String.format(Locale.US, PAGE_URL,
                RemoteConfigManager.getInstance().getGamePageId()));
        LauncherApplication.getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                final Page page = fetch(url);
                LauncherApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The entries are replaced before the callback runs, so onDataLoaded can
                        // read them through getGames.
                        if (page != null) {
                            games = page.games;
                        }
                        if (callback == null) {
                            return;
                        }
                        if (page != null) {
                            callback.onDataLoaded();
                        } else {
                            callback.onDataLoadFailed();
                        }
                    }
                });
            }
        });
    }

    private Page fetch(String url) {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (response.isSuccessful()) {
                Page page = new Gson().fromJson(response.body().string(), Page.class);
                if (page != null && page.games != null) {
                    return page;
                }
            }
            // This is also reached when a successful response parses to no page or to a page
            // without a games list.
            Logger.d(TAG, "loadData failed: " + response.code());
        } catch (IOException | JsonParseException e) {
            Logger.e(TAG, "loadData", e);
        }
        return null;
    }
}
