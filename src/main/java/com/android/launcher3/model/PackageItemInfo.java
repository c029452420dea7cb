package com.android.launcher3.model;

import android.graphics.Bitmap;

import com.ixvonix.lib.ItemInfo;

/** A whole installed package (rather than one of its activities), with its label and icon. */
public class PackageItemInfo extends ItemInfo {
    public final String packageName;
    public Bitmap iconBitmap;

    public PackageItemInfo(String packageName) {
        this.packageName = packageName;
    }
}
