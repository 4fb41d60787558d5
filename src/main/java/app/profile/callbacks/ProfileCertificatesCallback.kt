/*
 * Fills the profile fragment's certificate list from a request result. Both success and failure
 * mark certificates as loaded, clear the list and redraw the school and certificate layout, so
 * after a failure the fragment shows an empty list. The automatic network-failure toast is turned
 * off.
 */
package app.profile.callbacks

import androidx.fragment.app.Fragment
import com.syvaro.skytube.controller.APICallbackFactory
import com.syvaro.skytube.model.Profile
import com.syvaro.skytube.ui.profile.ProfileFragment

class ProfileCertificatesCallback(
    private val profileFragment: ProfileFragment,
    fragment: Fragment
) : APICallbackFactory.SimpleRequestCallback<Profile.Certificates>(fragment) {

    override fun autoShowNetworkFailedToast(): Boolean {
        return false
    }

    override fun onSuccess(data: Profile.Certificates?) {
        val certificates = data as Profile.Certificates?

        profileFragment.certificatesLoaded = true
        // Clearing first stops a repeated load from adding duplicate entries. Null data leaves the
        // list empty but still marked as loaded.
        profileFragment.certificates.clear()

        if (certificates != null) {
            profileFragment.certificates.addAll(certificates)
        }

        profileFragment.setSchoolCertificateLayout()
    }

    override fun onFailure(message: String) {
        profileFragment.certificatesLoaded = true
        profileFragment.certificates.clear()
        profileFragment.setSchoolCertificateLayout()
    }
}
