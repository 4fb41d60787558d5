/*
 * Exposes the single endpoint that returns the app dashboard permissions as a Flow, and builds its
 * Retrofit client on the portal HTTP client with the same scalar-then-Gson converter order and
 * Flow adapter as the other services.
 */
package com.syvaro.skytube.api

import com.syvaro.skytube.api.adapter.FlowCallAdapterFactory
import com.syvaro.skytube.api.converter.getDefaultGsonConverterFactory
import com.syvaro.skytube.api.httpClient.getPortalClient
import com.syvaro.skytube.data.model.DashboardPermission
import com.syvaro.skytube.data.model.GeneralSuccessResponse
import kotlinx.coroutines.flow.Flow
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET

interface DashboardApiService {

    /**
     * The leading slash makes the path start at the host root, dropping any path in the base URL.
     */
    @GET("/api/Permission/App")
    fun getDashboardPermission(): Flow<Response<GeneralSuccessResponse<DashboardPermission>>>

}

fun getDashboardApiService(): DashboardApiService {
    return Retrofit
        .Builder().apply {
            baseUrl(BackendHost.of("https://dashboard-backend.hrportal.example/api/"))
            addConverterFactory(ScalarsConverterFactory.create())
            addConverterFactory(getDefaultGsonConverterFactory())
            addCallAdapterFactory(FlowCallAdapterFactory())
            client(getPortalClient())
        }.build().create(DashboardApiService::class.java)
}
