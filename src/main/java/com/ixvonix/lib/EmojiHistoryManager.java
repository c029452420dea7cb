package com.ixvonix.lib;

import android.content.Context;

import com.android.launcher3.LauncherApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The emoji of the emoji screen: the categories of the emoji service (fetched again once a day old)
 * and the history of sent emoji, which are the files of the emoji folder with their times.
 */
public final class EmojiHistoryManager {
    public static final EmojiHistoryManager instance = new EmojiHistoryManager();
    public static final Companion Companion = new Companion();
    private static final String TAG = "EmojiHistoryManager";
    private static final String CATEGORY_LIST_URL = "https://assets.example/emoji/emoji_category_list.json";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final EmojiIconCategoryList categoryList = new EmojiIconCategoryList();
    private final List<HistoryUpdateListener> listeners = new ArrayList<>();

    /** Hears the history, newest first, each time an emoji is sent. */
    public interface HistoryUpdateListener {
        void onHistoryUpdated(List<? extends IEmojiIconCategory.IEmojiIcon> emojiIconHistoryList);
    }

    /** Receives the tabs: the history first, then the service's categories (none when it failed). */
    public interface CategoriesCallback {
        void onCategoriesLoaded(List<IEmojiIconCategory> categories);
    }

    private EmojiHistoryManager() {
    }

    public void registerListener(HistoryUpdateListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(HistoryUpdateListener listener) {
        listeners.remove(listener);
    }

    /** Reads the history and fetches the category list where needed, on the worker thread. */
    public void loadCategories(final Context context, final CategoriesCallback callback) {
        LauncherApplication.getWorkerHandler().post(() -> {
            EmojiHistory history = categoryList.getMEmojiHistory();
            if (!history.getMInitalized()) {
                history.setEmojiIconList(readHistory(context));
                history.setMInitalized(true);
            }
            if (!categoryList.initialized() || categoryList.isOverdue()) {
                fetchCategories();
            }
            final List<IEmojiIconCategory> categories = categoryList.getEmojiIconCategoryList();
            LauncherApplication.getHandler().post(() -> callback.onCategoriesLoaded(categories));
        });
    }

    private void fetchCategories() {
        Request request = new Request.Builder().url(ServerSettings.url(CATEGORY_LIST_URL)).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            EmojiIconCategoryList fetched = response.isSuccessful() && response.body() != null
                    ? EmojiIconCategoryList.parseEmojiIconCategoryList(response.body().string()) : null;
            if (fetched != null) {
                categoryList.setEmojiIconCategoryList(fetched.getMEmojiIconCategoryList());
                categoryList.setMTimeStamp(System.currentTimeMillis());
            }
        } catch (IOException e) {
            Logger.log(TAG, "Emoji list request failed: " + e);
        }
    }

    private static List<EmojiHistory.EmojiIconHistory> readHistory(Context context) {
        List<EmojiHistory.EmojiIconHistory> list = new ArrayList<>();
        File[] files = EmojiFileUtils.getEmojiDirectory(context).listFiles();
        if (files != null) {
            for (File file : files) {
                EmojiResType type = file.getName().endsWith(".gif") ? EmojiResType.GIF : EmojiResType.IMAGE;
                list.add(new EmojiHistory.EmojiIconHistory(type, file.getName(), file.lastModified()));
            }
        }
        return list;
    }

    /** Records a sent emoji, saved under fileName in the emoji folder. */
    public void addEmojiToHistory(EmojiIconCategory.EmojiIcon emoji, String fileName) {
        addToHistory(new EmojiHistory.EmojiIconHistory(emoji.getEmojiType(), fileName, System.currentTimeMillis()));
    }

    /** Records that an emoji of the history was sent again: it moves to the top. */
    public void reuseHistoryEmoji(EmojiHistory.EmojiIconHistory emoji) {
        long now = System.currentTimeMillis();
        new File(emoji.getEmojiIconPath()).setLastModified(now);
        addToHistory(new EmojiHistory.EmojiIconHistory(emoji.getEmojiType(), emoji.getEmojiPath(), now));
    }

    private void addToHistory(EmojiHistory.EmojiIconHistory emoji) {
        EmojiHistory history = categoryList.getMEmojiHistory();
        history.addEmojiIcon(emoji);
        for (HistoryUpdateListener listener : new ArrayList<>(listeners)) {
            listener.onHistoryUpdated(history.getEmojiIconList());
        }
    }

    /** Looks the emoji of a category up by its id. */
    public static final class Companion {
        private Companion() {
        }

        /** The emoji of the category (the history included), or null for an unknown one. */
        public List<IEmojiIconCategory.IEmojiIcon> getEmojiList(String categoryId) {
            for (IEmojiIconCategory category : instance.categoryList.getEmojiIconCategoryList()) {
                if (category.getCategoryId().equals(categoryId)) {
                    return new ArrayList<IEmojiIconCategory.IEmojiIcon>(category.getEmojiIconList());
                }
            }
            return null;
        }
    }
}
