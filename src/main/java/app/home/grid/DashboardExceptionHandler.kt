/*
 * Coroutine exception handler for the dashboard load. On any uncaught failure it calls
 * GridItem.updateDashboardIsShow(false). The exception is neither rethrown nor logged, and the
 * caller supplies the context key.
 */
package app.home.grid

import com.syvaro.skytube.model.GridItem

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class DashboardExceptionHandler(key: CoroutineContext.Key<*>)
    : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
            // User FAILED to get dashboard
            GridItem.updateDashboardIsShow(false)
    }
}
