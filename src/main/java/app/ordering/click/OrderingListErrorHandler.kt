/*
 * Coroutine exception handler for the ordering list work. It clears the view model's loading flag
 * on any failure and does not use the exception.
 */
package app.ordering.click

import com.syvaro.skytube.ui.newsCenter.ordering.OrderingViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class OrderingListErrorHandler(
    key: CoroutineContext.Key<*>,
    private val viewModel: OrderingViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Assigning LiveData's value requires the main thread, so the failing coroutine must run
     * there.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Update the view model loading live data
        viewModel.loading.value = false
    }
}
