/*
 * Date-picker callback that writes the chosen year, month and day into the add-assignment view
 * model's Calendar and publishes that calendar's time, formatted with slashes, to the view model's
 * date value. The hour and minute in the calendar are left alone, so the time listener and this
 * one can fill the calendar in either order.
 */
package app.assignment.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import androidx.annotation.NonNull;

import com.syvaro.skytube.ui.assignment.AddAssignmentFragment;
import com.syvaro.skytube.ui.assignment.AddAssignmentViewModel;
import com.syvaro.skytube.utils.DateFormatterUtils;

import java.util.Calendar;

import org.jetbrains.annotations.NotNull;

public final class AssignmentDateListener implements DatePickerDialog.OnDateSetListener {
    public AssignmentDateListener(@NonNull AddAssignmentFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    final public void onDateSet(DatePicker view, int year, int month, int day) {
        AddAssignmentViewModel vm = fragment.getViewModel();
        vm.getCalendar().set(Calendar.YEAR, year);
        // DatePicker passes a zero-based month, as Calendar.MONTH expects, so no offset is
        // applied.
        vm.getCalendar().set(Calendar.MONTH, month);
        vm.getCalendar().set(Calendar.DAY_OF_MONTH, day);
        vm.getDate().setValue(DateFormatterUtils.getFormattedDate(
                DateFormatterUtils.Formatter.DATE_SLASH, vm.getCalendar().getTime()
        ));
    }

    @NotNull
    public final AddAssignmentFragment fragment;
}
