package com.ixvonix.lib;

import android.database.Cursor;

import java.util.HashMap;

/**
 * Where another launcher keeps its desktop (content authority, screens and favorites tables) and
 * how its rows read, for importing that desktop.
 */
public class ProviderInfo {
    public final String authority;
    public final String screenTable;
    public final String favoriteTable;
    /** Hotseat position in that launcher to the position here. */
    public final HashMap<Integer, Integer> hotseatPositionMap;
    public final int allAppsIndex;
    public final int startScreenIndex;

    public ProviderInfo(String authority, String screenTable, String favoriteTable,
                        HashMap<Integer, Integer> hotseatPositionMap, int allAppsIndex, int startScreenIndex) {
        this.authority = authority;
        this.screenTable = screenTable;
        this.favoriteTable = favoriteTable;
        this.hotseatPositionMap = hotseatPositionMap;
        this.allAppsIndex = allAppsIndex;
        this.startScreenIndex = startScreenIndex;
    }

    /** The row's intent as an intent URI. */
    public String retrieveIntent(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndexOrThrow("intent"));
    }

    /** The row's item type as this launcher's item type. */
    public int mapItemType(int itemType) {
        return itemType;
    }

    /** Collects the values of a ProviderInfo. */
    public static class Builder {
        private String authority;
        private String screenTable = "workspaceScreens";
        private String favoriteTable = "favorites";
        private HashMap<Integer, Integer> hotseatPositionMap = new HashMap<>();
        private int allAppsIndex = -1;
        private int startScreenIndex;

        public Builder setAuthority(String authority) {
            this.authority = authority;
            return this;
        }

        public String getAuthority() {
            return authority;
        }

        public String getScreenTable() {
            return screenTable;
        }

        public String getFavoriteTable() {
            return favoriteTable;
        }

        public HashMap<Integer, Integer> getHotseatPositionMap() {
            return hotseatPositionMap;
        }

        public int getAllAppsIndex() {
            return allAppsIndex;
        }

        public int getStartScreenIndex() {
            return startScreenIndex;
        }

        public ProviderInfo build() {
            return new ProviderInfo(authority, screenTable, favoriteTable, hotseatPositionMap, allAppsIndex, startScreenIndex);
        }
    }
}
