/*
 * Coroutine exception handler that answers every uncaught exception by calling onCancelVerify on
 * the view model, without looking at the exception or context. The constructor's key decides its
 * context slot.
 */
package app.ui.login.companychooser

import com.syvaro.skytube.ui.login.companyChooser.CompanyChooserViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class CompanyChooserErrorNotifier(key: CoroutineContext.Key<*>,
private val viewModel: CompanyChooserViewModel
): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.onCancelVerify()
    }
}
