/*
 * Coroutine exception handler, registered under the key passed in, for the online registration
 * flow. Any uncaught exception makes it set the registration view model's mutableLoading value to
 * false. The exception is then discarded.
 */
package app.news.department

import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentRegistrationViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 線上報名: 自定義異常處理器
 */
class RegistrationErrorHandler(
        key: CoroutineContext.Key<*>,
        private val viewModel: NewsDepartmentRegistrationViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.mutableLoading.value = false
    }
}
