package com.syvaro.skytube.api.httpClient

import com.syvaro.skytube.api.interceptor.RefreshTokenInterceptor
import com.syvaro.skytube.api.interceptor.TubeHeaderInterceptor
import com.syvaro.skytube.api.interceptor.interceptor
import okhttp3.OkHttpClient

/**
 * OkHttp client of the foundation host (ApolloApiService, ApolloAPIClient): token, language and JSON
 * headers, token refresh when it runs out, logging.
 */
fun getTubeClient(): OkHttpClient = baseClient.newBuilder()
    .addInterceptor(TubeHeaderInterceptor())
    .addInterceptor(RefreshTokenInterceptor())
    .addInterceptor(interceptor)
    .build()
