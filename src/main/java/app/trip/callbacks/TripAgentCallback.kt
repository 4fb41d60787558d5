/*
 * Applies the agent lookup result to the trip fragment's form data and then refreshes the view.
 * The explanation text and the required-star flag are always set. The agent, the acting-signed
 * choice and the deputy form types are set only when the form's send type has ordinal 0. Failures
 * go through the fragment's shared error display, and no network toast is shown.
 */
package app.trip.callbacks

import androidx.fragment.app.Fragment
import com.syvaro.skytube.controller.APICallbackFactory
import com.syvaro.skytube.model.Employee
import com.syvaro.skytube.ta.model.BeforeAgent
import com.syvaro.skytube.ta.utils.ActingSignedHelper
import com.syvaro.skytube.ui.trip.TripFragment

class TripAgentCallback(private val tripFragment: TripFragment, fragment: Fragment) :
    APICallbackFactory.SimpleRequestCallback<BeforeAgent>(fragment) {

    override fun autoShowNetworkFailedToast(): Boolean {
        return false
    }

    override fun onSuccess(data: BeforeAgent?) {
        // This cast throws if success arrives with null data.
        val beforeAgent = data as BeforeAgent
        tripFragment.dismissLoadDialog()
        // formData must be set before this callback runs; each !! throws otherwise.
        tripFragment.formData!!.explanation = beforeAgent.description
        tripFragment.formData!!.showStar = beforeAgent.isRequiredAgent
        // Agent details only apply to the first send type
        when (tripFragment.formData!!.sendType?.ordinal) {
            // A null sendType gives a null ordinal and matches no branch, so the agent fields keep
            // their earlier values.
            0 -> {
                // A missing agentId clears any agent chosen earlier rather than keeping it.
                tripFragment.formData!!.agent = if (beforeAgent.agentId == null) null else Employee(beforeAgent.agentId, beforeAgent.agentName)
                tripFragment.formData!!.actingSigned = ActingSignedHelper.ActingSignedItem.newInstance(tripFragment.requireContext(), beforeAgent.isAgentSign)
                tripFragment.formData!!.actingSignedTypes = ActingSignedHelper.ActingSignedFormTypeItem.newInstances(tripFragment.requireContext(), beforeAgent.deputyFormTypes)
            }
        }
        tripFragment.updateView()
    }

    override fun onFailure(message: String) = TripFragment.showErrorMessage(tripFragment, message)
}
