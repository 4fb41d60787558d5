/*
 * Wraps a flow of Retrofit responses so that collectors receive each response body as a success
 * response with no data payload.
 */
package com.syvaro.skytube.ui.setting

import com.syvaro.skytube.data.model.GeneralSuccessResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

class DeleteUserRegistrationFlow(
    private val upstream: Flow<Response<*>>
) : Flow<GeneralSuccessResponse<Unit>> {
    override suspend fun collect(collector: FlowCollector<GeneralSuccessResponse<Unit>>) {
        // Nothing runs until this flow is collected, and each upstream item yields exactly one
        // emission, in the same order.
        upstream.collect { item -> collector.emit(item.body() as GeneralSuccessResponse<Unit>) }
    }
}
