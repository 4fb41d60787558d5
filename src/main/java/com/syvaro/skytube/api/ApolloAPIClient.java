package com.syvaro.skytube.api;

import android.content.Context;

import common.network.data.json.JsonHelper;
import com.syvaro.skytube.api.httpClient.TubeClientKt;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit for the Java service interfaces (NewsCenterService, PYService) on the app's
 * foundation OkHttp client (token, language, refresh and logging interceptors), like
 * getApolloApiService() does for the Kotlin ones.
 */
public class ApolloAPIClient {

    /** Bodies as raw types only (Void, ResponseBody). */
    public Retrofit createRetrofit(Context context, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(TubeClientKt.getTubeClient())
                .callbackExecutor(MainThreadExecutorKt.getAndroidMainThread())
                .build();
    }

    /** JSON bodies through the app's Gson. */
    public Retrofit createJSONRetrofit(Context context, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(JsonHelper.getInstance()))
                .client(TubeClientKt.getTubeClient())
                .callbackExecutor(MainThreadExecutorKt.getAndroidMainThread())
                .build();
    }
}
