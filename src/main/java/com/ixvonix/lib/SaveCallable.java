/*
 * Wraps saveLocalWallpaperSync so it can run as a Single on the io scheduler. The result is false
 * when no database is set or the insert fails.
 */
package com.ixvonix.lib;

import java.util.concurrent.Callable;

public final class SaveCallable implements Callable<Boolean> {

    private final DisplacementWallpaperDetail detail;

    SaveCallable(DisplacementWallpaperDetail detail) {
        this.detail = detail;
    }

    @Override
    public Boolean call() {
        return saveLocalWallpaper();
    }

    public Boolean saveLocalWallpaper() {
        return DisplacementWallpaperHelper.INSTANCE.saveLocalWallpaperSync(detail);
    }
}
