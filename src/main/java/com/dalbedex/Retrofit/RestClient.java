package com.dalbedex.Retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the backend services. BASE_URL is the setting that points at the backend (the stand-in on this machine).
 */
public class RestClient {

    public static String BASE_URL = "http://127.0.0.1:8080/";

    public static <S> S createService(Class<S> serviceClass) {
        return new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build().create(serviceClass);
    }
}
