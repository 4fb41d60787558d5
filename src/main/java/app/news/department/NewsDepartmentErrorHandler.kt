/*
 * A coroutine exception handler placed in the context under the key passed in. When any uncaught
 * exception reaches it, it sets viewModel.loading.value to false. It does not log or rethrow the
 * exception.
 */
package app.news.department

import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class NewsDepartmentErrorHandler(
        key: CoroutineContext.Key<*>,
        private val viewModel: NewsDepartmentViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.loading.value = false
    }
}
