/*
 * Coroutine exception handler that sets the HomeViewModel's isLoading value to false when a
 * coroutine fails. The exception is neither rethrown nor logged.
 */
package app.home.grid

import com.syvaro.skytube.ui.home.HomeViewModel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class LoadingExceptionHandler(key: CoroutineContext.Key<*>, val viewModel: HomeViewModel)
    : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.isLoading.value = false
    }
}
