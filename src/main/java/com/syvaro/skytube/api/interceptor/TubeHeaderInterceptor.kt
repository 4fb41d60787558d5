/*
 * Stamps each request with the stored access token, the current language and a JSON content type,
 * then forwards it. All three values are read again on every call.
 */
package com.syvaro.skytube.api.interceptor

import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.utils.LanguageManager
import okhttp3.Interceptor
import okhttp3.Response

class TubeHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // header() overwrites any value of the same name already set by the caller.
        val request = chain.request().newBuilder()
            .header("Authorization", TubeApp.preferencesHelper.accessToken)
            .header("Accept-Language", LanguageManager.getInstance().currentLanguage.code)
            .header("Content-Type", "application/json")
            .build()
        return chain.proceed(request)
    }
}
