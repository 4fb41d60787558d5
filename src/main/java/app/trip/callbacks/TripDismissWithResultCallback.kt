/*
 * On success, closes the loading dialog and shows a submitted message. When the user dismisses it,
 * the callback reports RESULT_OK with no data to the target fragment under its request code, then
 * navigates back. Failures go through the fragment's shared error helper.
 */
package app.trip.callbacks

import android.app.Activity
import androidx.fragment.app.Fragment
import com.syvaro.skytube.R
import com.syvaro.skytube.controller.APICallbackFactory
import com.syvaro.skytube.ui.trip.TripFragment
import com.syvaro.skytube.utils.DialogUtils

class TripDismissWithResultCallback(private val tripFragment: TripFragment, fragment: Fragment) :
    APICallbackFactory.SimpleCallback(fragment) {

    override fun onSuccess(action: Int, data: Any) {
        tripFragment.dismissLoadDialog()
        // targetFragment must be set, or the !! in the dismiss listener throws. The result is
        // delivered before navigating back, so the target receives it first.
        DialogUtils.showMessageOnlyDialog(
            tripFragment.context,
            R.string.SH_SuccessfullySubmitted
        ) { _, _ ->
            tripFragment.targetFragment!!.onActivityResult(tripFragment.targetRequestCode, Activity.RESULT_OK, null)
            tripFragment.onBackPressed()
        }
    }

    override fun onFailure(action: Int, message: String) = TripFragment.showErrorMessage(tripFragment, message)
}
