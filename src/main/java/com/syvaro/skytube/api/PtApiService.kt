/*
 * Declares read-only endpoints for time scales, employee attendance settings, global configs,
 * module role employees and the check-in punch type, and builds their Retrofit client on the
 * portal HTTP client. Four of them return Flows through FlowCallAdapterFactory. getPunchType is a
 * suspend call that returns its Response directly, without the GeneralSuccessResponse wrapper.
 */
package com.syvaro.skytube.api

import com.syvaro.skytube.api.adapter.FlowCallAdapterFactory
import com.syvaro.skytube.api.converter.getDefaultGsonConverterFactory
import com.syvaro.skytube.api.httpClient.getPortalClient
import com.syvaro.skytube.data.model.GeneralSuccessResponse
import com.syvaro.skytube.data.model.GlobalConfigs
import com.syvaro.skytube.data.model.TAEmployeeAttendanceSettings
import com.syvaro.skytube.data.model.TAEmployeeRole
import com.syvaro.skytube.data.model.TimeScale
import com.syvaro.skytube.ta.model.response.TAPunchedTypeResponse
import kotlinx.coroutines.flow.Flow
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

interface PtApiService {
    @GET("/api/timeScales")
    fun fetchTimeScale(
    ): Flow<Response<GeneralSuccessResponse<List<TimeScale>?>>>

    /**
     * GetDayStartTime defaults to true, so callers that pass nothing still request it. Passing
     * false sends GetDayStartTime=false rather than omitting the parameter.
     */
    @GET("/api/EmployeeAttendanceSettings")
    fun getEmployeeAttendanceSettings(
        @Query("GetDayStartTime") get: Boolean = true,
    ): Flow<Response<GeneralSuccessResponse<TAEmployeeAttendanceSettings>>>

    @GET("/api/GlobalConfigs")
    fun getGlobalConfigs(
    ): Flow<Response<GeneralSuccessResponse<GlobalConfigs>>>

    @GET("/api/ModuleRoleEmployees")
    fun getEmployeeRole(
    ): Flow<Response<GeneralSuccessResponse<TAEmployeeRole>>>

    @GET("/api/checkin/punchedType")
    suspend fun getPunchType(
    ): Response<TAPunchedTypeResponse>
}
fun getPtApiService(): PtApiService {
    return Retrofit
        .Builder().apply {
            baseUrl(BackendHost.of("https://pt.hrportal.example/api/"))
            addConverterFactory(ScalarsConverterFactory.create())
            addConverterFactory(getDefaultGsonConverterFactory())
            addCallAdapterFactory(FlowCallAdapterFactory())
            client(getPortalClient())
        }.build().create(PtApiService::class.java)
}
