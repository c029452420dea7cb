package com.ixvonix.lib;

/** One download of a displacement wallpaper's zip: which resource, from where, into which file. */
public class WallpaperLoadRequest {
    public final DisplacementResourceType category;
    public final String url;
    public final String path;

    public WallpaperLoadRequest(DisplacementResourceType category, String url, String path) {
        this.category = category;
        this.url = url;
        this.path = path;
    }
}
