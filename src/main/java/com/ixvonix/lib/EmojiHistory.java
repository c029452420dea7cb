package com.ixvonix.lib;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.android.launcher3.LauncherApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0006\u0018\0 \u00172\u00020\u0001:\u0002\u0017\u0018B\u0005\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u0005J\b\u0010\u000f\u001a\u00020\u0010H\u0016J\u000e\u0010\u0011\u001a\b\u0012\u0004\u0012\u00020\u00130\u0012H\u0016J\b\u0010\u0014\u001a\u00020\rH\u0016J\u0014\u0010\u0015\u001a\u00020\r2\f\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\u00050\u0012R\u0014\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\u0006\u001a\u00020\u0007X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000b\u00a8\u0006\u0019", d2 = {"Lcom/android/launcher3/emoji/EmojiHistory;",
        "Lcom/android/launcher3/emoji/IEmojiIconCategory;", "()V", "mEmojiIconList", "",
        "Lcom/android/launcher3/emoji/EmojiHistory$EmojiIconHistory;", "mInitalized", "", "getMInitalized", "()Z",
        "setMInitalized", "(Z)V", "addEmojiIcon", "", "emojiIcon", "getCategoryId", "", "getEmojiIconList", "",
        "Lcom/android/launcher3/emoji/IEmojiIconCategory$IEmojiIcon;", "release", "setEmojiIconList", "emojiIconList",
        "Companion", "EmojiIconHistory",
        "Kika_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
public final class EmojiHistory implements IEmojiIconCategory {
    public static final EmojiHistory.Companion Companion;

    @NotNull
    public static final String SENT_HISTORY_ID = "emoji_sent_history";
    private boolean mInitalized;
    private final List<EmojiIconHistory> mEmojiIconList = new ArrayList<>();

    public final boolean getMInitalized() {
        return this.mInitalized;
    }

    public final void setMInitalized(boolean histInitalized) {
        this.mInitalized = histInitalized;
    }

    // Newest entries first
    @Override
    @NotNull
    public List<IEmojiIcon> getEmojiIconList() {
        Collections.sort(this.mEmojiIconList, (Comparator) HistoryComparator.COMPARATOR);
        return (List) this.mEmojiIconList;
    }

    @Override
    public void release() {
        this.mInitalized = false;
        this.mEmojiIconList.clear();
    }

    public final void setEmojiIconList(@NotNull List<EmojiIconHistory> emojiIconList) {
        Intrinsics.checkParameterIsNotNull(emojiIconList, "emojiIconList");
        this.mEmojiIconList.clear();
        this.mEmojiIconList.addAll(emojiIconList);
    }

    // Moves the icon to the front, dropping an earlier entry with the same path
    public final void addEmojiIcon(@NotNull EmojiIconHistory emojiIcon) {
        Intrinsics.checkParameterIsNotNull(emojiIcon, "emojiIcon");
        this.mEmojiIconList.remove(emojiIcon);
        this.mEmojiIconList.add(0, emojiIcon);
    }

    @Override
    @NotNull
    public String getCategoryId() {
        return SENT_HISTORY_ID;
    }

    static {
        Companion = new EmojiHistory.Companion(null);
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\t\n\u0002\b\b\n\u0002\u0010\u000b\n\0\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u001d\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\u0013\u0010\u000f\u001a\u00020\u00102\b\u0010\u0011\u001a\u0004\u0018\u00010\u0012H\u0096\u0002J\u0006\u0010\u0013\u001a\u00020\u0005J\n\u0010\u0014\u001a\u0004\u0018\u00010\u0015H\u0016R\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\nR\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\fR\u0011\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000e\u00a8\u0006\u0016", d2 = {"Lcom/android/launcher3/emoji/EmojiHistory$EmojiIconHistory;",
            "Lcom/android/launcher3/emoji/IEmojiIconCategory$IEmojiIcon;", "emojiType",
            "Lcom/android/launcher3/emoji/EmojiResType;", "emojiPath", "", "timeStamp", "",
            "(Lcom/android/launcher3/emoji/EmojiResType;Ljava/lang/String;J)V", "getEmojiPath", "()Ljava/lang/String;",
            "getEmojiType", "()Lcom/android/launcher3/emoji/EmojiResType;", "getTimeStamp", "()J", "equals", "",
            "other", "", "getEmojiIconPath", "getEmojiUri", "Landroid/net/Uri;",
            "Kika_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
    public static final class EmojiIconHistory implements IEmojiIcon {
        @NotNull
        private final EmojiResType emojiType;
        @NotNull
        private final String emojiPath;
        private final long timeStamp;

        @NotNull
        public final EmojiResType getEmojiType() {
            return this.emojiType;
        }

        @NotNull
        public final String getEmojiPath() {
            return this.emojiPath;
        }

        public final long getTimeStamp() {
            return this.timeStamp;
        }

        @Override
        @Nullable
        public Uri getEmojiUri() {
            Context context = (Context) LauncherApplication.getInstance();
            File file = new File(this.getEmojiIconPath());
            if (!file.exists()) {
                return null;
            } else if (Build.VERSION.SDK_INT >= 23) {
                return FileProvider.getUriForFile(context, EmojiFileUtils.getFileProviderAuthority(), file);
            } else {
                Uri emojiUri = Uri.fromFile(file);
                return emojiUri;
            }
        }

        // Entries are equal when they point to the same file
        @Override
        public boolean equals(@Nullable Object other) {
            if (!(other instanceof EmojiHistory.EmojiIconHistory)) {
                return false;
            } else {
                String otherPath = ((EmojiHistory.EmojiIconHistory)other).emojiPath;
                return Intrinsics.areEqual((Object) otherPath, (Object) this.emojiPath);
            }
        }

        @NotNull
        public final String getEmojiIconPath() {
            LauncherApplication launcherApplication = LauncherApplication.getInstance();
            Context context = (Context) launcherApplication;
            File file = EmojiFileUtils.getEmojiDirectory(context);
            file = new File(file, this.emojiPath);
            String path = file.getPath();
            Intrinsics.checkExpressionValueIsNotNull(path, "file.path");
            return path;
        }

        public EmojiIconHistory(@NotNull EmojiResType emojiType, @NotNull String emojiPath, long timeStamp) {
            Intrinsics.checkParameterIsNotNull(emojiType, "emojiType");
            Intrinsics.checkParameterIsNotNull(emojiPath, "emojiPath");
            this.emojiType = emojiType;
            this.emojiPath = emojiPath;
            this.timeStamp = timeStamp;
        }
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005", d2 = {"Lcom/android/launcher3/emoji/EmojiHistory$Companion;",
            "", "()V", "ID_EMOJI_HISTORY_CATEGORY", "",
            "Kika_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
