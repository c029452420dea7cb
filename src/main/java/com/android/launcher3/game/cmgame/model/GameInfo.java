/*
 * Holds one game entry that Gson fills from JSON. The @SerializedName keys name the JSON fields,
 * and the accessor pairs expose every field for reading and editing after parsing. The initial
 * values are the defaults: empty strings, zero, false or null. Gson keeps them when a key is
 * absent, because it builds the object through the implicit no-argument constructor.
 */
package com.android.launcher3.game.cmgame.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class GameInfo {
   public String getGameId() {
      return gameId;
   }

   public void setGameId(String gameId) {
      this.gameId = gameId;
   }

   public int getGameIdServer() {
      return gameIdServer;
   }

   public void setGameIdServer(int gameIdServer) {
      this.gameIdServer = gameIdServer;
   }

   public boolean isBQGame() {
      return isBQGame;
   }

   public void setBQGame(boolean BQGame) {
      isBQGame = BQGame;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getIconUrl() {
      return iconUrl;
   }

   public void setIconUrl(String iconUrl) {
      this.iconUrl = iconUrl;
   }

   public boolean isLastPlayed() {
      return isLastPlayed;
   }

   public void setLastPlayed(boolean lastPlayed) {
      isLastPlayed = lastPlayed;
   }

   public boolean isNew() {
      return isNew;
   }

   public void setNew(boolean aNew) {
      isNew = aNew;
   }

   public boolean isRecommend() {
      return isRecommend;
   }

   public void setRecommend(boolean recommend) {
      isRecommend = recommend;
   }

   public int getType() {
      return type;
   }

   public void setType(int type) {
      this.type = type;
   }

   public JsonObject getCatCfg() {
      return catCfg;
   }

   public void setCatCfg(JsonObject catCfg) {
      this.catCfg = catCfg;
   }

   public String getGameType() {
      return gameType;
   }

   public void setGameType(String gameType) {
      this.gameType = gameType;
   }

   public boolean isHaveSetState() {
      return haveSetState;
   }

   public void setHaveSetState(boolean haveSetState) {
      this.haveSetState = haveSetState;
   }

   public H5Game getGameObject() {
      return gameObject;
   }

   public void setGameObject(H5Game gameObject) {
      this.gameObject = gameObject;
   }

   /**
    * JSON keys are snake_case here, while isBQGame, haveSetState and h5Game below use their
    * camelCase names as the key.
    */
   @SerializedName("game_id") private String gameId = "";
   @SerializedName("game_id_server") private int gameIdServer = 0;
   @SerializedName("isBQGame") private boolean isBQGame;
   @SerializedName("game_name") private String name = "";
   @SerializedName("game_icon_url") private String iconUrl = "";
   private boolean isLastPlayed = false;
   private boolean isNew = false;
   private boolean isRecommend = false;

   @SerializedName("type") private int type = 0;
   /**
    * Kept as an unparsed JsonObject, so callers read its members themselves. It stays null when
    * the key is missing.
    */
   @SerializedName("cat_cfg") private JsonObject catCfg = null;
   @SerializedName("game_type") private String gameType = "";
   @SerializedName("haveSetState") private boolean haveSetState;
   /**
    * Nested object that Gson parses into an H5Game with the same field-mapping rules. It is null
    * when absent.
    */
   @SerializedName("h5Game") private H5Game gameObject = null;
}
