package com.ixvonix.lib;

/**
 * The displacement-wallpaper repository under the name the 3D grid and the first-run redirect use:
 * the same one as {@link DisplacementWallpaperManager}.
 */
public final class WallpaperRepository {
    public static final DisplacementWallpaperManager INSTANCE = DisplacementWallpaperManager.INSTANCE;

    private WallpaperRepository() {
    }

    /** Hears of the wallpaper lists and of a wallpaper's resource changing. */
    public abstract static class WallpaperListener extends DisplacementWallpaperManager.WallpaperListener {
    }
}
