/*
 * Coroutine exception handler for loading ordering data. On any failure it sets loading to false,
 * and the caller chooses the context key it occupies.
 */
package app.ordering.click

import com.syvaro.skytube.ui.newsCenter.ordering.OrderingViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class OrderingLoadErrorHandler(
    key: CoroutineContext.Key<*>,
    private val viewModel: OrderingViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * The exception is dropped. Because LiveData's value setter requires the main thread, the
     * guarded coroutine has to run there.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Update the view model loading live data
        viewModel.loading.value = false
    }
}
