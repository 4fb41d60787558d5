/*
 * Callable object with an empty body, for any required () -> Unit callback.
 */
package com.syvaro.skytube.ui.login.verifyAccount

object VerifyAccountNoOp : () -> Unit {
    override fun invoke() {
    }
}
