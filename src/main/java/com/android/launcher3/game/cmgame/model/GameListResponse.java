package com.android.launcher3.game.cmgame.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** Gson model of the game gateway's game-list reply; also the form of the cached list. */
public class GameListResponse {
    @SerializedName("resp_common") private CommonResponse commonResponse = new CommonResponse();
    @SerializedName("game_config") private GameConfig gameConfig = new GameConfig();

    public CommonResponse getCommonResponse() {
        return commonResponse;
    }

    public GameConfig getGameConfig() {
        return gameConfig;
    }

    /** The result part that every gateway reply carries: 0 is success. */
    public static class CommonResponse {
        @SerializedName("ret") private int ret = -1;
        @SerializedName("msg") private String msg;

        public int getRet() {
            return ret;
        }
    }

    /** The games. */
    public static class GameConfig {
        @SerializedName("game_list") private List<GameInfo> gameList = new ArrayList<>();

        public List<GameInfo> getGameList() {
            return gameList;
        }
    }
}
