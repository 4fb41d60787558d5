/*
 * Declares one endpoint that returns the payroll notice message count wrapped in
 * GeneralSuccessResponse<Int>, and builds its Retrofit client on the portal HTTP client.
 */
package com.syvaro.skytube.api

import com.syvaro.skytube.api.adapter.FlowCallAdapterFactory
import com.syvaro.skytube.api.converter.getDefaultGsonConverterFactory
import com.syvaro.skytube.api.httpClient.getPortalClient
import com.syvaro.skytube.data.model.GeneralSuccessResponse
import kotlinx.coroutines.flow.Flow
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET

interface PayrollApiService {

    @GET("/api/PayrollNotices/MessageCount")
    fun getPRUnReadCount(): Flow<Response<GeneralSuccessResponse<Int>>>

}

/**
 * Every call builds a new Retrofit. The converter and adapter setup matches the other services, so
 * only the base host and the HTTP client differ.
 */
fun getPayrollApiService(): PayrollApiService {
    return Retrofit
        .Builder().apply {
            baseUrl(BackendHost.of("https://py.hrportal.example/api/"))
            addConverterFactory(ScalarsConverterFactory.create())
            addConverterFactory(getDefaultGsonConverterFactory())
            addCallAdapterFactory(FlowCallAdapterFactory())
            client(getPortalClient())
        }.build().create(PayrollApiService::class.java)
}
