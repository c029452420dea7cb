package com.android.launcher3.game.cmgame.model;

import com.google.gson.annotations.SerializedName;

/** Gson model of the game gateway's token reply: the user's token and the game channel's token. */
public class UserInfoResponse {
    @SerializedName("resp_common") private GameListResponse.CommonResponse commonResponse =
            new GameListResponse.CommonResponse();
    @SerializedName("user_token") private UserToken userToken;
    @SerializedName("channel_info") private ChannelInfo channelInfo;

    public GameListResponse.CommonResponse getCommonResponse() {
        return commonResponse;
    }

    public UserToken getUserToken() {
        return userToken;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    /** A token and how long it lives, in milliseconds. */
    public static class Token {
        @SerializedName("token") private String token;
        @SerializedName("expire_time") private long expireTime;

        public String getToken() {
            return token;
        }

        public long getExpireTime() {
            return expireTime;
        }
    }

    /** The user's id and token. */
    public static class UserToken extends Token {
        @SerializedName("uid") private String uid;

        public String getUid() {
            return uid;
        }
    }

    /** The game channel's part. */
    public static class ChannelInfo {
        @SerializedName("game_token") private Token gameToken;

        public Token getGameToken() {
            return gameToken;
        }
    }
}
