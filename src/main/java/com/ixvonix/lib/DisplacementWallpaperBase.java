package com.ixvonix.lib;

import android.content.Context;

import java.io.File;

/**
 * A displacement (3D) wallpaper as a list shows it: id, name, author, thumbnail, counts and lock,
 * and the folders of its files. Two wallpapers with the same id are equal.
 */
public class DisplacementWallpaperBase {
    private static final String WALLPAPER_DIR = "displacement_wallpaper";
    public static final Companion Companion = new Companion();

    private final String id;
    private String name;
    private String author;
    private String thumb;
    private int downloadCount;
    private int likeCount;
    private LockType lockType = LockType.NONE;
    /** The number of its last unzip: each unzip gives the next. */
    private int version;

    public DisplacementWallpaperBase(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public LockType getLockType() {
        return lockType;
    }

    public void setLockType(LockType lockType) {
        this.lockType = lockType;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /** The wallpaper's own folder, ending with a separator. */
    public String getWallpaperDirPath(Context context) {
        return new File(new File(context.getFilesDir(), WALLPAPER_DIR), id).getPath() + File.separator;
    }

    /** Where the preview zip unpacks: the layers that the parallax preview draws. */
    public String getPreviewCacheDir(Context context) {
        return getWallpaperDirPath(context) + "preview" + File.separator;
    }

    /** Where the content zip unpacks. */
    public String getContentCacheDir(Context context) {
        return getWallpaperDirPath(context) + "content" + File.separator;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DisplacementWallpaperBase && id.equals(((DisplacementWallpaperBase) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "id: " + id + ", name: " + name + ", lockType: " + lockType;
    }

    public static final class Companion {
        private Companion() {
        }

        /** A copy of the detail's list fields. */
        public DisplacementWallpaperBase fromDetail(DisplacementWallpaperDetail detail) {
            DisplacementWallpaperBase base = new DisplacementWallpaperBase(detail.getId());
            base.name = detail.getName();
            base.author = detail.getAuthor();
            base.thumb = detail.getThumb();
            base.downloadCount = detail.getDownloadCount();
            base.likeCount = detail.getLikeCount();
            base.lockType = detail.getLockType();
            base.version = detail.getVersion();
            return base;
        }
    }
}
