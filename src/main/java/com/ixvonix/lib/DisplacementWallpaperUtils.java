package com.ixvonix.lib;

import java.io.File;
import java.util.Arrays;

/**
 * The files of displacement wallpapers: an unpacked resource is a folder of layer pictures, drawn
 * back to front in the order of their names.
 */
public final class DisplacementWallpaperUtils {
    private DisplacementWallpaperUtils() {
    }

    /** The layers of an unpacked resource, back first; none when the folder is missing. */
    public static File[] getLayers(String dir) {
        File[] layers = dir == null ? null : new File(dir).listFiles();
        if (layers == null) {
            return new File[0];
        }
        Arrays.sort(layers);
        return layers;
    }

    /** The back layer of the content of the displacement wallpaper now set, or null. */
    public static String getCurrentDisplacementWallpaperContentPreviewPath() {
        File[] layers = getLayers(MiscPrefs.getInstance().getCurrentDisplacementWallpaperContentDir());
        return layers.length > 0 ? layers[0].getPath() : null;
    }
}
