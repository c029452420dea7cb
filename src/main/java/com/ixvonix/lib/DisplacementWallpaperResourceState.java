package com.ixvonix.lib;

/** Where a displacement wallpaper's resource stands. */
public enum DisplacementWallpaperResourceState {
    None, Downloading, Downloaded, Ready
}
