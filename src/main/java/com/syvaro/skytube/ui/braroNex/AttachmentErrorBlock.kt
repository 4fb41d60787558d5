/*
 * Shows an API error as a long toast, using the fragment's context and the string form of the
 * response's error.
 */
package com.syvaro.skytube.ui.braroNex

import android.widget.Toast
import com.syvaro.skytube.data.model.GeneralErrorResponse

class AttachmentErrorBlock(private val fragment: BraroNexDetailFragment) : (GeneralErrorResponse) -> Unit {
    override fun invoke(response: GeneralErrorResponse) {
        Toast.makeText(fragment.context, response.error.toString(), Toast.LENGTH_LONG).show()
    }
}
