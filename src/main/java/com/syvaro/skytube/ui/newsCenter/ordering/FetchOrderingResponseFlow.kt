/*
 * Unwraps each Retrofit response from upstream into its body and re-emits it, in order.
 * FetchOrderingDataFlow wraps this flow.
 */
package com.syvaro.skytube.ui.newsCenter.ordering

import com.syvaro.skytube.data.model.GeneralSuccessResponse
import com.syvaro.skytube.data.model.Ordering
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response as w

class FetchOrderingResponseFlow(
    private val upstream: Flow<w<GeneralSuccessResponse<Ordering>>>
) : Flow<GeneralSuccessResponse<Ordering>> {
    override suspend fun collect(
        collector: FlowCollector<GeneralSuccessResponse<Ordering>>
    ) {
        // body() is null for a response without a body, such as a non-2xx status, and !! then
        // throws NullPointerException out of collect.
        upstream.collect { collector.emit(it.body()!!) }
    }
}
