/*
 * Registration exception handler, stored under the given context key. For every uncaught coroutine
 * exception it only resets mutableLoading on the registration view model to false, and nothing is
 * rethrown.
 */
package app.news.department

import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentRegistrationViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 線上報名: 自定義異常處理器
 */
class RegistrationErrorHandlerSecond(
        key: CoroutineContext.Key<*>,
        private val viewModel: NewsDepartmentRegistrationViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.mutableLoading.value = false
    }
}
