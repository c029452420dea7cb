package com.ixvonix.lib;

/** A displacement wallpaper as a list shows it: id, title and preview image. */
public class DisplacementWallpaperBase {
    private final String id;
    private String title;
    private String preview;

    public DisplacementWallpaperBase(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPreview() {
        return preview;
    }
}
