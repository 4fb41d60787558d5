/*
 * A CoroutineExceptionHandler stored under the supplied key. It reacts to any uncaught exception
 * by setting viewModel.loading.value to false. The exception itself is ignored and not passed on.
 */
package app.news.department

import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class NewsDepartmentErrorHandlerSecond(
        key: CoroutineContext.Key<*>,
        private val viewModel: NewsDepartmentViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.loading.value = false
    }
}
