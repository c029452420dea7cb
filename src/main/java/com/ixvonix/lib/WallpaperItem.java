package com.ixvonix.lib;

import com.obtetix.lib.kika.model.DisplacementWallpaper;

/** A 3D wallpaper of the store's list. */
public class WallpaperItem {
    private final DisplacementWallpaper wallpaper;

    public WallpaperItem(DisplacementWallpaper wallpaper) {
        this.wallpaper = wallpaper;
    }

    /** The wallpaper's key in the store. */
    public String getKey() {
        return wallpaper.id;
    }
}
