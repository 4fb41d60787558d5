/*
 * Lets each request through and, once its response arrives, checks the stored token. If a token
 * exists and is expired or due for renewal, it starts a background refresh. The refresh runs in a
 * new IO coroutine, so the current response is returned at once and still reflects the old token;
 * later requests pick up the new one. On success the new token and hash are saved, and the hash is
 * handed to Utils.useKeyToEncryptionDB. Both success and failure are reported through the tracker.
 */
package com.syvaro.skytube.api.interceptor

import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.api.PortalApiService
import com.syvaro.skytube.api.portalApiService
import com.syvaro.skytube.api.errorHandler.defaultCoroutineExceptionHandler
import com.syvaro.skytube.data.local.PreferencesHelper
import com.syvaro.skytube.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Response
import common.monitor.core.log.EventTracker
import common.monitor.core.log.Tracker

class RefreshTokenInterceptor(
    private val preferencesHelper: PreferencesHelper = TubeApp.preferencesHelper,
    private val portalApi: PortalApiService = portalApiService,
    private val apolloTracker: Tracker = EventTracker()
) : Interceptor {

    /**
     * Nothing waits for or keeps the launched job. Several requests that finish before the token
     * is replaced can each start their own refresh.
     */
    private fun fetchRefreshedApiToken() {
        CoroutineScope(Dispatchers.IO).launch(defaultCoroutineExceptionHandler) {
            portalApi.refreshToken().run {
                // A missing body, or one with an empty apphash, stores nothing.
                if (this.body() != null && this.body()!!.apphash.isNotEmpty()) {
                    // Cache data to local
                    TubeApp.preferencesHelper.accessToken = this.body()!!.token
                    // These writes go to TubeApp.preferencesHelper, not the injected
                    // preferencesHelper, so a test double passed in will not see them.
                    TubeApp.preferencesHelper.appHashKey = this.body()!!.apphash
                    Utils.useKeyToEncryptionDB(
                        this.body()!!.apphash,
                        TubeApp.appContext
                    )

                    apolloTracker.track(
                        this::class.java,
                        "Refresh Token Success: ${this.body()}"
                    )

                }
                // An error body is tracked as a failure. The success branch above is decided
                // separately from this one.
                this.errorBody()?.let {
                    apolloTracker.track(
                        it::class.java,
                        "Refresh Token Failed: ${this.body()}"
                    )
                }
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().build()
        val response = chain.proceed(request)

        // An empty token skips both checks, so no refresh starts.
        if (preferencesHelper.accessToken.isNotEmpty()) {
            // Expiry is checked first. The else-if means at most one refresh is started per
            // response.
            if (preferencesHelper.isExpired) {
                apolloTracker.track(this::class.java, "Refresh Token Request in 過期")
                fetchRefreshedApiToken()
            } else if (preferencesHelper.isNeedUpdateRefreshToken) {
                apolloTracker.track(this::class.java, "Refresh Token Request in 三天後過期")
                fetchRefreshedApiToken()
            }
        }
        return response
    }
}
