/*
 * Time-picker callback that sets minute and hour on the add-assignment view model's Calendar and
 * publishes the formatted TIME string to the view model's time value. The date fields in the
 * calendar are kept, so the date listener's choice survives.
 */
package app.assignment.ui;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

import com.syvaro.skytube.ui.assignment.AddAssignmentFragment;
import com.syvaro.skytube.ui.assignment.AddAssignmentViewModel;
import com.syvaro.skytube.utils.DateFormatterUtils;

import java.util.Calendar;

import org.jetbrains.annotations.NotNull;

public final class AssignmentTimeListener implements TimePickerDialog.OnTimeSetListener {

    public AssignmentTimeListener(@NonNull AddAssignmentFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hour, int minute) {
        AddAssignmentViewModel vm = fragment.getViewModel();
        vm.getCalendar().set(Calendar.MINUTE, minute);
        // HOUR_OF_DAY takes the 0–23 hour that TimePicker reports; for example, 2 PM arrives as
        // 14.
        vm.getCalendar().set(Calendar.HOUR_OF_DAY, hour);
        vm.getTime().setValue(DateFormatterUtils.getFormattedDate(
                DateFormatterUtils.Formatter.TIME, vm.getCalendar().getTime()
        ));
    }

    @NotNull
    public final AddAssignmentFragment fragment;
}
