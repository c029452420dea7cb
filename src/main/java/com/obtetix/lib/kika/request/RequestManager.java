package com.obtetix.lib.kika.request;

import com.ixvonix.lib.Logger;
import com.ixvonix.lib.ServerSettings;
import com.obtetix.lib.kika.model.DisplacementWallpaperList;
import com.obtetix.lib.kika.model.GreetingViewItemList;
import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.kika.model.LayoutList;
import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;

import java.io.IOException;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The content service (theme details, layout and recommend lists, wallpaper and greeting lists)
 * through Retrofit. Each request goes to the address that {@link ServerSettings} gives for the
 * service's URL; answers come back on the main thread.
 */
public final class RequestManager {
    private static final String BASE_URL = "https://content.example/api/";
    private static final String TAG = "RequestManager";

    private static RequestManager instance;

    private final Service service;

    private RequestManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(ServerSettings.url(chain.request().url().toString())).build()))
                .build();
        service = new Retrofit.Builder().baseUrl(BASE_URL).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(Service.class);
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public Service getService() {
        return service;
    }

    /** The content service's requests. */
    public interface Service {
        @GET("launcher/{key}")
        Call<ResultData<Launcher>> fetchLauncherByKey(@Path("key") String key);

        @GET("wallpaper/{key}")
        Call<ResultData<Launcher>> fetchWallpaperByKey(@Path("key") String key);

        @GET("layout/{key}")
        Call<ResultData<LayoutList>> fetchLayoutList(@Path("key") String key);

        @GET("recommend/{key}")
        Call<ResultData<RecommendList>> fetchRecommendList(@Path("key") String key);

        @GET("displacement_wallpaper")
        Call<ResultData<DisplacementWallpaperList>> fetchDisplacementWallpaperList(@Query("param") String param);

        @GET("greeting")
        Call<ResultData<GreetingViewItemList>> fetchGreetingViewList();
    }

    /** An error that the service reports in its answer: its code. */
    public static final class Error {
        public final int code;

        Error(int code) {
            this.code = code;
        }
    }

    /**
     * Sorts an answer out: a successful one goes to {@link #onSuccess}, one whose data carries an
     * error code to {@link #onError}, an HTTP failure to {@link #onFailure(Response, String)} and a
     * transport failure to {@link #onNetworkError}.
     */
    public abstract static class Callback<T> implements retrofit2.Callback<T> {

        public abstract void onSuccess(Response<T> response, T result);

        public void onError(Response<T> response, Error error, String message) {
            Logger.d(TAG, "error " + error.code + ": " + message);
        }

        public void onFailure(Response<T> response, String message) {
            Logger.d(TAG, "failure: " + message);
        }

        public void onNetworkError(IOException exception) {
            Logger.d(TAG, "network error: " + exception);
        }

        @Override
        public final void onResponse(Call<T> call, Response<T> response) {
            T body = response.body();
            if (!response.isSuccessful()) {
                onFailure(response, response.code() + " " + response.message());
            } else if (body instanceof ResultData && ((ResultData<?>) body).errorCode != 0) {
                onError(response, new Error(((ResultData<?>) body).errorCode), ((ResultData<?>) body).errorMsg);
            } else {
                onSuccess(response, body);
            }
        }

        @Override
        public final void onFailure(Call<T> call, Throwable t) {
            if (t instanceof IOException) {
                onNetworkError((IOException) t);
            } else {
                onFailure(null, String.valueOf(t));
            }
        }
    }
}
