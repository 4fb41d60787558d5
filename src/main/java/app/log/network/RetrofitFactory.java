/*
 * Builds a Retrofit client for a base URL on an OkHttp client whose connect and read timeouts both
 * equal timeoutSeconds, which is 30 unless a value is given.
 */
package app.log.network;

import com.google.gson.Gson;

import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;

public class RetrofitFactory {

    public long timeoutSeconds = 30;

    public RetrofitFactory() {}
    public RetrofitFactory(long timeout) {
        this.timeoutSeconds = timeout;
    }

    public Retrofit createRetrofit(String baseUrl) {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS);
        GsonBuilder gsonBuilder = new GsonBuilder();
        // serializeNulls makes Gson write null fields as JSON null instead of omitting them.
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(baseUrl);
        // createAsync makes the RxJava observables run calls through OkHttp's asynchronous enqueue
        // rather than blocking the subscribing thread.
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        retrofitBuilder.client(httpClientBuilder.build());
        return retrofitBuilder.build();
    }

}
