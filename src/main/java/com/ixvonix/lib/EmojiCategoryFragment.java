package com.ixvonix.lib;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;
import java.util.HashMap;

@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00072\u00020\u0001:\u0001\u0007B\u0005\u00a2\u0006\u0002\u0010\u0002J\n\u0010\u0003\u001a\u0004\u0018\u00010\u0004H\u0016J\b\u0010\u0005\u001a\u00020\u0006H\u0016\u00a8\u0006\b", d2 = {"Lcom/android/launcher3/emoji/EmojiCategoryFragment;",
        "Lcom/android/launcher3/emoji/BaseEmojiCategoryFragment;", "()V", "getEmojiCategory", "",
        "getEmojiIconClickListener",
        "Lcom/android/launcher3/emoji/BaseEmojiCategoryFragment$EmojiListAdapter$EmojiIconClickListener;", "Companion",
        "Kika_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
public final class EmojiCategoryFragment extends BaseEmojiCategoryFragment {
    public static final EmojiCategoryFragment.Companion Companion;

    @NotNull
    public static final String EXTRA_EMOJI_CATEGORY = "extra_emoji_category";
    private static final String LOG_TAG2;
    private HashMap _$_findViewCache;

    public static final String accessLogTag() {
        return LOG_TAG2;
    }

    @Override
    @Nullable
    public String getEmojiCategory() {
        Bundle args = this.getArguments();
        return args != null ? args.getString(EXTRA_EMOJI_CATEGORY) : null;
    }

    @Override
    @NotNull
    public EmojiListAdapter.EmojiIconClickListener getEmojiIconClickListener() {
        return (EmojiListAdapter.EmojiIconClickListener)(new EmojiListAdapter.EmojiIconClickListener() {
            @Override
            public void onEmojiIconClicked(@NotNull IEmojiIconCategory.IEmojiIcon emoji) {
                Intrinsics.checkParameterIsNotNull(emoji, "emoji");
                FragmentActivity hostActivity = EmojiCategoryFragment.this.getActivity();
                if (hostActivity != null) {
                    FragmentActivity activity = hostActivity;
                    if (!(emoji instanceof EmojiIconCategory.EmojiIcon)) {
                        return;
                    }

                    EmojiCategoryFragment.this.showLoading();
                    AnalyticsHelper.trackEventAndFlush(
                            activity, "EmojiSendingActivity", "emoji", "click", null
                    );
                    EmojiFileUtils.saveEmoji(
                            activity, (EmojiIconCategory.EmojiIcon) emoji, new EmojiFileUtils.SaveCallback() {
                                @Override
                                public void onSaveSuccess(
                                        @Nullable EmojiIconCategory.EmojiIcon icon, @Nullable File emojiFile
                                ) {
                                    EmojiCategoryFragment.this.hideLoading();
                                    if (emojiFile != null) {
                                        if (Build.VERSION.SDK_INT >= 23) {
                                            Uri emojiUri = FileProvider.getUriForFile(
                                                    (Context) activity,
                                                    EmojiFileUtils.getFileProviderAuthority(),
                                                    emojiFile
                                            );
                                            EmojiFileUtils.shareEmojiUri(
                                                    (Context) activity, emojiUri
                                            );
                                        }
                                        else {
                                            Uri emojiUri = Uri.fromFile(emojiFile);
                                            EmojiFileUtils.shareEmojiUri(
                                                    (Context) activity, emojiUri
                                            );
                                        }

                                        EmojiHistoryManager historyManager = EmojiHistoryManager.instance;
                                        EmojiIconCategory.EmojiIcon sentIcon = (EmojiIconCategory.EmojiIcon) emoji;
                                        String name = emojiFile.getName();
                                        Intrinsics.checkExpressionValueIsNotNull(name, "emojiFile.name");
                                        historyManager.addEmojiToHistory(
                                                sentIcon, name
                                        );
                                    }

                                }

                                @Override
                                public void onSaveFailed(@Nullable Throwable e) {
                                    Logger.error(
                                            BaseEmojiCategoryFragment.Companion.getLOG_TAG(),
                                            "Fail to save emoji: " + e, e
                                    );
                                    EmojiCategoryFragment.this.hideLoading();
                                }
                            }
                    );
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

    static {
        Companion = new EmojiCategoryFragment.Companion(null);
        LOG_TAG2 = "ok";
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u0019\u0010\u0005\u001a\n \u0006*\u0004\u0018\u00010\u00040\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\b\u00a8\u0006\t", d2 = {"Lcom/android/launcher3/emoji/EmojiCategoryFragment$Companion;",
            "", "()V", "EXTRA_EMOJI_CATEGORY", "", "LOG_TAG", "kotlin.jvm.PlatformType", "getLOG_TAG",
            "()Ljava/lang/String;", "Kika_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getLogTag() {
            return EmojiCategoryFragment.accessLogTag();
        }
    }
}
