/*
 * Turns a flow of Retrofit responses to the send-note call into a flow of their nullable bodies.
 * It keeps no state. Each collect starts a new collection of the upstream flow through
 * SendPostNoteMapCollector.
 */
package com.syvaro.skytube.ui.postNote

import com.syvaro.skytube.data.model.GeneralSuccessResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response as w

class SendPostNoteMapFlow(private val upstream: Flow<w<GeneralSuccessResponse<Unit>>>) : Flow<GeneralSuccessResponse<Unit>?>{
    override suspend fun collect(collector: FlowCollector<GeneralSuccessResponse<Unit>?>) {
        upstream.collect(SendPostNoteMapCollector(collector, this))
    }
}
