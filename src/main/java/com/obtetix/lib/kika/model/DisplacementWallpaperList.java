package com.obtetix.lib.kika.model;

import java.util.List;

/** The displacement wallpaper list of the content service. */
public class DisplacementWallpaperList {
    public int version;
    public List<DisplacementWallpaper> wallpaperList;
}
