/*
 * Runs when an acting-signed option is picked on the trip form. It clears the field's error mark,
 * stores the chosen item in the form data, and shows the acting-signed type field only while
 * isActingAllowed is true. If acting was not allowed before this pick and the new item allows it,
 * the type field is first given a fresh set of form type items.
 */
package app.trip.callbacks;

import android.view.ViewGroup;

import com.syvaro.skytube.ta.utils.ActingSignedHelper;
import com.syvaro.skytube.ui.trip.TripFragment;
import com.syvaro.skytube.utils.DialogUtils;
import com.syvaro.skytube.view.BaseFormFieldView;
import com.syvaro.skytube.view.MultipleChoiceFormFieldView;
import com.syvaro.skytube.view.SingleChoiceFormFieldView;

import kotlin.jvm.internal.Intrinsics;

public final class TripChoiceSelectedListener implements SingleChoiceFormFieldView.OnSelectedListener {
    public final TripFragment fragment;
    
    public TripChoiceSelectedListener(TripFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void OnSelected(DialogUtils.ChoiceItem choiceItem) {
        // The cast assumes this field only offers ActingSignedItem values; any other ChoiceItem
        // throws ClassCastException.
        ActingSignedHelper.ActingSignedItem actingSignedItem = (ActingSignedHelper.ActingSignedItem) choiceItem;
        BaseFormFieldView actingSignedField = this.fragment.actingSignedField;
        // actingSignedField and formData must be set on the fragment before the listener fires, or
        // checkNotNull throws.
        Intrinsics.checkNotNull(actingSignedField);
        actingSignedField.setWrong(false);
        TripFragment.FormData formData = this.fragment.formData;
        Intrinsics.checkNotNull(formData);
        // This check runs before the new item is stored in formData, so it sees the form state as
        // it was before this pick.
        if (!formData.isActingAllowed()) {
            Intrinsics.checkNotNullExpressionValue(actingSignedItem, "choiceItem");
            if (actingSignedItem.isAllow()) {
                MultipleChoiceFormFieldView multipleChoiceFormFieldView = this.fragment.actingSignedTypeField;
                if (multipleChoiceFormFieldView != null) {
                    // A missing type field is skipped here, but the visibility step below requires
                    // it to be non-null.
                    multipleChoiceFormFieldView.setValue(ActingSignedHelper.createFormTypeItems(this.fragment.getContext()));
                }
            }
        }
        formData = this.fragment.formData;
        Intrinsics.checkNotNull(formData);
        formData.actingSigned = actingSignedItem;
        ViewGroup viewGroup = this.fragment.actingSignedTypeField;
        Intrinsics.checkNotNull(viewGroup);
        formData = this.fragment.formData;
        Intrinsics.checkNotNull(formData);
        // 8 is View.GONE and 0 is View.VISIBLE; this runs after the new item is stored, so
        // visibility follows the updated form data.
        viewGroup.setVisibility(!formData.isActingAllowed() ? 8 : 0);
    }
}
