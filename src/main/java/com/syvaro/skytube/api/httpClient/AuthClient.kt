package com.syvaro.skytube.api.httpClient

import com.syvaro.skytube.api.interceptor.AuthHeaderInterceptor
import com.syvaro.skytube.api.interceptor.interceptor
import okhttp3.OkHttpClient

/** OkHttp client of the auth host (AuthApiService): language header, logging; no token. */
fun getAuthClient(): OkHttpClient = baseClient.newBuilder()
    .addInterceptor(AuthHeaderInterceptor())
    .addInterceptor(interceptor)
    .build()
