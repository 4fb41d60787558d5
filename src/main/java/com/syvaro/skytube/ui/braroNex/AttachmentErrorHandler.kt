/*
 * Wraps an error callback so flow code can call it as a suspending operator.
 */
package com.syvaro.skytube.ui.braroNex

import com.syvaro.skytube.data.model.GeneralErrorResponse

class AttachmentErrorHandler(private val onError: (GeneralErrorResponse) -> Unit) {
    suspend operator fun invoke(value: GeneralErrorResponse) {
        onError(value)
    }
}
