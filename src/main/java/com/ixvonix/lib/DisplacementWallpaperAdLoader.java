/*
 * Loads a displacement-wallpaper ad through AdManager2 and reports the outcome to a listener that
 * is held only weakly. loadAd starts from a lazily built NativeAdTask and hands it one shared
 * AdManager2.AdCallback. On failure, that callback walks the current task's backup chain,
 * switching currentAdTask to each backup in turn. When no backup is left, it clears currentAdTask
 * and calls onFail. A preload success goes straight to onPreloadSuccess.
 */
package com.ixvonix.lib;

import java.lang.ref.WeakReference;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DisplacementWallpaperAdLoader {
    private static final String LOG_TAG = "acp";
    public static final Companion Companion = new Companion(null);


    @NotNull
    private final Lazy nativeAdTaskDelegate = LazyKt.lazy((Function0)(new DisplacementWallpaperAdLoader.NativeAdTaskFactory()));

    /**
     * Null when the constructor received no callback; if the listener has been garbage-collected,
     * get() returns null and events are dropped without notice.
     */
    private final WeakReference<DisplacementWallpaperAdCallback> callbackRef;
    /**
     * The task whose load is in progress: set by loadAd, moved to a backup by onAdFailed, and set
     * to null once the chain runs out.
     */
    private DisplacementWallpaperAdTask currentAdTask;
    private final AdManager2.AdCallback adCallback;

    public final void loadAd() {
        // Reassigning here makes each new load restart from the primary task rather than from
        // whatever backup an earlier failure left behind.
        this.currentAdTask = this.getNativeAdTask();
        DisplacementWallpaperAdTask task = this.currentAdTask;
        if (task != null) {
            task.loadAd(this.adCallback);
        }

    }

    public final void release() {
        // Delegates entirely to AdManager2; currentAdTask and the callback reference are left as
        // they are.
        AdManager2.releaseDisplacementWallpaper();
    }

    @NotNull
    public final NativeAdTask getNativeAdTask() {
        return (NativeAdTask) this.nativeAdTaskDelegate.getValue();
    }

    public static final String getLOG_TAG$cp() {
        return LOG_TAG;
    }

    @Nullable
    public static final WeakReference getCallbackRef$p(DisplacementWallpaperAdLoader loader) {
        return loader.callbackRef;
    }

    public static final void setCurrentAdTask$p(DisplacementWallpaperAdLoader loader, @Nullable DisplacementWallpaperAdTask task) {
        loader.currentAdTask = task;
    }

    @Nullable
    public static final DisplacementWallpaperAdTask getCurrentAdTask$p(DisplacementWallpaperAdLoader loader) {
        return loader.currentAdTask;
    }

    public static final String access$getLogTagViaCompanion() {
        Companion companion = Companion;
        return LOG_TAG;
    }

    public DisplacementWallpaperAdLoader(@Nullable DisplacementWallpaperAdLoader.DisplacementWallpaperAdCallback callback) {
        this.callbackRef = callback != null ? new WeakReference<>(callback) : null;
        // One callback instance serves the primary task and every backup, so results from any step
        // in the chain arrive at the same handler.
        this.adCallback = (AdManager2.AdCallback)(new AdManager2.AdCallback() {
            @Override
            public void onAdPreloaded() {
                WeakReference reference = DisplacementWallpaperAdLoader.getCallbackRef$p(DisplacementWallpaperAdLoader.this);
                if (reference != null) {
                    DisplacementWallpaperAdLoader.DisplacementWallpaperAdCallback callback = (DisplacementWallpaperAdLoader.DisplacementWallpaperAdCallback)reference.get();
                    if (callback != null) {
                        callback.onPreloadSuccess();
                    }
                }

            }

            @Override
            public void onAdFailed(@NotNull Throwable error) {
                // Try the current task's backup before reporting the failure.
                DisplacementWallpaperAdTask backupTask = null;
                DisplacementWallpaperAdTask currentTask = DisplacementWallpaperAdLoader.getCurrentAdTask$p(DisplacementWallpaperAdLoader.this);
                if (currentTask != null) {
                    backupTask = currentTask.getBackupTask();
                }

                if (backupTask != null) {
                    DisplacementWallpaperAdLoader.setCurrentAdTask$p(DisplacementWallpaperAdLoader.this, backupTask);
                    // Passing this keeps the backup's own failure routed back here, which is what
                    // lets the chain advance one task per failure.
                    backupTask.loadAd(this);
                } else {
                    // With NativeAdTask as the current task, getBackupTask returns null, so a
                    // single failure reaches this branch at once and onFail is called exactly
                    // once.
                    DisplacementWallpaperAdLoader.setCurrentAdTask$p(DisplacementWallpaperAdLoader.this, null);
                    WeakReference reference = DisplacementWallpaperAdLoader.getCallbackRef$p(DisplacementWallpaperAdLoader.this);
                    if (reference != null) {
                        DisplacementWallpaperAdLoader.DisplacementWallpaperAdCallback callback = (DisplacementWallpaperAdLoader.DisplacementWallpaperAdCallback)reference.get();
                        if (callback != null) {
                            callback.onFail(error);
                        }
                    }
                }

            }
        });
    }

    /**
     * The primary task: it has no backup and loads directly through AdManager2 with the loader's
     * shared callback.
     */
    public static final class NativeAdTask extends DisplacementWallpaperAdTask {
        @Override
        @Nullable
        public DisplacementWallpaperAdTask getBackupTask() {
            return null;
        }

        @Override
        public void loadAd(@NotNull AdManager2.AdCallback adCallback) {
            Logger.log(DisplacementWallpaperAdLoader.Companion.getLogTag(), "NativeAdTask.loadAd");
            AdManager2.loadDisplacementWallpaper(adCallback);
        }

        public NativeAdTask(@NotNull DisplacementWallpaperAdLoader adLoader) {
            super(adLoader);
        }
    }

    /**
     * Supplies the lazy delegate; invoke creates a NativeAdTask bound to the enclosing loader.
     */
    final class NativeAdTaskFactory extends Lambda implements Function0 {
        @NotNull
        public final DisplacementWallpaperAdLoader.NativeAdTask createNativeAdTask() {
            return new DisplacementWallpaperAdLoader.NativeAdTask(DisplacementWallpaperAdLoader.this);
        }

        @Override
        public Object invoke() {
            return this.createNativeAdTask();
        }

        NativeAdTaskFactory() {
            super(0);
        }
    }

    /**
     * A load step that can name a fallback; returning null from getBackupTask ends the retry chain
     * and sends the error to the listener.
     */
    public abstract static class DisplacementWallpaperAdTask {
        @NotNull
        private final DisplacementWallpaperAdLoader adLoader;

        @Nullable
        public abstract DisplacementWallpaperAdLoader.DisplacementWallpaperAdTask getBackupTask();

        public abstract void loadAd(@NotNull AdManager2.AdCallback adCallback);

        @NotNull
        public final DisplacementWallpaperAdLoader getAdLoader() {
            return this.adLoader;
        }

        public DisplacementWallpaperAdTask(@NotNull DisplacementWallpaperAdLoader adLoader) {
            this.adLoader = adLoader;
        }
    }

    /**
     * Receives the final outcome: a preload success, or the error from the last task tried.
     */
    public interface DisplacementWallpaperAdCallback {
        void onPreloadSuccess();

        void onFail(@NotNull Throwable error);
    }

    public static final class Companion {
        /**
         * Used by NativeAdTask when logging, so log lines share the loader's LOG_TAG.
         */
        public final String getLogTag() {
            return DisplacementWallpaperAdLoader.getLOG_TAG$cp();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
                this();
        }
    }
}
