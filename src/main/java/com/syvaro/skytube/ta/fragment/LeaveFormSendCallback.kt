/*
 * Handles the results of API calls made for the leave form screen. For task 63 or 77 it dismisses
 * the loading dialog and shows a submitted message, and closing that message marks the scheduling
 * note as changed and goes back. Failures are passed to the fragment's apiFailure.
 */
package com.syvaro.skytube.ta.fragment

import androidx.fragment.app.Fragment
import com.syvaro.skytube.R
import com.syvaro.skytube.controller.APICallbackFactory
import com.syvaro.skytube.ta.model.BaseTAApplyFormRecordDetail
import com.syvaro.skytube.utils.DialogUtils

class LeaveFormSendCallback(private val fragment: TALeaveFormFragment, f: Fragment) :
    APICallbackFactory.SimpleCallback(f) {
    override fun onSuccess(task: Int, data: Any) {
        // Any other task code matches no branch, so a success for it does nothing.
        when (task) {
            63 -> {
                fragment.dismissLoadDialog()
                val msg = R.string.SH_SuccessfullySubmitted
                DialogUtils.showMessageOnlyDialog(
                    fragment.context,
                    msg
                ) { dialog, id ->
                    TASchedulingFragment.setNoteChanged(true)
                    // activity!! throws if the fragment is no longer attached when the dialog
                    // callback runs.
                    fragment.activity!!.onBackPressed()
                }
            }
            77 -> {
                // Only task 77 notifies the model before the message is shown. mModel must be set
                // by then, or the !! throws.
                val model: BaseTAApplyFormRecordDetail = fragment.mModel!!
                model.notifyChanged()
                fragment.dismissLoadDialog()
                val m = R.string.SH_SuccessfullySubmitted
                DialogUtils.showMessageOnlyDialog(
                    fragment.context,
                    m
                ) { dialog, id ->
                    TASchedulingFragment.setNoteChanged(true)
                    fragment.activity!!.onBackPressed()
                }
            }
        }
    }

    override fun onFailure(task: Int, message: String) {
        fragment.apiFailure(task, message)
    }
}
