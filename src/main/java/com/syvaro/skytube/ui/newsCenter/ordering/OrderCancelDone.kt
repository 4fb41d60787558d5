/*
 * Finishes a successful cancel by running the caller's callback and then clearing the view model's
 * loading flag.
 */
package com.syvaro.skytube.ui.newsCenter.ordering

class OrderCancelDone(
    private val viewModel: OrderingViewModel,
    private val callback: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        callback.invoke()
        viewModel.loading.value = false
    }
}
