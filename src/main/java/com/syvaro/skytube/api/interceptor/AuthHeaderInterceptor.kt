/*
 * Adds the current language as an Accept-Language header to each request before passing it down
 * the chain.
 */
package com.syvaro.skytube.api.interceptor

import com.syvaro.skytube.utils.LanguageManager
import okhttp3.Interceptor
import okhttp3.Response

class AuthHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        // This is read on every call, so a language change applies to the next request.
        val language = LanguageManager.getInstance().currentLanguage
        // addHeader appends, so an Accept-Language header already on the request is kept alongside
        // this one.
        val request = requestBuilder
            .addHeader("Accept-Language", language.code)
            .build()

        return chain.proceed(request)
    }
}
