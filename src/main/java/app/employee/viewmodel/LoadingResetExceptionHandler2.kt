/*
 * Coroutine exception handler, registered under a key the caller gives. On an uncaught coroutine
 * exception it resets the view model's isLoading to false, without rethrowing or logging.
 */
package app.employee.viewmodel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class LoadingResetExceptionHandler2(
    key: CoroutineContext.Key<*>,
    private val viewModel: EmployeeListViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // LiveData.setValue must run on the main thread, so this throws if the failing coroutine
        // ran elsewhere.
        viewModel.isLoading.value = false
    }

}
