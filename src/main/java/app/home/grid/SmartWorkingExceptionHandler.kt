/*
 * Coroutine exception handler for the smart working request. On any uncaught failure it writes
 * true under PTGlobalConfigs.TAG_SMART_WORKING through the HomeViewModel's preferencesHelper. The
 * exception is neither rethrown nor logged.
 */
package app.home.grid

import com.syvaro.skytube.ta.model.PTGlobalConfigs
import com.syvaro.skytube.ui.home.HomeViewModel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class SmartWorkingExceptionHandler(key: CoroutineContext.Key<*>, val viewModel: HomeViewModel)
    : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // set smart working is failed
        viewModel.preferencesHelper.putBoolean(PTGlobalConfigs.TAG_SMART_WORKING, true)
    }
}
