/*
 * Maps each upstream Retrofit response to its body cast as GeneralSuccessResponse<GlobalConfigs>,
 * emitting in upstream order; a response whose body() is null, as for unsuccessful calls, is
 * emitted as null.
 */
package com.syvaro.skytube.ui.home

import com.syvaro.skytube.data.model.GeneralSuccessResponse
import com.syvaro.skytube.data.model.GlobalConfigs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import retrofit2.Response

internal class GlobalConfigsFlow(
    private val upstream: Flow<Response<*>>,
) : Flow<GeneralSuccessResponse<GlobalConfigs>?> {
    override suspend fun collect(collector: FlowCollector<GeneralSuccessResponse<GlobalConfigs>?>) {
        upstream.collect { collector.emit(it.body() as GeneralSuccessResponse<GlobalConfigs>?) }
    }
}
