/*
 * Adapts a flow of Retrofit responses into a flow of their bodies, cast to
 * GeneralSuccessResponse<DashboardPermission>, emitting one value per upstream response.
 */
package com.syvaro.skytube.ui.home

import com.syvaro.skytube.data.model.DashboardPermission
import com.syvaro.skytube.data.model.GeneralSuccessResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import retrofit2.Response

internal class DashboardPermissionFlow(
    private val upstream: Flow<Response<*>>,
) : Flow<GeneralSuccessResponse<DashboardPermission>?> {
    override suspend fun collect(collector: FlowCollector<GeneralSuccessResponse<DashboardPermission>?>) {
        // Retrofit's body() is null for unsuccessful responses, so those reach downstream as null
        // rather than being skipped.
        upstream.collect { collector.emit(it.body() as GeneralSuccessResponse<DashboardPermission>?) }
    }
}
