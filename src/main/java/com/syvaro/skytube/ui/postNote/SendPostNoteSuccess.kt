/*
 * Ends a successful send: it hides the loading dialog, clears isSubmitting, then shows the success
 * dialog.
 */
package com.syvaro.skytube.ui.postNote

inline class SendPostNoteSuccess(
    val viewModel: AddPostNoteViewModel
){
    inline operator fun invoke() {
        viewModel.dismissLoadDialog()
        viewModel.isSubmitting = false
        viewModel.showSuccessfullySubmittedDialog()
    }
}
