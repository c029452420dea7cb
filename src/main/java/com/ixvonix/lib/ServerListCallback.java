/*
 * Handles the Retrofit reply for the server wallpaper list. A 2xx reply moves to a Single on the
 * computation scheduler, which wraps the body's data in an OnlineDisplacementWallpaperList. That
 * Single then writes the list's JSON to the list cache, stores the update time in MiscPrefs, and
 * fills in each entry's preview and content state. The finished list, or null when the body or its
 * data is missing, reaches the callback on the main thread. A missing response, a non-2xx code or
 * a transport failure goes straight to onFail.
 */
package com.ixvonix.lib;

import android.content.Context;

import com.obtetix.lib.kika.model.DisplacementWallpaperList;
import com.obtetix.lib.kika.model.ResultData;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class ServerListCallback implements Callback<ResultData<DisplacementWallpaperList>> {

    private final DisplacementWallpaperHelper.Callback2 callback;
    private final Context context;

    ServerListCallback(DisplacementWallpaperHelper.Callback2 callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onFailure(Call<ResultData<DisplacementWallpaperList>> call, Throwable t) {
        // Transport errors, such as no connection or a timeout, arrive here from Retrofit instead
        // of as a response.
        if (null != callback) {
            callback.onFail(t);
        }
    }

    @Override
    public void onResponse(Call<ResultData<DisplacementWallpaperList>> call, Response<ResultData<DisplacementWallpaperList>> response) {
        if (null == response) {
            if (null != callback) {
                callback.onFail(new RuntimeException("Unexpected response empty"));
            }
        } else {
            int responseCode = response.code();
            // Codes from 200 to 299 pass, for example 200 or 204. Codes such as 304 or 404 fall
            // through to the Unexpected error branch.
            if (HttpURLConnection.HTTP_OK <= responseCode && HttpURLConnection.HTTP_MULT_CHOICE > responseCode) {
                // A 2xx body can be null, as with a 204 reply. In that case buildList returns
                // null.
                ResultData<DisplacementWallpaperList> body = response.body();
                Single.fromCallable(new Callable<OnlineDisplacementWallpaperList>() {
                    @Override
                    public OnlineDisplacementWallpaperList call() throws JSONException {
                        return buildList();
                    }

                    // This runs on the computation scheduler, so the cache write, the preference
                    // write and the database lookups below all happen off the main thread.
                    public OnlineDisplacementWallpaperList buildList() throws JSONException {
                        if (null != body) {
                            DisplacementWallpaperList data = body.data;
                            if (null != data) {
                                OnlineDisplacementWallpaperList wallpaperList =
                                        new OnlineDisplacementWallpaperList(data);

                                // The JSON is built before the state loop below, so any state set
                                // in that loop is not part of the cached text.
                                JSONObject wallpaperListJson = wallpaperList.toJson();
                                Logger.d(DisplacementWallpaperHelper.getLogTag(DisplacementWallpaperHelper.INSTANCE),
                                        "wallpaperListJson: " + wallpaperListJson);

                                // This is the same file CacheListCallable parses, so this string
                                // is what a later cache read sees.
                                DisplacementWallpaperHelper.saveWallpaperListInfo(DisplacementWallpaperHelper.INSTANCE,
                                        wallpaperListJson.toString());
                                // The time is stored in milliseconds since the epoch, after the
                                // cache write has returned.
                                MiscPrefs.getInstance().setDisplacementWallpaperUpdateTime(System.currentTimeMillis());

                                List<DisplacementWallpaperDetail> list = wallpaperList.getDataList();
                                if (list != null) {
                                    for (DisplacementWallpaperDetail it : list) {
                                        // Each entry gets the same state pass as a cache read, so
                                        // both paths hand the callback lists prepared the same
                                        // way.
                                        it.checkPreviewState(context);
                                        it.setContentState(
                                                DisplacementWallpaperHelper.INSTANCE.retrieveLocalWallpaperStateSync(it));
                                    }
                                }
                                return wallpaperList;
                            }
                        }
                        // A missing body or missing data yields null as the result, not an error.
                        return null;
                    }
                }).subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleSubscriber<OnlineDisplacementWallpaperList>() {
                            @Override
                            public void onSuccess(OnlineDisplacementWallpaperList wallpaperList) {
                                notifyWallpaperList(wallpaperList);
                            }

                            public void notifyWallpaperList(OnlineDisplacementWallpaperList wallpaperList) {
                                if (null != callback) {
                                    callback.onResult(wallpaperList);
                                }
                            }

                            @Override
                            public void onError(Throwable error) {
                                // A JSONException from toJson, or any other exception thrown
                                // inside buildList, arrives here.
                                if (null != callback) {
                                    callback.onFail(error);
                                }
                            }
                        });
            } else {
                if (null != callback) {
                    // Non-2xx codes are reported with a fixed message; the status code itself is
                    // not passed on.
                    callback.onFail(new RuntimeException("Unexpected error"));
                }
            }
        }
    }
}
