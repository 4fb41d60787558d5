/*
 * Builds a Retrofit NewsCenterService from a new ApolloAPIClient, using a fixed base URL wrapped
 * in BackendHost rather than a configured domain.
 */
package com.syvaro.skytube.api;

import android.content.Context;

import com.syvaro.skytube.api.newsCenter.NewsCenterService;

public class APIServiceFactory {
    public static NewsCenterService createFromTubeUrl(Context context) {
        ApolloAPIClient client = new ApolloAPIClient();

        return client.createRetrofit(context, BackendHost.of("https://foundation.example/api/"))
                .create(NewsCenterService.class);
    }
}
