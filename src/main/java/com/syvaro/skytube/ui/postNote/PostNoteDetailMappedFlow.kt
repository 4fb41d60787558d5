/*
 * Turns a flow of Retrofit responses into a flow of their bodies: collecting it collects the
 * source once, and PostNoteDetailMappedCollector emits each body() downstream.
 */
package com.syvaro.skytube.ui.postNote

import com.syvaro.skytube.data.model.GeneralSuccessResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response as w

class PostNoteDetailMappedFlow(
    private val source: Flow<w<GeneralSuccessResponse<Unit>>>,
) : Flow<GeneralSuccessResponse<Unit>?> {
    override suspend fun collect(collector: FlowCollector<GeneralSuccessResponse<Unit>?>) {
        source.collect(PostNoteDetailMappedCollector(collector))
    }
}
