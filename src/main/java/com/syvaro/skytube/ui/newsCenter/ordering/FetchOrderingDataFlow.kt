/*
 * Turns a flow of wrapped success responses into a flow of their Ordering payloads. It emits one
 * Ordering for each upstream response, in the same order.
 */
package com.syvaro.skytube.ui.newsCenter.ordering

import com.syvaro.skytube.data.model.GeneralSuccessResponse
import com.syvaro.skytube.data.model.Ordering
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FetchOrderingDataFlow(
    private val upstream: Flow<GeneralSuccessResponse<Ordering>>
) : Flow<Ordering> {
    override suspend fun collect(
        collector: FlowCollector<Ordering>
    ) {
        upstream.collect { collector.emit(it.data) }
    }
}
