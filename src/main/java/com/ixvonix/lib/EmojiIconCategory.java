/*
 * Models emoji categories and their icons and builds them from JSON. EmojiIconCategoryCompanion
 * reads a category object's id, icon type and icon path. It then hands each entry of the
 * category's emoji list to EmojiIconCompanion, which reads one icon's type and path using the
 * category companion's tag-to-type mapping. Each nested type keeps a single parser instance,
 * created in a static block behind a private constructor. Both URI getters append a stored path to
 * a fixed base and pass the result through ServerSettings.url before parsing.
 */
package com.ixvonix.lib;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EmojiIconCategory implements IEmojiIconCategory {
    private final String categoryId;
    private final EmojiResType categoryIconType;
    private final String categoryIconPath;
    /**
     * This list belongs to the category. It starts empty, is filled by addEmojiIcon or
     * setEmojiIconList, and is emptied by release.
     */
    private final List<EmojiIcon> emojiIconList;
    private static final String KEY_EMOJI_CATEGORY_ID = "category_id";
    private static final String KEY_EMOJI_CATEGORY_ICON_TYPE = "category_icon_type";
    private static final String KEY_EMOJI_CATEGORY_ICON_PATH = "category_icon_path";
    private static final String KEY_EMOJI_LIST = "emoji_list";
    public static final EmojiIconCategory.EmojiIconCategoryCompanion parser;
    
    public final EmojiResType getCategoryIconType() {
        return categoryIconType;
    }
    
    public final String getCategoryIconPath() {
        return categoryIconPath;
    }
    
    @Override()
    public java.lang.String getCategoryId() {
        return categoryId;
    }
    
    public final void addEmojiIcon(EmojiIconCategory.EmojiIcon emojiIcon) {
        emojiIconList.add(emojiIcon);
    }
    
    /**
     * The contents are replaced in place rather than swapping the list, so a reference taken
     * earlier from getEmojiIconList sees the new icons.
     */
    public final void setEmojiIconList(java.util.List<EmojiIconCategory.EmojiIcon> emojiIconList) {
        this.emojiIconList.clear();
        this.emojiIconList.addAll(emojiIconList);
    }
    
    @Override()
    public java.util.List<EmojiIconCategory.EmojiIcon> getEmojiIconList() {
        // Returns the internal list itself, not a copy, so changes made through it alter this
        // category.
        return emojiIconList;
    }
    
    @Override()
    public void release() {
        // Only the icons are dropped; id, icon type and icon path stay, so the category can be
        // refilled.
        emojiIconList.clear();
    }
    
    public final android.net.Uri getCategoryIconUri() {
        // No separator is inserted, so a path of cats/icon.png is appended directly after the
        // base's trailing slash before ServerSettings.url sees it.
        return Uri.parse(ServerSettings.url("https://assets.example/emoji/" + categoryIconPath));
    }
    
    public EmojiIconCategory(java.lang.String categoryId, EmojiResType categoryIconType,
            java.lang.String categoryIconPath) {
        super();
        this.categoryId = categoryId;
        this.categoryIconType = categoryIconType;
        this.categoryIconPath = categoryIconPath;
        this.emojiIconList = new ArrayList<>();
    }
    
    static {
        parser = new EmojiIconCategory.EmojiIconCategoryCompanion();
    }
    
    public static final class EmojiIconCategoryCompanion {
        
        public final EmojiIconCategory parseEmojiIconCategoryInfo(org.json.JSONObject emojiIconCategoryObj) {
            try {
                // Each getString and getJSONArray throws JSONException when its key is absent, so
                // a category missing any of its four keys yields null rather than a partial
                // object.
                String categoryId = emojiIconCategoryObj.getString(KEY_EMOJI_CATEGORY_ID);
                String categoryIconType = emojiIconCategoryObj.getString(KEY_EMOJI_CATEGORY_ICON_TYPE);
                String categoryIconPath = emojiIconCategoryObj.getString(KEY_EMOJI_CATEGORY_ICON_PATH);
                EmojiIconCategory category = new EmojiIconCategory(categoryId,
                        getEmojiTypeFromTag(categoryIconType), categoryIconPath);
                JSONArray emojiList = emojiIconCategoryObj.getJSONArray(KEY_EMOJI_LIST);
                int length = emojiList.length();
                for (int i = 0; i < length; i++) {
                    // A non-object entry makes getJSONObject throw, which abandons the whole
                    // category, whereas an object with bad icon fields loses only that icon.
                    JSONObject emojiIconObj = emojiList.getJSONObject(i);
                    EmojiIcon emojiIcon = EmojiIcon.parser.parseEmojiIconInfo(emojiIconObj);
                    // Icons that fail to parse are skipped.
                    if (emojiIcon != null) {
                        category.addEmojiIcon(emojiIcon);
                    }
                }
                return category;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        
        /**
         * The tag must be non-null, as equals is called on it. A tag matching GIF's tag gives GIF;
         * every other value, including IMAGE's own tag, gives IMAGE.
         */
        public final EmojiResType getEmojiTypeFromTag(java.lang.String tag) {
            // Unknown tags fall back to IMAGE.
            return tag.equals(EmojiResType.IMAGE.getTag()) ? EmojiResType.IMAGE
                    : tag.equals(EmojiResType.GIF.getTag()) ? EmojiResType.GIF : EmojiResType.IMAGE;
        }
        
        private EmojiIconCategoryCompanion() {
            super();
        }
    }
    
    /**
     * Holds the resource type and path for one emoji, with no setters; its URI is built the same
     * way as the category icon URI.
     */
    public static final class EmojiIcon implements IEmojiIconCategory.IEmojiIcon {
        private final EmojiResType emojiType;
        private final String emojiPath;
        private static final String KEY_EMOJI_ICON_TYPE = "emoji_icon_type";
        private static final String KEY_EMOJI_ICON_PATH = "emoji_icon_path";
        public static final EmojiIconCategory.EmojiIcon.EmojiIconCompanion parser;
        
        public final EmojiResType getEmojiType() {
            return emojiType;
        }
        
        public final String getEmojiPath() {
            return emojiPath;
        }
        
        @Override()
        public android.net.Uri getEmojiUri() {
            return Uri.parse(ServerSettings.url("https://assets.example/emoji/" + emojiPath));
        }
        
        public EmojiIcon(EmojiResType emojiType, java.lang.String emojiPath) {
            super();
            this.emojiType = emojiType;
            this.emojiPath = emojiPath;
        }
        
        static {
            parser = new EmojiIconCategory.EmojiIcon.EmojiIconCompanion();
        }
        
        public static final class EmojiIconCompanion {
            
            public final EmojiIconCategory.EmojiIcon parseEmojiIconInfo(org.json.JSONObject emojiIconObj) {
                try {
                    String emojiIconType = emojiIconObj.getString(KEY_EMOJI_ICON_TYPE);
                    String emojiIconPath = emojiIconObj.getString(KEY_EMOJI_ICON_PATH);
                    // Reusing the category parser's mapping makes icons and category icons read
                    // type tags identically.
                    EmojiResType type = EmojiIconCategory.parser.getEmojiTypeFromTag(emojiIconType);
                    return new EmojiIcon(type, emojiIconPath);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            
            private EmojiIconCompanion() {
                super();
            }
        }
    }
}
