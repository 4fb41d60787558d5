/*
 * A cold Flow: each collect call runs the source flow through a new ReadAllMapCollector.
 * Downstream therefore receives only each response body.
 */
package com.syvaro.skytube.ui.newsCenter

import com.syvaro.skytube.data.model.GeneralSuccessResponse

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import retrofit2.Response as w

//! レスポンス本体だけを流す
class ReadAllFlow (
        private val source:  Flow<w<Any>>
) : Flow<GeneralSuccessResponse<Unit>?> {
    override suspend fun collect(collector:  FlowCollector<GeneralSuccessResponse<Unit>?>) {
        source.collect(ReadAllMapCollector(
            collector, this))
    }
}
