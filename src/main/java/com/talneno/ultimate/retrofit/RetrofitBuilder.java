package com.talneno.ultimate.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.talneno.ultimate.auth.AuthInterceptor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the client of the app's own API. The base URL is one setting: the system property
 * {@code ultimate.api.url}, https://api.example/ when unset. The socket and AuthInterceptor read
 * the same setting.
 */
public final class RetrofitBuilder {

    public static final String API_URL_SETTING = "ultimate.api.url";

    private static RetrofitService service;

    private RetrofitBuilder() {
    }

    /** The API's base URL, ending in "/". */
    public static String baseUrl() {
        return System.getProperty(API_URL_SETTING, "https://api.example/");
    }

    public static synchronized RetrofitService create() {
        if (service == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new AuthInterceptor())
                    .build();
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(client)
                    // Callbacks touch views: always deliver them on the main thread.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(RetrofitService.class);
        }
        return service;
    }
}
