/*
 * Loads the wallpaper list cached on disk and prepares it for display. It runs as a Single on the
 * io scheduler, started by DisplacementWallpaperHelper.retrieveWallpaperListFromCacheAsync. Before
 * the list is returned, each entry gets its preview state checked and its content state read from
 * the local database.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

public final class CacheListCallable implements Callable {
    private final Context context;

    CacheListCallable(Context context) {
        this.context = context;
    }

    @Override
    public Object call() throws IOException, ClassNotFoundException {
        return readWallpaperListFromCache();
    }

    /**
     * IOException and ClassNotFoundException leave call() unchanged, so the Single reports them
     * through CacheListSubscriber.onError to the callback's onFail.
     */
    public OnlineDisplacementWallpaperList readWallpaperListFromCache() throws IOException, ClassNotFoundException {
        // The name matches the helper's WALLPAPER_CACHE_FILE, where ServerListCallback saves the
        // list, so the two must change together.
        String wallpaperListInfo = FileUtils.readFileContent("displacementWallpaper.dat");
        Logger.d(DisplacementWallpaperHelper.getLogTag(DisplacementWallpaperHelper.INSTANCE),
                "retrieveWallpaperListFromCacheAsync, wallpaperListInfo: " + wallpaperListInfo);
        // With no cache yet, or an empty file, the result is null, and that null is what the
        // callback's onResult receives.
        if (TextUtils.isEmpty(wallpaperListInfo)) {
            return null;
        }
        OnlineDisplacementWallpaperList onlineList =
                OnlineDisplacementWallpaperList.Companion.parseDisplacementWallpaperListInfo(wallpaperListInfo);
        List<DisplacementWallpaperDetail> list = null;
        if (null != onlineList) {
            list = onlineList.getDataList();
        }
        if (list != null) {
            for (DisplacementWallpaperDetail it : list) {
                it.checkPreviewState(context);
                it.setContentState(DisplacementWallpaperHelper.INSTANCE.retrieveLocalWallpaperStateSync(it));
            }
        }
        return onlineList;
    }
}
