package app.log.network;

import com.google.gson.Gson;

import e.e.c.d_2;

import java.util.concurrent.TimeUnit;

import n.c0.a.g_2;
import n.x;

import okhttp3.OkHttpClient;

public class RetrofitFactory {

    public long timeoutSeconds = 30;

    public RetrofitFactory() {}
    public RetrofitFactory(long timeout) {
        this.timeoutSeconds = timeout;
    }

    public x createRetrofit(String baseUrl) {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS);
        d_2 gsonBuilder = new d_2();
        gsonBuilder.g = true;
        Gson gson = gsonBuilder.a();

        x.b retrofitBuilder = new x.b();
        retrofitBuilder.b(baseUrl);
        retrofitBuilder.e.add(new g_2(null, true));
        retrofitBuilder.d.add(new n.d0.a.a(gson));
        retrofitBuilder.d(httpClientBuilder.build());
        return retrofitBuilder.c();
    }

}
