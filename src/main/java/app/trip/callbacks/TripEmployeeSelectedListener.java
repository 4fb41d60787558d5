/*
 * Runs when an applicant is picked on the trip form. It stores the employee id, reloads the trip
 * type choices, and then branches on whether the pick equals the employee id saved in preferences.
 * For a different employee, smart working mode is turned off and the trip type is forced to
 * official business. For the same employee, smart working mode is turned on and the fragment
 * rebuilds its form data, listeners and view.
 */
package app.trip.callbacks;

import com.syvaro.skytube.TubeApp;
import com.syvaro.skytube.ta.model.TAApplyFormSummaryFilter;
import com.syvaro.skytube.ui.trip.TripFragment;
import com.syvaro.skytube.view.ApplicantFormFieldTextView;
import com.syvaro.skytube.view.SingleChoiceFormFieldView;

import kotlin.jvm.internal.Intrinsics;

public final class TripEmployeeSelectedListener implements ApplicantFormFieldTextView.SelectedListener {
    public final TripFragment fragment;
    
    @Override
    public final void onSelected(TAApplyFormSummaryFilter.FilterEmployeeInfo employeeInfo) {
        TripFragment.FormData formData = this.fragment.formData;
        Intrinsics.checkNotNull(formData);
        Intrinsics.checkNotNullExpressionValue(employeeInfo, "employeeInfo");
        formData.employeeId = employeeInfo.getEmployeeId();
        SingleChoiceFormFieldView applyTypeField = this.fragment.applyTypeField;
        Intrinsics.checkNotNull(applyTypeField);
        // setItems runs after employeeId is stored, so getTripTypeItems runs with the new id
        // already in the form data.
        applyTypeField.setItems(this.fragment.getTripTypeItems());
        formData = this.fragment.formData;
        Intrinsics.checkNotNull(formData);
        // areEqual treats two null ids as equal, so a null id on both sides takes the else branch.
        if (!Intrinsics.areEqual(formData.employeeId, TubeApp.Companion.getPreferencesHelper().getEmployeeId())) {
            this.fragment.setSmartWorkingMode(false);
            TripFragment.FormData formData2 = this.fragment.formData;
            Intrinsics.checkNotNull(formData2);
            // The forced type is built from the fragment's context; the field's value is then set
            // from formData.tripType so it shows that same item.
            formData2.setTripType(new TripFragment.TripTypeItem(this.fragment.getContext(), TripFragment.TripFormType.OFFICIAL_BUSINESS));
            SingleChoiceFormFieldView applyTypeField2 = this.fragment.applyTypeField;
            Intrinsics.checkNotNull(applyTypeField2);
            TripFragment.FormData formData3 = this.fragment.formData;
            Intrinsics.checkNotNull(formData3);
            applyTypeField2.setValue(formData3.tripType);
        } else {
            this.fragment.setSmartWorkingMode(true);
            // These three calls run in this order, so bindListeners and updateView run after
            // initFormData has rebuilt the form data.
            this.fragment.initFormData();
            this.fragment.bindListeners();
            this.fragment.updateView();
        }
    }
    
    public TripEmployeeSelectedListener(TripFragment fragment) {
        this.fragment = fragment;
    }
}
