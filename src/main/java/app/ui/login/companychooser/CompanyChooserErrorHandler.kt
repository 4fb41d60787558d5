/*
 * Coroutine exception handler that reacts to any uncaught exception by calling the view model's
 * onCancelVerify and ignores the exception itself. The caller chooses the context key it is stored
 * under.
 */
package app.ui.login.companychooser

import com.syvaro.skytube.ui.login.companyChooser.CompanyChooserViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class CompanyChooserErrorHandler(key: CoroutineContext.Key<*>,
private val viewModel: CompanyChooserViewModel
): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.onCancelVerify()
    }
}
