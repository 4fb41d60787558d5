/*
 * Sets an Authorization header from the stored access token and an Accept-Language header on every
 * outgoing request, then passes it on.
 */
package com.syvaro.skytube.api.interceptor

import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.data.local.PreferencesHelper
import com.syvaro.skytube.utils.LanguageManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The default language is read once, when the interceptor is built, so a later language change is
 * not seen here. The token is read again on each request.
 */
class ApolloHeaderInterceptor(
    val preferencesHelper: PreferencesHelper = TubeApp.preferencesHelper,
    val languageType: String = LanguageManager.getInstance().currentLanguage.code
): Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any existing value of the same name rather than adding a second one.
        val request = chain.request().newBuilder()
            .header("Authorization", preferencesHelper.accessToken)
            .header("Accept-Language", languageType)
            .build()
        return chain.proceed(request)
    }
}
