/*
 * Adapts a collector of nullable responses to receive Retrofit responses, emitting each response's
 * body(), which is null for unsuccessful HTTP responses.
 */
package com.syvaro.skytube.ui.postNote

import com.syvaro.skytube.data.model.GeneralSuccessResponse
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response as w

class PostNoteDetailMappedCollector(
    private val collector: FlowCollector<GeneralSuccessResponse<Unit>?>,
) : FlowCollector<w<GeneralSuccessResponse<Unit>>> {
    override suspend fun emit(value: w<GeneralSuccessResponse<Unit>>) {
        collector.emit(value.body())
    }
}
