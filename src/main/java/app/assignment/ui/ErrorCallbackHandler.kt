/*
 * A coroutine exception handler that ignores the exception and its context and only runs the given
 * callback. The context key is supplied by the caller.
 */
package app.assignment.ui

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ErrorCallbackHandler(key: CoroutineContext.Key<*>, val callback: () -> Unit) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        callback.invoke()
    }
}
