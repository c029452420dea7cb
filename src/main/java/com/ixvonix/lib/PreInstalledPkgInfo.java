package com.ixvonix.lib;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.JvmStatic;
import kotlin.NoWhenBranchMatchedException;

@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0011\n\u0002\u0018\u0002\n\u0002\b\u0006\b&\u0018\0 \u001b2\u00020\u0001:\u0002\u001b\u001cB-\b\u0004\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u0012\b\u0010\u0006\u001a\u0004\u0018\u00010\u0005\u0012\b\u0010\u0007\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\bJ\b\u0010\u001a\u001a\u00020\u0005H\u0016R\u001c\u0010\u0007\u001a\u0004\u0018\u00010\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\t\u0010\n\"\u0004\b\u000b\u0010\fR(\u0010\u0004\u001a\u0004\u0018\u00010\u00052\b\u0010\r\u001a\u0004\u0018\u00010\u0005@DX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\n\"\u0004\b\u000f\u0010\fR(\u0010\u0006\u001a\u0004\u0018\u00010\u00052\b\u0010\r\u001a\u0004\u0018\u00010\u0005@DX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0010\u0010\n\"\u0004\b\u0011\u0010\fR$\u0010\u0002\u001a\u00020\u00032\u0006\u0010\r\u001a\u00020\u0003@DX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\u0013\"\u0004\b\u0014\u0010\u0015R\u0012\u0010\u0016\u001a\u00020\u0017X\u00a6\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0018\u0010\u0019\u00a8\u0006\u001d", d2 = {"Lcom/android/launcher3/landing/utils/PreInstalledPkgInfo;",
        "", "pageIndex", "", "itemKey", "", "itemPkgName", "condition",
        "(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", "getCondition", "()Ljava/lang/String;",
        "setCondition", "(Ljava/lang/String;)V", "<set-?>", "getItemKey", "setItemKey", "getItemPkgName",
        "setItemPkgName", "getPageIndex", "()I", "setPageIndex", "(I)V", "storeType",
        "Lcom/android/launcher3/landing/utils/PreInstalledPkgInfo$StoreType;", "getStoreType",
        "()Lcom/android/launcher3/landing/utils/PreInstalledPkgInfo$StoreType;", "toString", "Companion", "StoreType",
        "Example_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
public abstract class PreInstalledPkgInfo {
    public static final Companion Companion = new Companion(null);
    @Nullable
    private String condition;
    @Nullable
    private String itemKey;
    @Nullable
    private String itemPkgName;
    private int pageIndex = -1;

    @NotNull
    public abstract StoreType getStoreType();

    protected PreInstalledPkgInfo(int pageIndex, @Nullable String itemKey, @Nullable String itemPkgName, @Nullable String condition) {
        this.pageIndex = pageIndex;
        this.itemKey = itemKey;
        this.itemPkgName = itemPkgName;
        this.condition = condition;
    }

    public final int getPageIndex() {
        return this.pageIndex;
    }

    protected final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Nullable
    public final String getItemKey() {
        return this.itemKey;
    }

    protected final void setItemKey(@Nullable String itemKey) {
        this.itemKey = itemKey;
    }

    @Nullable
    public final String getItemPkgName() {
        return this.itemPkgName;
    }

    protected final void setItemPkgName(@Nullable String itemPkgName) {
        this.itemPkgName = itemPkgName;
    }

    @Nullable
    public final String getCondition() {
        return this.condition;
    }

    public final void setCondition(@Nullable String condition) {
        this.condition = condition;
    }

    @Override
    @NotNull
    public String toString() {
        return getStoreType() + ":" + this.pageIndex + ":" + this.itemKey + ":" + this.itemPkgName + ":" + this.condition;
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J<\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\n\b\u0002\u0010\t\u001a\u0004\u0018\u00010\n2\n\b\u0002\u0010\u000b\u001a\u0004\u0018\u00010\n2\n\b\u0002\u0010\f\u001a\u0004\u0018\u00010\nH\u0007\u00a8\u0006\r", d2 = {"Lcom/android/launcher3/landing/utils/PreInstalledPkgInfo$Companion;",
            "", "()V", "getInfoInstance", "Lcom/android/launcher3/landing/utils/PreInstalledPkgInfo;", "type",
            "Lcom/android/launcher3/landing/utils/PreInstalledPkgInfo$StoreType;", "pageIndex", "", "itemKey", "",
            "itemPkgName", "condition",
            "Example_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @JvmStatic
        @NotNull
        public static PreInstalledPkgInfo getInfoInstance$default(Companion companion, StoreType type, int pageIndex, String itemKey, String itemPkgName, String condition, int defaultsMask, Object marker) {
            if ((defaultsMask & 4) != 0) {
                itemKey = null;
            }
            if ((defaultsMask & 8) != 0) {
                itemPkgName = null;
            }
            if ((defaultsMask & 16) != 0) {
                condition = null;
            }
            return companion.getInfoInstance(type, pageIndex, itemKey, itemPkgName, condition);
        }

        @JvmStatic
        @NotNull
        public final PreInstalledPkgInfo getInfoInstance(@NotNull StoreType type, int pageIndex, @Nullable String itemKey, @Nullable String itemPkgName, @Nullable String condition) {
            PreInstalledPkgInfo preInstalledPkgInfo;
            Intrinsics.checkParameterIsNotNull(type, "type");
            switch (type) {
                case Wallpaper:
                    preInstalledPkgInfo = new WallpaperPkgInfo(pageIndex, itemKey, itemPkgName, condition);
                    break;
                case Theme:
                    preInstalledPkgInfo = new ThemePkgInfo(pageIndex, itemKey, itemPkgName, condition);
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            return preInstalledPkgInfo;
        }
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\b\u0004\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002j\u0002\b\u0003j\u0002\b\u0004\u00a8\u0006\u0005", d2 = {"Lcom/android/launcher3/landing/utils/PreInstalledPkgInfo$StoreType;",
            "", "(Ljava/lang/String;I)V", "Wallpaper", "Theme",
            "Example_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
    public enum StoreType {
        Wallpaper,
        Theme;

        private StoreType() {
        }
    }

    @JvmStatic
    @NotNull
    public static final PreInstalledPkgInfo getInfoInstance(@NotNull StoreType type, int pageIndex, @Nullable String itemKey, @Nullable String itemPkgName, @Nullable String condition) {
        return Companion.getInfoInstance(type, pageIndex, itemKey, itemPkgName, condition);
    }

    /** A redirect to a theme of the store. */
    static final class ThemePkgInfo extends PreInstalledPkgInfo {
        ThemePkgInfo(int pageIndex, String itemKey, String itemPkgName, String condition) {
            super(pageIndex, itemKey, itemPkgName, condition);
        }

        @Override
        public StoreType getStoreType() {
            return StoreType.Theme;
        }
    }

    /** A redirect to a wallpaper of the store. */
    static final class WallpaperPkgInfo extends PreInstalledPkgInfo {
        WallpaperPkgInfo(int pageIndex, String itemKey, String itemPkgName, String condition) {
            super(pageIndex, itemKey, itemPkgName, condition);
        }

        @Override
        public StoreType getStoreType() {
            return StoreType.Wallpaper;
        }
    }
}
