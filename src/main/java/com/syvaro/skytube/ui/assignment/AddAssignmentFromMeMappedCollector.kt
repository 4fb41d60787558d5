/*
 * Unwraps each Retrofit Response into its body and passes it to the downstream collector; failed
 * responses, whose body is null, are forwarded as null.
 */
package com.syvaro.skytube.ui.assignment

import com.syvaro.skytube.data.model.GeneralSuccessResponse
import retrofit2.Response as w

class AddAssignmentFromMeMappedCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<GeneralSuccessResponse<String>?>,
    private val flow: AddAssignmentFromMeMappedFlow
) : kotlinx.coroutines.flow.FlowCollector<w<GeneralSuccessResponse<String>>> {
    override suspend fun emit(value: w<GeneralSuccessResponse<String>>) {
        collector.emit(value.body())
    }
}
