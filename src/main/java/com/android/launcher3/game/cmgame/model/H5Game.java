package com.android.launcher3.game.cmgame.model;

import com.google.gson.annotations.SerializedName;

/** Gson model of a game's H5 page, the "h5Game" object of a game entry. */
public class H5Game {
    @SerializedName("url") private String completeUrl = "";

    /** The address of the game's page. */
    public String getCompleteUrl() {
        return completeUrl;
    }
}
