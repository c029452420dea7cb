/*
 * Fetches layout and recommend lists through the RequestManager service and wraps each call in one
 * path, request. request first checks an in-memory map for an answer younger than the allowed age
 * and, on a hit, posts it to the main handler with no network call. Otherwise it enqueues the
 * call, stores any non-null result with its time of receipt, and forwards every outcome to the
 * caller's callback unchanged.
 */
package com.ixvonix.lib;

import android.support.v4.util.Pair;

import com.android.launcher3.LauncherApplication;
import com.obtetix.lib.kika.model.LayoutList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Requests layout and recommend lists from the content service and keeps each successful answer in
 * memory, so that a request within the given age is answered from there (on the main thread too).
 */
public final class LayoutRequestService {
    /** How long a cached recommend list serves requests that accept the cache. */
    private static final long RECOMMEND_CACHE_TIME = TimeUnit.MINUTES.toMillis(10);

    /**
     * Made on the first getInstance call; getInstance is synchronized so that concurrent first
     * calls share one instance.
     */
    private static LayoutRequestService instance;

    /** Answer and time of receipt, by "layout/" or "recommend/" and key. */
    private final Map<String, Pair<Object, Long>> cache = new HashMap<>();

    public static synchronized LayoutRequestService getInstance() {
        if (instance == null) {
            instance = new LayoutRequestService();
        }
        return instance;
    }

    public void requestLayoutList(String key, RequestManager.Callback<ResultData<LayoutList>> callback, long maxAge) {
        // maxAge is in milliseconds. With 0 the check "elapsed < 0" fails, so the network is
        // always asked, but the answer is still stored.
        request("layout/" + key, maxAge, RequestManager.getInstance().getService().fetchLayoutList(key), callback);
    }

    /**
     * The raw casts let the recommend call and its wildcard-typed callback share the single type T
     * of request.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void requestRecommendList(String key, RequestManager.Callback<? extends ResultData<?>> callback, boolean useCache) {
        // Example: an answer received at time t serves a useCache request at t + 9 minutes, while
        // a request at t + 11 minutes goes to the network again.
        request("recommend/" + key, useCache ? RECOMMEND_CACHE_TIME : 0,
                (Call) RequestManager.getInstance().getService().fetchRecommendList(key), (RequestManager.Callback) callback);
    }

    @SuppressWarnings("unchecked")
    private <T> void request(final String cacheKey, long maxAge, Call<T> call, final RequestManager.Callback<T> callback) {
        final Pair<Object, Long> cached;
        // The lock covers only map access, never the call. Two requests that miss at the same time
        // both go to the network, and the later answer overwrites the earlier one.
        synchronized (cache) {
            cached = cache.get(cacheKey);
        }
        if (cached != null && System.currentTimeMillis() - cached.second < maxAge) {
            // A cache hit passes a null Response, so callbacks must not rely on it.
            LauncherApplication.getHandler().post(() -> callback.onSuccess(null, (T) cached.first));
            return;
        }
        call.enqueue(new RequestManager.Callback<T>() {
            @Override
            public void onSuccess(Response<T> response, T result) {
                // Null results are not stored, so the next request asks the network again.
                if (result != null) {
                    synchronized (cache) {
                        cache.put(cacheKey, new Pair<Object, Long>(result, System.currentTimeMillis()));
                    }
                }
                callback.onSuccess(response, result);
            }

            @Override
            public void onError(Response<T> response, RequestManager.Error error, String message) {
                // Errors and failures store nothing, and any older cached answer stays in place.
                callback.onError(response, error, message);
            }

            @Override
            public void onFailure(Response<T> response, String message) {
                callback.onFailure(response, message);
            }

            @Override
            public void onNetworkError(IOException exception) {
                callback.onNetworkError(exception);
            }
        });
    }
}
