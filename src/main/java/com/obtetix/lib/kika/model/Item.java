package com.obtetix.lib.kika.model;

/** One theme of a layout group. */
public class Item {
    public String key;
    public String pkgName;
    public String name;
    public String imgPreview;
    public String imgPreviewGif;
    public String launcherGif;
}
