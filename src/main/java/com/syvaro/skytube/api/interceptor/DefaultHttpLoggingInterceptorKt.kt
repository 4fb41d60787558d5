@file:JvmName("DefaultHttpLoggingInterceptorKt")

package com.syvaro.skytube.api.interceptor

import okhttp3.logging.HttpLoggingInterceptor

val interceptor = HttpLoggingInterceptor()
    .apply {
        // BODY logs the full headers and bodies of every request and response.
        level = HttpLoggingInterceptor.Level.BODY
        // Keep the access token out of the log output
        redactHeader("Authorization")
    }
