package com.ixvonix.lib;

import android.content.Context;

import com.qisi.request.Empty;

import org.json.JSONException;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The user-content service (content reports) through Retrofit. Each request goes to the address that
 * {@link ServerSettings} gives for the service's URL; answers come back on the main thread.
 */
public final class RequestManager {
    private static final String BASE_URL = "https://ugc.example/";

    private static RequestManager instance;

    private Api api;

    private RequestManager() {
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public synchronized Api getApi(Context context) {
        if (api == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .url(ServerSettings.url(chain.request().url().toString())).build()))
                    .build();
            api = new Retrofit.Builder().baseUrl(BASE_URL).client(client)
                    .addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);
        }
        return api;
    }

    /** The user-content service's requests. */
    public interface Api {
        /** Reports the item {@code id} for {@code reason}, signed with the user's sign-in {@code token}. */
        @FormUrlEncoded
        @POST("report")
        Call<Empty> report(@Field("id") String id, @Field("token") String token, @Field("reason") String reason,
                @Field("description") String description, @Field("extra") String extra) throws JSONException;
    }
}
