package com.syvaro.skytube.api.httpClient

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The OkHttp client the per-host clients are built from (they share its connection pool and
 * threads); 20 s timeouts as the app's other HTTP clients.
 */
internal val baseClient: OkHttpClient by lazy {
    OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .build()
}
