/*
 * Coroutine exception handler bound to the key given at construction. On any uncaught exception it
 * sets the view model's loading value to false, and nothing else happens with the exception.
 */
package app.news.department

import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class NewsDepartmentErrorHandlerThird(
        key: CoroutineContext.Key<*>,
        private val viewModel: NewsDepartmentViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.loading.value = false
    }
}
