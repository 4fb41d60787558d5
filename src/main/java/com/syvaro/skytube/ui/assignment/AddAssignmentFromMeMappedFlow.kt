/*
 * Exposes a flow of Retrofit responses as a flow of their bodies: each collect collects the source
 * once, wrapping the caller's collector in AddAssignmentFromMeMappedCollector.
 */
package com.syvaro.skytube.ui.assignment

import com.syvaro.skytube.data.model.GeneralSuccessResponse
import kotlinx.coroutines.flow.Flow
import retrofit2.Response as w

class AddAssignmentFromMeMappedFlow(
    private val sourceFlow: Flow<w<GeneralSuccessResponse<String>>>
) : Flow<GeneralSuccessResponse<String>?> {
    override suspend fun collect(
        collector: kotlinx.coroutines.flow.FlowCollector<GeneralSuccessResponse<String>?>
    ) {
        sourceFlow.collect(AddAssignmentFromMeMappedCollector(collector, this))
    }
}
