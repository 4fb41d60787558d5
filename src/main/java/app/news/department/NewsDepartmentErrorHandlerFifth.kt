/*
 * Coroutine exception handler registered under the given context key. For every uncaught exception
 * it only sets the news department view model's loading value to false, then drops the exception.
 */
package app.news.department

import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class NewsDepartmentErrorHandlerFifth(
        key: CoroutineContext.Key<*>,
        private val viewModel: NewsDepartmentViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.loading.value = false
    }
}
