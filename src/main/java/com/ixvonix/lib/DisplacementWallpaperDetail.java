/*
 * Holds one displacement wallpaper's data on top of the base type: preview and content zip
 * strings, a key index, and separate states for the preview and content resources. A detail is
 * built from a DisplacementWallpaper model, from an id with name and author, or from JSON through
 * Companion.parseDisplacementWallpaperInfo. toJson writes the same keys the parser reads.
 * checkPreviewState derives the preview state from files under the base class's wallpaper
 * directory. Lock type is mapped the same way on every input path: only the REWARD_AD value
 * becomes REWARD_AD, and any other value becomes NONE.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import android.content.Context;
import android.text.TextUtils;

import com.obtetix.lib.kika.model.DisplacementWallpaper;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplacementWallpaperDetail extends DisplacementWallpaperBase {
    private static final String LOG_TAG = "nr";
    private static final String KEY_WALLPAPER_ID = "id";
    private static final String KEY_WALLPAPER_NAME = "name";
    private static final String KEY_WALLPAPER_THUMBNAIL = "thumb";
    private static final String KEY_WALLPAPER_PREVIEW_ZIP = "preview";
    private static final String KEY_WALLPAPER_CONTENT_ZIP = "content";
    private static final String KEY_WALLPAPER_DOWNLOAD_COUNT = "download_count";
    private static final String KEY_WALLPAPER_LIKE_COUNT = "like_count";
    private static final String KEY_WALLPAPER_AUTHOR = "author";
    private static final String KEY_WALLPAPER_KEY_INDEX = "ki";
    private static final String KEY_LOCK_TYPE = "lock_type";
    @Nullable
    private String mPreviewZip;
    @Nullable
    private String mContentZip;
    @NotNull
    private String mKeyIndex = "";
    @NotNull
    private DisplacementWallpaperResourceState mPreviewState = DisplacementWallpaperResourceState.None;
    @NotNull
    private DisplacementWallpaperResourceState mContentState = DisplacementWallpaperResourceState.None;
    /**
     * Single shared instance that holds the JSON parser.
     */
    public static final DisplacementWallpaperDetail.Companion Companion = new DisplacementWallpaperDetail.Companion();

    public DisplacementWallpaperDetail(@NotNull String id) {
        super(id);
    }

    public DisplacementWallpaperDetail(@NotNull String id, @NotNull String name, @NotNull String author) {
        this(id);
        setName(name);
        setAuthor(author);
    }

    public DisplacementWallpaperDetail(@NotNull DisplacementWallpaper wallpaper) {
        this(wallpaper.id);
        String name = wallpaper.name;
        setName(name);
        setThumb(wallpaper.thumb);
        // The zip fields are assigned directly and may stay null if the model has none.
        this.mPreviewZip = wallpaper.preview;
        this.mContentZip = wallpaper.content;
        setDownloadCount(wallpaper.download_count);
        setLikeCount(wallpaper.like_count);
        String author = wallpaper.author;
        setAuthor(author);
        // Any lock_type value other than REWARD_AD's, such as an unknown code, falls back to NONE
        // rather than failing.
        setLockType(wallpaper.lock_type == LockType.REWARD_AD.getValue() ? LockType.REWARD_AD : LockType.NONE);
    }

    public final void setPreviewZip(@Nullable String str) {
        this.mPreviewZip = str;
    }

    @Nullable
    public final String getPreviewZip() {
        return this.mPreviewZip;
    }

    public final void setContentZip(@Nullable String str) {
        this.mContentZip = str;
    }

    @Nullable
    public final String getContentZip() {
        return this.mContentZip;
    }

    public final void setKeyIndex(@NotNull String str) {
        this.mKeyIndex = str;
    }

    @NotNull
    public final String getKeyIndex() {
        return this.mKeyIndex;
    }

    public final void setPreviewState(@NotNull DisplacementWallpaperResourceState displacementWallpaperResourceState) {
        this.mPreviewState = displacementWallpaperResourceState;
    }

    @NotNull
    public final DisplacementWallpaperResourceState getPreviewState() {
        return this.mPreviewState;
    }

    public final void setContentState(@NotNull DisplacementWallpaperResourceState displacementWallpaperResourceState) {
        this.mContentState = displacementWallpaperResourceState;
    }

    @NotNull
    public final DisplacementWallpaperResourceState getContentState() {
        return this.mContentState;
    }

    // Ready when the preview folder exists, Downloaded when only the preview zip exists.
    public final synchronized void checkPreviewState(@NotNull Context context) {
        // Synchronized on this detail so concurrent checks don't interleave their writes of
        // mPreviewState. The unpacked folder wins over the zip: with both the folder and the zip
        // present, the result is Ready. An empty path from either lookup counts as absent.
        String previewPath = getPreviewCacheDir(context);
        DisplacementWallpaperResourceState state;
        if (!TextUtils.isEmpty(previewPath) && new File(previewPath).exists()) {
            state = DisplacementWallpaperResourceState.Ready;
        } else {
            String zipPath = getPreviewZipPath(context);
            // An empty zip path means there is no wallpaper directory, so the result is None
            // without touching the file system.
            state = TextUtils.isEmpty(zipPath) ? DisplacementWallpaperResourceState.None : new File(zipPath).exists() ? DisplacementWallpaperResourceState.Downloaded : DisplacementWallpaperResourceState.None;
        }
        this.mPreviewState = state;
    }

    @NotNull
    public final String getPreviewZipPath(@NotNull Context context) {
        String dirPath = getWallpaperDirPath(context);
        // The file name is appended with no separator, so the result lies inside the directory
        // only if getWallpaperDirPath returns a path ending in one; an empty directory gives "",
        // which callers treat as missing.
        return TextUtils.isEmpty(dirPath) ? "" : dirPath + "preview.zip";
    }

    @NotNull
    public final String getContentZipPath(@NotNull Context context) {
        String dirPath = getWallpaperDirPath(context);
        // Built by the same rule as the preview zip path; nothing in this class checks whether
        // this file exists.
        return TextUtils.isEmpty(dirPath) ? "" : dirPath + "content.zip";
    }

    @NotNull
    public final JSONObject toJson() throws JSONException {
        // JSONObject.put with a null value removes the key instead of writing JSON null, so null
        // zip fields are left out and stay null when parsed back.
        JSONObject jSONObject = new JSONObject();
        jSONObject.put(KEY_WALLPAPER_ID, getId());
        jSONObject.put(KEY_WALLPAPER_NAME, getName());
        jSONObject.put(KEY_WALLPAPER_THUMBNAIL, getThumb());
        jSONObject.put(KEY_WALLPAPER_PREVIEW_ZIP, this.mPreviewZip);
        jSONObject.put(KEY_WALLPAPER_CONTENT_ZIP, this.mContentZip);
        jSONObject.put(KEY_WALLPAPER_DOWNLOAD_COUNT, getDownloadCount());
        jSONObject.put(KEY_WALLPAPER_LIKE_COUNT, getLikeCount());
        // The literal equals KEY_WALLPAPER_AUTHOR, the key the parser reads.
        jSONObject.put("author", getAuthor());
        jSONObject.put(KEY_WALLPAPER_KEY_INDEX, this.mKeyIndex);
        // Stored as the enum's int value, which the parser maps back with the REWARD_AD-or-NONE
        // rule.
        jSONObject.put(KEY_LOCK_TYPE, getLockType().getValue());
        return jSONObject;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Extends the base description with both resource states for logging.
        stringBuilder.append(super.toString());
        stringBuilder.append(", previewState: ");
        stringBuilder.append(this.mPreviewState);
        stringBuilder.append(", contentState: ");
        stringBuilder.append(this.mContentState);
        return stringBuilder.toString();
    }

    public static final class Companion {
        /**
         * The private constructor keeps the static Companion field the only instance.
         */
        private Companion() {}

        // Builds a detail from its JSON form; returns null when the JSON is invalid.
        @Nullable
        public final DisplacementWallpaperDetail parseDisplacementWallpaperInfo(@NotNull String wallpaperInfo) {
            try {
                JSONObject wallpaperInfoObj = new JSONObject(wallpaperInfo);
                // The id is mandatory: getString throws JSONException when it is missing, and the
                // whole parse returns null. Every other key is optional and leaves the constructor
                // default.
                String id = wallpaperInfoObj.getString(KEY_WALLPAPER_ID);
                DisplacementWallpaperDetail detail = new DisplacementWallpaperDetail(id);
                if (wallpaperInfoObj.has(KEY_WALLPAPER_NAME)) {
                    detail.setName(wallpaperInfoObj.getString(KEY_WALLPAPER_NAME));
                }
                if (wallpaperInfoObj.has(KEY_WALLPAPER_THUMBNAIL)) {
                    detail.setThumb(wallpaperInfoObj.getString(KEY_WALLPAPER_THUMBNAIL));
                }
                if (wallpaperInfoObj.has(KEY_WALLPAPER_PREVIEW_ZIP)) {
                    detail.setPreviewZip(wallpaperInfoObj.getString(KEY_WALLPAPER_PREVIEW_ZIP));
                }
                if (wallpaperInfoObj.has(KEY_WALLPAPER_CONTENT_ZIP)) {
                    detail.setContentZip(wallpaperInfoObj.getString(KEY_WALLPAPER_CONTENT_ZIP));
                }
                if (wallpaperInfoObj.has(KEY_WALLPAPER_DOWNLOAD_COUNT)) {
                    // getInt throws when the value can't be read as a number, e.g. "many", which
                    // discards the whole detail rather than just this field.
                    detail.setDownloadCount(wallpaperInfoObj.getInt(KEY_WALLPAPER_DOWNLOAD_COUNT));
                }
                if (wallpaperInfoObj.has(KEY_WALLPAPER_LIKE_COUNT)) {
                    detail.setLikeCount(wallpaperInfoObj.getInt(KEY_WALLPAPER_LIKE_COUNT));
                }
                if (wallpaperInfoObj.has(KEY_WALLPAPER_AUTHOR)) {
                    detail.setAuthor(wallpaperInfoObj.getString(KEY_WALLPAPER_AUTHOR));
                }
                if (wallpaperInfoObj.has(KEY_WALLPAPER_KEY_INDEX)) {
                    detail.setKeyIndex(wallpaperInfoObj.getString(KEY_WALLPAPER_KEY_INDEX));
                }
                if (wallpaperInfoObj.has(KEY_LOCK_TYPE)) {
                    // Uses the same lock mapping as the model constructor, so for example 0 or 5
                    // both become NONE unless they equal REWARD_AD's value.
                    detail.setLockType(wallpaperInfoObj.getInt(KEY_LOCK_TYPE) == LockType.REWARD_AD.getValue() ? LockType.REWARD_AD : LockType.NONE);
                }
                return detail;
            } catch (JSONException e) {
                // Any JSON failure is logged and turned into null, so callers must handle a
                // missing detail.
                Logger.error(LOG_TAG, "Fail to parse displacement wallpaper", e);
                return null;
            }
        }
    }
}
