package com.ixvonix.lib;

import android.text.format.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Decides when a CM game opens with an ad: from a game's {@code min_play}-th play of the day, at most
 * {@code max_show} times a day for that game. The remote config {@code cm_game_ad_show_info} holds
 * them as JSON; empty gives 2 and 1. The day's counts are kept in {@link MiscPrefs}.
 */
public final class GameOpenAdManager {
    public static final GameOpenAdManager INSTANCE = new GameOpenAdManager();
    private static final String TAG = "GameOpenAdManager";
    private static final String PLAYS = "play";
    private static final String SHOWN = "shown";

    private int minPlay = 2;
    private int maxShow = 1;
    /** Per game id: {"play": n, "shown": m}. */
    private JSONObject counts = new JSONObject();

    private GameOpenAdManager() {
    }

    /** Reads the rules from the remote config. */
    public void init() {
        String info = RemoteConfigManager.getInstance().getCmGameAdShowInfo();
        try {
            JSONObject rules = new JSONObject(info);
            minPlay = rules.optInt("min_play", 2);
            maxShow = rules.optInt("max_show", 1);
        } catch (JSONException e) {
            minPlay = 2;
            maxShow = 1;
        }
    }

    /** Reads today's counts; counts of an earlier day are dropped. */
    public void load() {
        MiscPrefs prefs = MiscPrefs.getInstance();
        counts = new JSONObject();
        if (DateUtils.isToday(prefs.getLong2(MiscPrefs.KEY_CM_GAME_COUNT_INFO_UPDATE_TIME))) {
            try {
                counts = new JSONObject(prefs.getPrefs().getString(MiscPrefs.KEY_CM_GAME_COUNT_INFO, "{}"));
            } catch (JSONException e) {
                Logger.e(TAG, "load", e);
            }
        }
    }

    public void recordGamePlay(String id) {
        add(id, PLAYS);
    }

    public boolean shouldShowOpenAd(String id) {
        return count(id, PLAYS) >= minPlay && count(id, SHOWN) < maxShow;
    }

    public void recordOpenAdShown(String id) {
        add(id, SHOWN);
    }

    /** Keeps today's counts. */
    public void save() {
        MiscPrefs.getInstance().getPrefs().edit().putString(MiscPrefs.KEY_CM_GAME_COUNT_INFO, counts.toString())
                .putLong(MiscPrefs.KEY_CM_GAME_COUNT_INFO_UPDATE_TIME, System.currentTimeMillis()).apply();
    }

    private int count(String id, String kind) {
        JSONObject game = counts.optJSONObject(id);
        return game == null ? 0 : game.optInt(kind);
    }

    private void add(String id, String kind) {
        try {
            JSONObject game = counts.optJSONObject(id);
            if (game == null) {
                game = new JSONObject();
                counts.put(id, game);
            }
            game.put(kind, game.optInt(kind) + 1);
        } catch (JSONException e) {
            Logger.e(TAG, "add " + kind, e);
        }
    }
}
