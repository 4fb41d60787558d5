/*
 * Handles the reply to a profile submission. Every outcome closes the fragment's loading dialog.
 * Success then shows a short toast, a server failure shows its message in a dialog with no button
 * action, and a network failure only closes the dialog.
 */
package app.profile.callbacks

import android.widget.Toast
import androidx.fragment.app.Fragment
import com.syvaro.skytube.R
import com.syvaro.skytube.controller.APICallbackFactory
import com.syvaro.skytube.controller.SimpleAPIClient
import com.syvaro.skytube.ui.profile.ProfileFragment
import com.syvaro.skytube.utils.DialogUtils

class ProfileSubmitCallback(private val profileFragment: ProfileFragment, fragment: Fragment) :
    APICallbackFactory.SimpleRequestCallback<Any>(fragment) {

    override fun onSuccess(data: Any?) {
        val response = data as SimpleAPIClient.EmptyResponse?
        profileFragment.dismissLoadDialog()
        Toast.makeText(profileFragment.activity, R.string.SH_SuccessfullySubmitted, Toast.LENGTH_SHORT).show()
    }

    override fun onFailure(message: String) {
        profileFragment.dismissLoadDialog()
        DialogUtils.showMessageOnlyDialog(
            profileFragment.context,
            message,
            null
        )
    }

    /**
     * Overridden so that a lost connection does not leave the loading dialog open on screen.
     */
    override fun onNetworkFailed() {
        profileFragment.dismissLoadDialog()
    }
}
