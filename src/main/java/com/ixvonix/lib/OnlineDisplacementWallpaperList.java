/*
 * Holds the server's displacement wallpapers with their version, and turns them to and from the
 * JSON that the cache keeps. Built from the server's list, it wraps each wallpaper as a detail.
 * The companion reads the cached JSON back, and toJson writes the same two keys. Expiry is judged
 * against the update time kept in MiscPrefs, not against anything stored in the list.
 */
package com.ixvonix.lib;

import com.obtetix.lib.kika.model.DisplacementWallpaper;
import com.obtetix.lib.kika.model.DisplacementWallpaperList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

/**
 * The server's list of displacement wallpapers with its version, as the cache file keeps it. It
 * expires a day after the server last sent it.
 */
public class OnlineDisplacementWallpaperList extends DisplacementWallpaperList2 {
    private static final String KEY_VERSION = "version";
    private static final String KEY_LIST = "wallpaperList";
    private static final long EXPIRY = TimeUnit.DAYS.toMillis(1);
    public static final Companion Companion = new Companion();

    private int version;

    public OnlineDisplacementWallpaperList(DisplacementWallpaperList list) {
        version = list.version;
        // A null server list leaves the data list empty but still keeps the version.
        if (list.wallpaperList != null) {
            for (DisplacementWallpaper wallpaper : list.wallpaperList) {
                getDataList().add(new DisplacementWallpaperDetail(wallpaper));
            }
        }
    }

    private OnlineDisplacementWallpaperList() {
    }

    public int getVersion() {
        return version;
    }

    public boolean isExpired() {
        // Expired once more than a day (86,400,000 ms) has passed since the update time in
        // MiscPrefs; for example, 25 hours after it this gives true.
        return System.currentTimeMillis() - MiscPrefs.getInstance().getDisplacementWallpaperUpdateTime() > EXPIRY;
    }

    public JSONObject toJson() throws JSONException {
        JSONArray list = new JSONArray();
        for (DisplacementWallpaperDetail detail : getDataList()) {
            list.put(detail.toJson());
        }
        return new JSONObject().put(KEY_VERSION, version).put(KEY_LIST, list);
    }

    public static final class Companion {
        private Companion() {
        }

        /** The list of its JSON form; null when that can't be read. */
        public OnlineDisplacementWallpaperList parseDisplacementWallpaperListInfo(String info) {
            try {
                JSONObject json = new JSONObject(info);
                OnlineDisplacementWallpaperList list = new OnlineDisplacementWallpaperList();
                // optInt gives 0 when the version is missing, while a missing list throws and
                // makes the whole parse return null.
                list.version = json.optInt(KEY_VERSION);
                JSONArray wallpapers = json.getJSONArray(KEY_LIST);
                for (int i = 0; i < wallpapers.length(); i++) {
                    // Each entry is read as a string and parsed on its own; an unreadable one is
                    // skipped rather than failing the list.
                    DisplacementWallpaperDetail detail = DisplacementWallpaperDetail.Companion
                            .parseDisplacementWallpaperInfo(wallpapers.getString(i));
                    if (detail != null) {
                        list.getDataList().add(detail);
                    }
                }
                return list;
            } catch (JSONException e) {
                Logger.error("OnlineDisplacementWallpaperList", "Fail to parse the wallpaper list", e);
                return null;
            }
        }
    }
}
