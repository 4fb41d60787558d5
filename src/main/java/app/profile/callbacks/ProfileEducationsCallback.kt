/*
 * Fills the profile fragment's education list from a request result. Both success and failure mark
 * educations as loaded, clear the list and redraw the school and certificate layout, so after a
 * failure the list is empty. The automatic network-failure toast is turned off.
 */
package app.profile.callbacks

import androidx.fragment.app.Fragment
import com.syvaro.skytube.controller.APICallbackFactory
import com.syvaro.skytube.model.Profile
import com.syvaro.skytube.ui.profile.ProfileFragment

class ProfileEducationsCallback(
    private val profileFragment: ProfileFragment,
    fragment: Fragment
) : APICallbackFactory.SimpleRequestCallback<Profile.Educations>(fragment) {

    override fun autoShowNetworkFailedToast(): Boolean {
        return false
    }

    override fun onSuccess(data: Profile.Educations?) {
        val educations = data as Profile.Educations?

        profileFragment.educationsLoaded = true
        // Clearing first stops a repeated load from adding duplicate entries. Null data leaves the
        // list empty.
        profileFragment.educations.clear()

        if (educations != null) {
            profileFragment.educations.addAll(educations)
        }

        profileFragment.setSchoolCertificateLayout()
    }

    override fun onFailure(message: String) {
        profileFragment.educationsLoaded = true
        profileFragment.educations.clear()
        profileFragment.setSchoolCertificateLayout()
    }
}
