/*
 * A coroutine exception handler that ignores the exception and its context and just runs onFailed,
 * registered under whatever key the caller passes.
 */
package com.syvaro.skytube.ui.assignment

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class FailureHandler(
    key: CoroutineContext.Key<CoroutineExceptionHandler>,
    private val onFailed: () -> Unit
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        onFailed()
    }

}
