/*
 * Static table indexed by StoreType ordinal, filled once at class load: Wallpaper maps to 1 and
 * Theme to 2.
 */
package com.ixvonix.lib;

import kotlin.Metadata;
@Metadata(k = 3, mv = {1, 1, 13}, bv = {1, 0, 3})
public final class StoreTypeSwitchMap {
    public static final int[] $SwitchMap$com$ixvonix$lib$PreInstalledPkgInfo$StoreType = new int[PreInstalledPkgInfo.StoreType.values().length];

    static {
        $SwitchMap$com$ixvonix$lib$PreInstalledPkgInfo$StoreType[PreInstalledPkgInfo.StoreType.Wallpaper.ordinal()] = 1;
        $SwitchMap$com$ixvonix$lib$PreInstalledPkgInfo$StoreType[PreInstalledPkgInfo.StoreType.Theme.ordinal()] = 2;
    }
}
