/*
 * Passes each request through unchanged and logs its URL together with the response body at debug
 * level.
 */
package com.syvaro.skytube.api.interceptor

import timber.log.Timber
import okhttp3.Interceptor
import okhttp3.Response

class DefaultHttpLoggingInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().build()
        val response = chain.proceed(request)
        // The body object is interpolated, not read, so the caller still gets the response stream.
        val message = "${request.url}\n${response.body}"
        Timber.d(message)
        return response
    }
}
