/*
 * Hides the loading dialog, shows the success dialog, then clears submitting.
 */
package com.syvaro.skytube.ui.assignment

suspend fun addAssignmentFromMeSuccess(viewModel: AddAssignmentViewModel) {
    viewModel.dismissLoadDialog()
    viewModel.showSuccessfullySubmittedDialog()
    viewModel.isSubmitting = false
}
