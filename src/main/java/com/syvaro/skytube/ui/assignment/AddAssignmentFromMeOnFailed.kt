/*
 * Failure callback that hides the loading dialog and clears the submitting flag.
 */
package com.syvaro.skytube.ui.assignment

class AddAssignmentFromMeOnFailed(private val viewModel: AddAssignmentViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.dismissLoadDialog()
        viewModel.isSubmitting = false
    }
}
