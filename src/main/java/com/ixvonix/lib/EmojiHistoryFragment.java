package com.ixvonix.lib;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.io.File;
import java.util.HashMap;
import java.util.List;

@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0-\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002*\u0001\u0004\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0006\u001a\u00020\u0007H\u0016J\b\u0010\b\u001a\u00020\tH\u0016J\u0012\u0010\n\u001a\u00020\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0016J\b\u0010\u000e\u001a\u00020\u000bH\u0016R\u0010\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u0005\u00a8\u0006\u000f", d2 = {"Lcom/android/launcher3/emoji/EmojiHistoryFragment;",
        "Lcom/android/launcher3/emoji/BaseEmojiCategoryFragment;", "()V", "mEmojiHistoryUpdateListener",
        "com/android/launcher3/emoji/EmojiHistoryFragment$mEmojiHistoryUpdateListener$1",
        "Lcom/android/launcher3/emoji/EmojiHistoryFragment$mEmojiHistoryUpdateListener$1;", "getEmojiCategory", "",
        "getEmojiIconClickListener",
        "Lcom/android/launcher3/emoji/BaseEmojiCategoryFragment$EmojiListAdapter$EmojiIconClickListener;", "onCreate",
        "", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy",
        "Kika_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
public final class EmojiHistoryFragment extends BaseEmojiCategoryFragment {
    // Pushes history changes into the list adapter
    private final EmojiHistoryManager.HistoryUpdateListener historyUpdateListener = new EmojiHistoryManager.HistoryUpdateListener() {
        @Override
        public void onHistoryUpdated(@NotNull List<? extends IEmojiIconCategory.IEmojiIcon> emojiIconHistoryList) {
            Intrinsics.checkParameterIsNotNull(emojiIconHistoryList, "emojiIconHistoryList");
            // Read from the field: the listener is registered in onCreate, before the view makes the adapter.
            EmojiListAdapter adapter = EmojiHistoryFragment.this.mEmojiListAdapter;
            if (adapter != null) {
                adapter.setEmojiList(emojiIconHistoryList);
            }
        }
    };
    private HashMap _$_findViewCache;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EmojiHistoryManager.instance.registerListener(this.historyUpdateListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EmojiHistoryManager.instance.unregisterListener(this.historyUpdateListener);
    }

    @Override
    @NotNull
    public EmojiListAdapter.EmojiIconClickListener getEmojiIconClickListener() {
        return (EmojiListAdapter.EmojiIconClickListener)(new EmojiListAdapter.EmojiIconClickListener() {
            @Override
            public void onEmojiIconClicked(@NotNull IEmojiIconCategory.IEmojiIcon emoji) {
                Intrinsics.checkParameterIsNotNull(emoji, "emoji");
                FragmentActivity hostActivity = EmojiHistoryFragment.this.getActivity();
                if (hostActivity != null) {
                    FragmentActivity activity = hostActivity;
                    if (!(emoji instanceof EmojiHistory.EmojiIconHistory)) {
                        return;
                    }

                    EmojiHistory.EmojiIconHistory historyIcon = (EmojiHistory.EmojiIconHistory) emoji;
                    File file = new File(historyIcon.getEmojiIconPath());
                    if (!file.exists()) {
                        return;
                    }

                    Uri uri = historyIcon.getEmojiUri();
                    if (uri != null) {
                        Uri emojiUri = uri;
                        EmojiFileUtils.shareEmojiUri((Context) activity, emojiUri);
                        EmojiHistoryManager.instance.reuseHistoryEmoji(historyIcon);
                    }

                }
            }
        });
    }

    // Looks a view up by id once and caches it
    @Override
    public View findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    @NotNull
    public String getEmojiCategory() {
        return EmojiHistory.SENT_HISTORY_ID;
    }

    @Override
    public void clearCachedViews() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCachedViews();
    }
}
