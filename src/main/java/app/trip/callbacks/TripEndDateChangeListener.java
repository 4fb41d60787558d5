/*
 * Listener for the trip end date field. It stores the new date as the form's end date, then
 * rewrites the total time label from the form data's duration text. The boolean passed in with the
 * value is not used.
 */
package app.trip.callbacks;

import android.widget.TextView;

import com.syvaro.skytube.ui.trip.TripFragment;
import com.syvaro.skytube.view.BaseFormFieldView;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class TripEndDateChangeListener implements BaseFormFieldView.OnValueChangedListener<Date> {
    public final TripFragment fragment;
    
    public TripEndDateChangeListener(TripFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void OnValueChanged(Date value, boolean b) {
        Date date = (Date) value;
        TripFragment.FormData formData = this.fragment.formData;
        Intrinsics.checkNotNull(formData);
        // The end date is stored before the label is set, so the duration text uses the new value.
        formData.endDate = date;
        TextView textView = this.fragment.totalTimeView;
        // totalTimeView and formData must be set on the fragment before the field can change, or
        // checkNotNull throws.
        Intrinsics.checkNotNull(textView);
        formData = this.fragment.formData;
        Intrinsics.checkNotNull(formData);
        textView.setText(formData.getDurationText(this.fragment.getContext()));
    }
}
