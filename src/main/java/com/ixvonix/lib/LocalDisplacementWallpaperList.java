package com.ixvonix.lib;

/** The wallpapers of the local table: those downloaded and those the user added ("Mine"). */
public class LocalDisplacementWallpaperList extends DisplacementWallpaperList2 {

    /** Adds the wallpaper, or puts it in the place of the one with its id. */
    public void addWallpaper(DisplacementWallpaperDetail wallpaper) {
        int index = getDataList().indexOf(wallpaper);
        if (index >= 0) {
            getDataList().set(index, wallpaper);
        } else {
            getDataList().add(wallpaper);
        }
    }

    public boolean containsWallpaper(DisplacementWallpaperDetail wallpaper) {
        return getDataList().contains(wallpaper);
    }
}
