package android.app.wallpaper;

/**
 * Stand-in for the SDK 36 class that Robolectric's WallpaperManager shadow names in its methods; the
 * SDK 35 jar lacks it, so WallpaperManager can't load without it. Nothing uses it.
 */
public final class WallpaperDescription {
}
