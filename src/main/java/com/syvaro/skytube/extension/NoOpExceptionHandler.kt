/*
 * Supplies an exception handler that ignores every throwable it receives.
 */
package com.syvaro.skytube.extension

typealias OnExceptionHandler = (throwable: Throwable) -> Unit

object NoOpExceptionHandler : OnExceptionHandler {
    override fun invoke(throwable: Throwable) {
        // Do nothing
    }
}
