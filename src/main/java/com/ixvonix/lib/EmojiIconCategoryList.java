/*
 * Holds the emoji category list together with a history category and a load timestamp, and parses
 * the list from a JSON string. Parsing hands each category object to EmojiIconCategory.parser and
 * keeps the ones that parse. It never sets the timestamp, so a caller must store one with
 * setMTimeStamp before initialized and isOverdue reflect a load.
 */
package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EmojiIconCategoryList {
    /**
     * Milliseconds since the epoch, compared against System.currentTimeMillis; 0 means nothing has
     * been loaded.
     */
    private long mTimeStamp;
    private final EmojiHistory mEmojiHistory = new EmojiHistory();
    private final java.util.List<EmojiIconCategory> mEmojiIconCategoryList = new ArrayList<>();
    private static final String KEY_EMOJI_CATEGORY_LIST = "emoji_category_list";
    private static final long DUE_TIME_INTERVAL;
    public static final EmojiIconCategoryList.EmojiIconCategoryListCompanion parser;
    
    public final long getMTimeStamp() {
        return mTimeStamp;
    }
    
    public final void setMTimeStamp(long timeStamp) {
        this.mTimeStamp = timeStamp;
    }
    
    public final EmojiHistory getMEmojiHistory() {
        return mEmojiHistory;
    }
    
    /**
     * Returns the live internal list, unlike getEmojiIconCategoryList, which builds a new one.
     */
    public final java.util.List<EmojiIconCategory> getMEmojiIconCategoryList() {
        return mEmojiIconCategoryList;
    }
    
    public final boolean initialized() {
        return mTimeStamp > 0L;
    }
    
    /**
     * Resetting the stamp to 0 makes initialized false and isOverdue true, since the current time
     * minus 0 exceeds one day; the history is left untouched.
     */
    public final void releaseCategoryList() {
        mEmojiIconCategoryList.clear();
        mTimeStamp = 0L;
    }
    
    public final void releaseHistory() {
        mEmojiHistory.release();
    }
    
    // Overdue once more than DUE_TIME_INTERVAL has passed since mTimeStamp.
    public final boolean isOverdue() {
        // DUE_TIME_INTERVAL is 86,400,000 ms. A stamp set 25 hours ago gives 90,000,000, which is
        // overdue, while exactly 24 hours is not, because the comparison is strict.
        return System.currentTimeMillis() - mTimeStamp > DUE_TIME_INTERVAL;
    }
    
    // The history category comes first, followed by all regular categories.
    public final java.util.List<IEmojiIconCategory> getEmojiIconCategoryList() {
        // A fresh list is built on each call, so adding or removing entries in it leaves the
        // stored categories unchanged, though the category objects themselves are shared.
        List<IEmojiIconCategory> list = new ArrayList<>();
        list.add(mEmojiHistory);
        list.addAll(mEmojiIconCategoryList);
        return list;
    }
    
    public final void addCategory(EmojiIconCategory category) {
        mEmojiIconCategoryList.add(category);
    }
    
    public final void setEmojiIconCategoryList(java.util.List<EmojiIconCategory> emojiIconCategoryList) {
        mEmojiIconCategoryList.clear();
        mEmojiIconCategoryList.addAll(emojiIconCategoryList);
    }
    
    public static final EmojiIconCategoryList parseEmojiIconCategoryList(java.lang.String emojiIconCategoryListInfo) {
        return parser.parseEmojiIconCategoryList(emojiIconCategoryListInfo);
    }
    
    public EmojiIconCategoryList() {
        super();
    }
    
    static {
        parser = new EmojiIconCategoryList.EmojiIconCategoryListCompanion();
        // One day in milliseconds, fixed once when the class loads.
        DUE_TIME_INTERVAL = java.util.concurrent.TimeUnit.DAYS.toMillis(1);
    }
    
    public static final class EmojiIconCategoryListCompanion {
        
        public final EmojiIconCategoryList parseEmojiIconCategoryList(java.lang.String emojiIconCategoryListInfo) {
            try {
                // Malformed JSON, a missing emoji_category_list key or a non-object array entry
                // throws and makes the whole result null; an empty array gives an empty, non-null
                // list.
                JSONObject object = new JSONObject(emojiIconCategoryListInfo);
                EmojiIconCategoryList categoryList = new EmojiIconCategoryList();
                JSONArray categoryArray = object.getJSONArray(KEY_EMOJI_CATEGORY_LIST);
                int length = categoryArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject categoryInfoObj = categoryArray.getJSONObject(i);
                    EmojiIconCategory category = EmojiIconCategory.parser.parseEmojiIconCategoryInfo(categoryInfoObj);
                    // Categories that fail to parse are skipped.
                    if (category != null) {
                        categoryList.addCategory(category);
                    }
                }
                return categoryList;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        
        private EmojiIconCategoryListCompanion() {
            super();
        }
    }
}
