/*
 * Turns a flow of Retrofit responses into a flow of language list responses by casting each body
 * and emitting it in upstream order. Its items match the argument type of applyLanguages, which
 * stores the list and selects the current language.
 */
package com.syvaro.skytube.ui.setting

import com.syvaro.skytube.data.model.AvailableLanguages
import com.syvaro.skytube.data.model.GeneralSuccessResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

class RefreshLanguageFlow(
    private val upstream: Flow<Response<*>>,
): Flow<GeneralSuccessResponse<AvailableLanguages>> {
    override suspend fun collect(collector: FlowCollector<GeneralSuccessResponse<AvailableLanguages>>) {
        upstream.collect { item -> collector.emit(item.body() as GeneralSuccessResponse<AvailableLanguages>) }
    }
}
