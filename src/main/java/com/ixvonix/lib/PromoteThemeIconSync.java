/*
 * Fetches the promoted theme icons for the all-apps list. It asks the layout request service for
 * the top hot template recommendation and parses it. It falls back to the list in the remote
 * config whenever the request errors, fails, hits a network error or yields no icons. Either way,
 * a successful list is stamped with the current time before it reaches the callback; onError is
 * called only when the remote config fallback also gives nothing.
 */
package com.ixvonix.lib;

import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;

import java.io.IOException;

import retrofit2.Response;

/**
 * Fetches the promoted theme icons: the content service's hot themes that have a launcher GIF, else
 * (when the service fails or has none) the list in the remote config.
 */
public final class PromoteThemeIconSync {

    /** Receives the list, or the error when there is none. */
    public interface Callback2<T> {
        void onSuccess(T result);

        void onError(Throwable error);
    }

    private PromoteThemeIconSync() {
    }

    public static void sync(final Callback2<AllAppsPromoteThemeIconList> callback) {
        LayoutRequestService.getInstance().requestRecommendList(ApiConstants.QUERY_KEY_LAUNCHER_TOP_HOT_TEMPLATE,
                new RequestManager.Callback<ResultData<RecommendList>>() {
                    @Override
                    public void onSuccess(Response<ResultData<RecommendList>> response, ResultData<RecommendList> result) {
                        AllAppsPromoteThemeIconList list = AllAppsPromoteThemeIconList.parseListFromRecommendList(
                                result == null ? null : result.data);
                        // A null result, an unreadable list and an empty one all fall through to
                        // the remote config, so each path ends in one callback call.
                        if (list == null || list.getAppsPromoteThemeIconList().isEmpty()) {
                            fromRemoteConfig(callback);
                        } else {
                            list.setTimeStamp(System.currentTimeMillis());
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onError(Response<ResultData<RecommendList>> response, RequestManager.Error error, String message) {
                        // Server errors, failed responses and network errors are treated alike:
                        // each falls back to the remote config without passing on why.
                        fromRemoteConfig(callback);
                    }

                    @Override
                    public void onFailure(Response<ResultData<RecommendList>> response, String message) {
                        fromRemoteConfig(callback);
                    }

                    @Override
                    public void onNetworkError(IOException exception) {
                        fromRemoteConfig(callback);
                    }
                }, true);
    }

    private static void fromRemoteConfig(Callback2<AllAppsPromoteThemeIconList> callback) {
        AllAppsPromoteThemeIconList list = AllAppsPromoteThemeIconList.parseAllAppsPromoteThemeIconList(
                RemoteConfigManager.getInstance().getAppsPromoteThemeIconListInfo());
        // A null parse of the config string ends the chain with an IOException.
        if (list == null) {
            callback.onError(new IOException("No promoted theme icons"));
        } else {
            list.setTimeStamp(System.currentTimeMillis());
            callback.onSuccess(list);
        }
    }
}
