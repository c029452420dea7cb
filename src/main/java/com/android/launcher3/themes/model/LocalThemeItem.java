/*
 * Holds one installed theme's package name, title and preview resource name, all fixed at
 * construction. Equality and hash go by package name alone, so two items with the same package and
 * different titles count as one in sets and maps.
 */
package com.android.launcher3.themes.model;

import android.text.TextUtils;

/** A theme installed on the device: its package, title and the name of its preview drawable. */
public class LocalThemeItem {
    private final String packageName;
    private final CharSequence title;
    private final String previewResName;

    public LocalThemeItem(String packageName, CharSequence title, String previewResName) {
        this.packageName = packageName;
        this.title = title;
        this.previewResName = previewResName;
    }

    public String getPackageName() {
        return packageName;
    }

    public CharSequence getTitle() {
        return title;
    }

    public String getPreviewResName() {
        return previewResName;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null package names as equal, which matches hashCode
        // returning 0 for null.
        return o instanceof LocalThemeItem && TextUtils.equals(packageName, ((LocalThemeItem) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName == null ? 0 : packageName.hashCode();
    }
}
