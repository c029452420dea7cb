package com.obtetix.lib.kika.model;

/** A theme (or wallpaper) of the store, as its detail page shows it: key, package, name and preview image. */
public class Launcher {
    public String key;
    public String pkgName;
    public String name;
    public String preview;
}
