package com.ixvonix.lib;

/** A local wallpaper whose files are missing, so it can't be added. */
public class WallpaperInvalidException extends Exception {
}
