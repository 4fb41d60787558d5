/*
 * Adapts a flow of Retrofit responses into a flow of their bodies, subscribing upstream only when
 * this flow is collected.
 */
package com.syvaro.skytube.ui.braroNex

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response as w
import okhttp3.ResponseBody

// Emits the body of each upstream response.
class AttachmentMappedFlow(private val upstream: Flow<w<ResponseBody>>) : Flow<ResponseBody?> {
    override suspend fun collect(collector: FlowCollector<ResponseBody?>) {
        upstream.collect(object : FlowCollector<w<ResponseBody>> {
            override suspend fun emit(value: w<ResponseBody>) {
                // Retrofit gives a null body for unsuccessful responses, so this can emit null.
                collector.emit(value.body())
            }
        })
    }
}
