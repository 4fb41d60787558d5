/*
 * Unwraps each Retrofit response from the order-pass call into its raw ResponseBody. A null body
 * makes !! throw out of collect.
 */
package com.syvaro.skytube.ui.newsCenter.ordering

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response as w
import okhttp3.ResponseBody

class OrderPassBodyFlow(
    private val upstream: Flow<w<ResponseBody>>
) : Flow<ResponseBody> {
    override suspend fun collect(
        collector: FlowCollector<ResponseBody>
    ) {
        upstream.collect { collector.emit(it.body()!!) }
    }
}
