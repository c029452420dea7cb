/*
 * Keeps an ordered list of wallpaper details and looks them up by id with a linear scan that
 * returns the first match. getWallpaperList and getWallpaper convert details to base objects
 * through DisplacementWallpaperBase.Companion.fromDetail, while getDataList returns the live list
 * itself, so changes made through it affect every later lookup.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DisplacementWallpaperList2 {
    @NotNull
    private final List<DisplacementWallpaperDetail> mDataList = new ArrayList<>();

    @NotNull
    public final List<DisplacementWallpaperDetail> getDataList() {
        return this.mDataList;
    }

    @NotNull
    public final List<DisplacementWallpaperBase> getWallpaperList() {
        List<DisplacementWallpaperBase> arrayList = new ArrayList<>();
        for (DisplacementWallpaperDetail detail : this.mDataList) {
            // Builds a new list on each call, in the same order as mDataList.
            DisplacementWallpaperBase.Companion companion = DisplacementWallpaperBase.Companion;
            arrayList.add(companion.fromDetail(detail));
        }
        return arrayList;
    }

    @Nullable
    public final DisplacementWallpaperBase getWallpaper(@NotNull String id) {
        DisplacementWallpaperDetail wallpaper = getWallpaperDetail(id);
        return wallpaper != null ? DisplacementWallpaperBase.Companion.fromDetail(wallpaper) : null;
    }

    @Nullable
    public final DisplacementWallpaperDetail getWallpaperDetail(@NotNull String id) {
        for (DisplacementWallpaperDetail displacementWallpaperDetail : this.mDataList) {
            if (id.equals(displacementWallpaperDetail.getId())) {
                return displacementWallpaperDetail;
            }
        }
        return null;
    }

    public final void checkWallpaperState(@NotNull Context context) {
        // Refreshes only the preview state of each detail from disk; content states are left
        // unchanged.
        for (DisplacementWallpaperDetail detail : this.mDataList) {
            detail.checkPreviewState(context);
        }
    }

    public final void removeWallpaper(@NotNull DisplacementWallpaperDetail displacementWallpaperDetail) {
        // Removes only the first element that equals the given detail.
        this.mDataList.remove(displacementWallpaperDetail);
    }

    public final void updateWallpaperLockType(@NotNull String id, @NotNull LockType lockType) {
        DisplacementWallpaperDetail wallpaper = getWallpaperDetail(id);
        // An unknown id is ignored without any signal to the caller.
        if (wallpaper != null) {
            wallpaper.setLockType(lockType);
        }
    }
}
