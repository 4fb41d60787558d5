/*
 * Puts the profile's free-text content into the fragment's edit box when the request succeeds.
 * Failures are ignored, and no network toast is shown.
 */
package app.profile.callbacks

import android.text.TextUtils
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.syvaro.skytube.controller.APICallbackFactory
import com.syvaro.skytube.model.Profile
import com.syvaro.skytube.ui.profile.ProfileFragment

class ProfileContentCallback(
    private val profileFragment: ProfileFragment,
    fragment: Fragment
) : APICallbackFactory.SimpleRequestCallback<Profile.Content>(fragment) {

    override fun autoShowNetworkFailedToast(): Boolean {
        return false
    }

    override fun onSuccess(data: Profile.Content?) {
        val profileContent = data as Profile.Content?
        var content = profileContent?.content
        // Null or empty content leaves the box untouched. The literal text "null" is treated as
        // blank: the box is cleared, but originalContent is not updated and the box is not made
        // clickable.
        if (!TextUtils.isEmpty(content)) {
            if ("null".contentEquals(content)) {
                content = ""
            } else {
                // originalContent holds the same text that is written into the box below.
                profileFragment.originalContent = content.toString()
                val contentEdit: EditText? = profileFragment.contentEdit
                contentEdit?.isClickable = true
            }

            profileFragment.contentEdit?.setText(content)
        }
    }

    override fun onFailure(message: String) {
    }
}
