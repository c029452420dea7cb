package com.ixvonix.lib;

/** The wallpaper lists of the content service, by kind. */
public enum WallpaperConstants {
    DISPLACEMENT_WALLPAPER("https://content.example/api/displacement_wallpaper?param="
            + ApiConstants.DISPLACEMENT_WALLPAPER_LIST_PARAM);

    private final String listUrl;

    WallpaperConstants(String listUrl) {
        this.listUrl = listUrl;
    }

    public String getListUrl() {
        return ServerSettings.url(listUrl);
    }
}
