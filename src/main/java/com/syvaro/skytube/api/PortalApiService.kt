/*
 * Declares two id_token endpoints, one exchanging a ticket code and company id for an IdToken and
 * one refreshing the token, and builds their Retrofit client on the portal HTTP client.
 */
package com.syvaro.skytube.api

import com.syvaro.skytube.api.adapter.FlowCallAdapterFactory
import com.syvaro.skytube.api.converter.getDefaultGsonConverterFactory
import com.syvaro.skytube.api.httpClient.getPortalClient
import com.syvaro.skytube.data.model.IdToken
import com.syvaro.skytube.model.RefreshToken
import kotlinx.coroutines.flow.Flow
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

interface PortalApiService {
    /**
     * response_type=id_token is fixed in the path's query string, and Retrofit appends code and
     * CompanyId after it.
     */
    @GET("/api/auth/CheckTicket?response_type=id_token")
    fun fetchIdToken(@Query("code")token : String,@Query("CompanyId") companyId: String): Flow<Response<IdToken>>

    /**
     * The method adds no parameters or headers of its own. As a suspend call it returns the
     * Response even on a non-2xx status, leaving the caller to check isSuccessful.
     */
    @GET("/api/auth/refreshtoken?response_type=id_token")
    suspend fun refreshToken(): Response<RefreshToken>
}

fun getPortalApiService(): PortalApiService {
    return Retrofit
        .Builder().apply {
            baseUrl(BackendHost.of("https://authcommon.hrportal.example/api/"))
            addConverterFactory(ScalarsConverterFactory.create())
            addConverterFactory(getDefaultGsonConverterFactory())
            addCallAdapterFactory(FlowCallAdapterFactory())
            client(getPortalClient())
        }.build().create(PortalApiService::class.java)
}
