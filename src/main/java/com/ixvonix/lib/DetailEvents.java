package com.ixvonix.lib;

import android.os.Bundle;

/** What a detail page tells its host: its lifecycle and the buttons used on it. */
public final class DetailEvents {
    private DetailEvents() {
    }

    /** The kind of item a detail page shows. */
    public enum Type {
        LAUNCHER, LOCKER, WALLPAPER
    }

    /** The last button used on a detail page before it came back to the front. */
    public enum Action {
        NONE, DOWNLOAD, APPLY
    }

    public interface LifecycleListener {
        void onDetailCreate(Type target, String pkg, Bundle extras);

        void onDetailStart(Type target, String pkg, Bundle extras);

        void onDetailPause(Type target, String pkg, Bundle extras);

        void onDetailResume(Type target, String targetPkg, String clickedPkg, Action actionType, Bundle extras);

        void onDetailStop(Type target, String pkg, Bundle extras);

        void onDetailDestroy(Type target, String pkg, Bundle extras);
    }

    public interface ActionListener {
        void onDownloadClick(Type target, String pkg, Bundle extras);

        void onApplyClick(Type target, String pkg);
    }
}
