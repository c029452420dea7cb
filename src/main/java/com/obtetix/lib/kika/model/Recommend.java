package com.obtetix.lib.kika.model;

import android.text.TextUtils;

/** A recommended theme of a recommend list. Two recommends are equal when key and package are. */
public class Recommend {
    public String key;
    public String pkgName;
    public String name;
    public String imgPreview;
    public String imgPreviewGif;
    public String imgLauncherGif;

    @Override
    public boolean equals(Object o) {
        return o instanceof Recommend && TextUtils.equals(key, ((Recommend) o).key)
                && TextUtils.equals(pkgName, ((Recommend) o).pkgName);
    }

    @Override
    public int hashCode() {
        return (key == null ? 0 : key.hashCode()) * 31 + (pkgName == null ? 0 : pkgName.hashCode());
    }
}
