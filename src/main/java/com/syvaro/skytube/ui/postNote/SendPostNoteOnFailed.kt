/*
 * A callable that ends a failed send by hiding the loading dialog and clearing isSubmitting on the
 * view model.
 */
package com.syvaro.skytube.ui.postNote

class SendPostNoteOnFailed(
    private val viewModel: AddPostNoteViewModel
): (() -> Unit){
    override operator fun invoke(): Unit {
        return kotlin.run {
            viewModel.dismissLoadDialog()
            viewModel.isSubmitting = false
        }
    }
}
