package com.ixvonix.lib;

import com.obtetix.lib.kika.model.DisplacementWallpaper;
import com.obtetix.lib.kika.model.DisplacementWallpaperList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The store's 3D wallpapers: their list from the content service, and the listeners that hear when it
 * comes. Answers arrive on the main thread.
 */
public final class WallpaperRepository {
    public static final WallpaperRepository INSTANCE = new WallpaperRepository();

    private final List<WallpaperListener> listeners = new CopyOnWriteArrayList<>();
    private List<WallpaperItem> wallpapers;
    private boolean loading;

    /** Hears of the wallpaper list changing. */
    public abstract static class WallpaperListener {
        public abstract void onWallpapersChanged();
    }

    private WallpaperRepository() {
    }

    public void addListener(WallpaperListener listener) {
        listeners.add(listener);
    }

    public void removeListener(WallpaperListener listener) {
        listeners.remove(listener);
    }

    /**
     * The wallpapers, or null until the list has come: asking before then requests it (one request at
     * a time), and the listeners hear when it has come. The 3D grid asks with true, the first-run
     * redirect with false; both get the whole list.
     */
    public synchronized List<WallpaperItem> getWallpapers(boolean forGrid) {
        if (wallpapers == null && !loading) {
            loading = true;
            RequestManager.getInstance().getService()
                    .fetchDisplacementWallpaperList(ApiConstants.DISPLACEMENT_WALLPAPER_LIST_PARAM)
                    .enqueue(new Callback<ResultData<DisplacementWallpaperList>>() {
                        @Override
                        public void onResponse(Call<ResultData<DisplacementWallpaperList>> call,
                                Response<ResultData<DisplacementWallpaperList>> response) {
                            ResultData<DisplacementWallpaperList> result = response.body();
                            if (result == null || result.data == null || result.data.wallpaperList == null) {
                                onFailure(call, new IOException("No 3D wallpaper list: " + response.code()));
                                return;
                            }
                            List<WallpaperItem> items = new ArrayList<>();
                            for (DisplacementWallpaper wallpaper : result.data.wallpaperList) {
                                items.add(new WallpaperItem(wallpaper));
                            }
                            synchronized (WallpaperRepository.this) {
                                wallpapers = items;
                                loading = false;
                            }
                            for (WallpaperListener listener : listeners) {
                                listener.onWallpapersChanged();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResultData<DisplacementWallpaperList>> call, Throwable t) {
                            Logger.d("WallpaperRepository", "3D wallpaper list failed: " + t);
                            synchronized (WallpaperRepository.this) {
                                loading = false;
                            }
                        }
                    });
        }
        return wallpapers;
    }
}
