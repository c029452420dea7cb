/*
 * Turns the content service's recommend lists into ready lists for the panels. fetchThemes and
 * fetchLiveWallpapers differ only in the list key they pass to fetch. fetch keeps, in the
 * service's order, up to the limit of recommends whose package is not installed. Each of its
 * failure paths ends in one onFail with a Throwable. convertRecommend copies the fields that a
 * detail page needs into a Launcher.
 */
package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;
import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Response;

/**
 * The recommended themes and live wallpapers that the panels (folder, dashboard, lucky box) show:
 * the content service's recommend lists, less the installed packages, at most the given count.
 */
public final class RecommendRepository {
    public static final RecommendRepository INSTANCE = new RecommendRepository();

    /** Receives a list, or the failure that kept it from coming. */
    public interface Callback<T> {
        void onSuccess(T result);

        void onFail(Throwable error);
    }

    private RecommendRepository() {
    }

    public void fetchThemes(int limit, Callback<ArrayList<Recommend>> callback) {
        fetch(ApiConstants.QUERY_KEY_LAUNCHER_TOP_HOT_TEMPLATE, limit, callback);
    }

    public void fetchLiveWallpapers(int limit, Callback<ArrayList<Recommend>> callback) {
        fetch(ApiConstants.LIVE_WALLPAPER_KEY, limit, callback);
    }

    /** The theme that a recommend's detail page shows. */
    public Launcher convertRecommend(Recommend recommend) {
        // Only the key, package, name and still preview are copied; other Launcher fields keep
        // their defaults.
        Launcher launcher = new Launcher();
        launcher.key = recommend.key;
        launcher.pkgName = recommend.pkgName;
        launcher.name = recommend.name;
        launcher.preview = recommend.imgPreview;
        return launcher;
    }

    private void fetch(String key, final int limit, final Callback<ArrayList<Recommend>> callback) {
        LayoutRequestService.getInstance().requestRecommendList(key, new RequestManager.Callback<ResultData<RecommendList>>() {
            @Override
            public void onSuccess(Response<ResultData<RecommendList>> response, ResultData<RecommendList> result) {
                ArrayList<Recommend> list = new ArrayList<>();
                // A missing result, data or list still counts as success and delivers an empty
                // list.
                if (result != null && result.data != null && result.data.recommendList != null) {
                    for (Recommend recommend : result.data.recommendList) {
                        // Example: with limit 3 and entries A (installed), B, C, D and E, the list
                        // becomes B, C, D. Once the list is full, the short-circuit skips the
                        // install check for the remaining entries. A limit of 0 or less gives an
                        // empty list.
                        if (list.size() < limit
                                && !InstalledPackageChecker.isInstalled(LauncherApplication.getAppContext(), recommend.pkgName)) {
                            list.add(recommend);
                        }
                    }
                }
                callback.onSuccess(list);
            }

            @Override
            public void onError(Response<ResultData<RecommendList>> response, RequestManager.Error error, String message) {
                // Errors reported by the service become an IOException that carries its message,
                // so callers see one kind of failure.
                callback.onFail(new IOException(message));
            }

            @Override
            public void onFailure(Response<ResultData<RecommendList>> response, String message) {
                callback.onFail(new IOException(message));
            }

            @Override
            public void onNetworkError(IOException exception) {
                // Network errors are passed through unchanged.
                callback.onFail(exception);
            }
        }, true);
    }
}
