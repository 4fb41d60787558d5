/*
 * Handles uncaught coroutine exceptions under whatever key it is built with. Its only reaction is
 * to set viewModel.loading.value to false, so the exception is neither logged nor rethrown.
 */
package app.news.department

import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class NewsDepartmentErrorHandlerFourth(
        key: CoroutineContext.Key<*>,
        private val viewModel: NewsDepartmentViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.loading.value = false
    }
}
