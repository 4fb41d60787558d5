/*
 * Listener for the trip start date field. It stores only a text copy of the picked date in
 * formData.startDateText, formatted with the DATE_DASH pattern. The Date object, the total time
 * label and the boolean flag are left untouched.
 */
package app.trip.callbacks;

import com.syvaro.skytube.ui.trip.TripFragment;
import com.syvaro.skytube.utils.DateFormatterUtils;
import com.syvaro.skytube.view.BaseFormFieldView;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class TripStartDateChangeListener implements BaseFormFieldView.OnValueChangedListener<Date> {
    public final TripFragment fragment;
    
    public TripStartDateChangeListener(TripFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void OnValueChanged(Date value, boolean b) {
        Date date = (Date) value;
        TripFragment.FormData formData = this.fragment.formData;
        Intrinsics.checkNotNull(formData);
        // The text is produced again on every change, so startDateText always matches the latest
        // pick; formData must be non-null here.
        formData.startDateText = DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_DASH, date);
    }
}
