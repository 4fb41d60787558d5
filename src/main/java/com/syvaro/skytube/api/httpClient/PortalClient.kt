package com.syvaro.skytube.api.httpClient

import com.syvaro.skytube.api.interceptor.ApolloHeaderInterceptor
import com.syvaro.skytube.api.interceptor.interceptor
import okhttp3.OkHttpClient

/** OkHttp client of the portal, attendance, payroll and dashboard hosts: token and language headers, logging. */
fun getPortalClient(): OkHttpClient = baseClient.newBuilder()
    .addInterceptor(ApolloHeaderInterceptor())
    .addInterceptor(interceptor)
    .build()
