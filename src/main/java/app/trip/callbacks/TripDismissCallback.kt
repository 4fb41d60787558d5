/*
 * On success, closes the loading dialog and shows a submitted message; dismissing that message
 * navigates back. On failure, shows the message through the fragment's shared error helper.
 */
package app.trip.callbacks

import androidx.fragment.app.Fragment
import com.syvaro.skytube.R
import com.syvaro.skytube.controller.APICallbackFactory
import com.syvaro.skytube.ui.trip.TripFragment
import com.syvaro.skytube.utils.DialogUtils

class TripDismissCallback(private val tripFragment: TripFragment, fragment: Fragment) :
    APICallbackFactory.SimpleCallback(fragment) {

    override fun onSuccess(action: Int, data: Any) {
        tripFragment.dismissLoadDialog()
        // Back navigation waits until the user dismisses this dialog.
        DialogUtils.showMessageOnlyDialog(
            tripFragment.context,
            R.string.SH_SuccessfullySubmitted
        ) { _, _ -> tripFragment.onBackPressed() }
    }

    override fun onFailure(action: Int, message: String) {
        TripFragment.showErrorMessage(tripFragment, message)
    }
}
