package com.syvaro.skytube.api.errorHandler

import com.syvaro.skytube.model.ErrorLogger
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The handler the API calls are launched with: an uncaught exception of the coroutine (a network
 * failure, a body that can't be parsed) is logged instead of crashing the app.
 */
val defaultCoroutineExceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
    ErrorLogger.logError(throwable)
}

/** The same, and then {@code onFailed} runs so the caller can show the failure. */
fun defaultCoroutineExceptionHandler(onFailed: () -> Unit): CoroutineExceptionHandler =
    CoroutineExceptionHandler { _, throwable ->
        ErrorLogger.logError(throwable)
        onFailed()
    }
