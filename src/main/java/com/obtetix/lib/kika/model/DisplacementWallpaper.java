package com.obtetix.lib.kika.model;

/** A displacement (3D) wallpaper of the wallpaper list, with its preview and content zips. */
public class DisplacementWallpaper {
    public String id;
    public String name;
    public String thumb;
    public String preview;
    public String content;
    public String author;
    public int download_count;
    public int like_count;
    public int lock_type;
}
