package com.ixvonix.lib;

import kotlin.NoWhenBranchMatchedException;

@bul(a = 1, b = {1, 1, 13}, c = {1, 0, 3}, d = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0011\n\u0002\u0018\u0002\n\u0002\b\u0006\b&\u0018\0 \u001b2\u00020\u0001:\u0002\u001b\u001cB-\b\u0004\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u0012\b\u0010\u0006\u001a\u0004\u0018\u00010\u0005\u0012\b\u0010\u0007\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\bJ\b\u0010\u001a\u001a\u00020\u0005H\u0016R\u001c\u0010\u0007\u001a\u0004\u0018\u00010\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\t\u0010\n\"\u0004\b\u000b\u0010\fR(\u0010\u0004\u001a\u0004\u0018\u00010\u00052\b\u0010\r\u001a\u0004\u0018\u00010\u0005@DX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\n\"\u0004\b\u000f\u0010\fR(\u0010\u0006\u001a\u0004\u0018\u00010\u00052\b\u0010\r\u001a\u0004\u0018\u00010\u0005@DX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0010\u0010\n\"\u0004\b\u0011\u0010\fR$\u0010\u0002\u001a\u00020\u00032\u0006\u0010\r\u001a\u00020\u0003@DX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\u0013\"\u0004\b\u0014\u0010\u0015R\u0012\u0010\u0016\u001a\u00020\u0017X\u00a6\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0018\u0010\u0019\u00a8\u0006\u001d", e = {"Lcom/android/launcher3/landing/utils/PreInstalledPkgInfo;",
        "", "pageIndex", "", "itemKey", "", "itemPkgName", "condition",
        "(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", "getCondition", "()Ljava/lang/String;",
        "setCondition", "(Ljava/lang/String;)V", "<set-?>", "getItemKey", "setItemKey", "getItemPkgName",
        "setItemPkgName", "getPageIndex", "()I", "setPageIndex", "(I)V", "storeType",
        "Lcom/android/launcher3/landing/utils/PreInstalledPkgInfo$StoreType;", "getStoreType",
        "()Lcom/android/launcher3/landing/utils/PreInstalledPkgInfo$StoreType;", "toString", "Companion", "StoreType",
        "Example_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
public abstract class PreInstalledPkgInfo {
    public static final Companion Companion = new Companion((cgo) null);
    @cor
    private String condition;
    @cor
    private String itemKey;
    @cor
    private String itemPkgName;
    private int pageIndex = -1;

    @coq
    public abstract StoreType getStoreType();

    protected PreInstalledPkgInfo(int pageIndex, @cor String itemKey, @cor String itemPkgName, @cor String condition) {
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

    @cor
    public final String getItemKey() {
        return this.itemKey;
    }

    protected final void setItemKey(@cor String itemKey) {
        this.itemKey = itemKey;
    }

    @cor
    public final String getItemPkgName() {
        return this.itemPkgName;
    }

    protected final void setItemPkgName(@cor String itemPkgName) {
        this.itemPkgName = itemPkgName;
    }

    @cor
    public final String getCondition() {
        return this.condition;
    }

    public final void setCondition(@cor String condition) {
        this.condition = condition;
    }

    @Override
    @coq
    public String toString() {
        return getStoreType() + ":" + this.pageIndex + ":" + this.itemKey + ":" + this.itemPkgName + ":" + this.condition;
    }

    @bul(a = 1, b = {1, 1, 13}, c = {1, 0, 3}, d = "\0&\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J<\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\n\b\u0002\u0010\t\u001a\u0004\u0018\u00010\n2\n\b\u0002\u0010\u000b\u001a\u0004\u0018\u00010\n2\n\b\u0002\u0010\f\u001a\u0004\u0018\u00010\nH\u0007\u00a8\u0006\r", e = {"Lcom/android/launcher3/landing/utils/PreInstalledPkgInfo$Companion;",
            "", "()V", "getInfoInstance", "Lcom/android/launcher3/landing/utils/PreInstalledPkgInfo;", "type",
            "Lcom/android/launcher3/landing/utils/PreInstalledPkgInfo$StoreType;", "pageIndex", "", "itemKey", "",
            "itemPkgName", "condition",
            "Example_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
    public static final class Companion {

        private Companion() {
        }

        public Companion(cgo marker) {
            this();
        }

        @cek
        @coq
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

        @cek
        @coq
        public final PreInstalledPkgInfo getInfoInstance(@coq StoreType type, int pageIndex, @cor String itemKey, @cor String itemPkgName, @cor String condition) {
            PreInstalledPkgInfo preInstalledPkgInfo;
            chb.f(type, "type");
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

    @bul(a = 1, b = {1, 1, 13}, c = {1, 0, 3}, d = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\b\u0004\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002j\u0002\b\u0003j\u0002\b\u0004\u00a8\u0006\u0005", e = {"Lcom/android/launcher3/landing/utils/PreInstalledPkgInfo$StoreType;",
            "", "(Ljava/lang/String;I)V", "Wallpaper", "Theme",
            "Example_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
    public enum StoreType {
        Wallpaper,
        Theme;

        private StoreType() {
        }
    }

    @cek
    @coq
    public static final PreInstalledPkgInfo getInfoInstance(@coq StoreType type, int pageIndex, @cor String itemKey, @cor String itemPkgName, @cor String condition) {
        return Companion.getInfoInstance(type, pageIndex, itemKey, itemPkgName, condition);
    }
}
