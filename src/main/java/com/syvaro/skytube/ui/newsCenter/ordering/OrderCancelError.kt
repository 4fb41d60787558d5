/*
 * Handles a failed cancel by passing the error response to the caller's handler and then clearing
 * the view model's loading flag, so the handler still sees loading as true.
 */
package com.syvaro.skytube.ui.newsCenter.ordering

import com.syvaro.skytube.data.model.GeneralErrorResponse

class OrderCancelError(
    private val viewModel: OrderingViewModel,
    private val onError: (error: GeneralErrorResponse) -> Unit
) {
    operator fun invoke(
        response: GeneralErrorResponse
    ) {
        onError.invoke(response)
        viewModel.loading.value = false
    }
}
