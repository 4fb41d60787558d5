/*
 * Wraps a body callback so it can be invoked as a suspending operator.
 */
package com.syvaro.skytube.ui.braroNex

import okhttp3.ResponseBody

class AttachmentBodyHandler(private val onResponse: (ResponseBody) -> Unit) {
    suspend operator fun invoke(body: ResponseBody) {
        onResponse(body)
    }
}
