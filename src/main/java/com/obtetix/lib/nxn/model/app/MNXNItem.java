package com.obtetix.lib.nxn.model.app;

/** A theme as a store card shows it: key, package, name, preview image and preview GIF. */
public class MNXNItem {
    public String key;
    public String pkgName;
    public String name;
    public String imgPreview;
    public String imgPreviewGif;
}
