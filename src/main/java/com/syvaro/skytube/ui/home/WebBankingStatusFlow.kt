/*
 * Emits, for each upstream Retrofit response, the WebBankingStatus found in its body's data field.
 */
package com.syvaro.skytube.ui.home

import com.syvaro.skytube.data.model.GeneralSuccessResponse
import com.syvaro.skytube.data.model.WebBankingStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import retrofit2.Response

internal class WebBankingStatusFlow(
    private val upstream: Flow<Response<*>>,
) : Flow<WebBankingStatus?> {
    override suspend fun collect(collector: FlowCollector<WebBankingStatus?>) {
        upstream.collect {
            // The ?. turns a null body into a null emission rather than an exception;
            // WebBankingStatusHandler replaces that null with WebBankingStatus().
            collector.emit((it.body() as GeneralSuccessResponse<*>?)?.data as WebBankingStatus?)
        }
    }
}
