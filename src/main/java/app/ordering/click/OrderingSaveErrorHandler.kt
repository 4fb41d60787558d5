/*
 * Coroutine exception handler for saving ordering data. On any failure it only clears the view
 * model's loading flag, whatever the exception was.
 */
package app.ordering.click

import com.syvaro.skytube.ui.newsCenter.ordering.OrderingViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class OrderingSaveErrorHandler(
    key: CoroutineContext.Key<*>,
    private val viewModel: OrderingViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * LiveData's value setter requires the main thread, so the coroutine this handles must fail
     * there.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Update the view model loading live data
        viewModel.loading.value = false
    }
}
