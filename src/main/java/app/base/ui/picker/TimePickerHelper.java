package app.base.ui.picker;

import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.syvaro.skytube.model.ErrorLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Limits a spinner-mode TimePicker's minute wheel to steps of an interval, as DateTimePickerDialog does
 * for its own picker: the platform's internal minute NumberPicker is found by reflection and shows
 * "00", "15", "30", "45" for interval 15, so the picker then holds a slot index rather than minutes
 * (callers set the current minute as minute / interval). A failed lookup is only logged.
 */
public final class TimePickerHelper {
    private TimePickerHelper() {
    }

    public static void setMinuteInterval(TimePicker timePicker, int minuteInterval) {
        try {
            Class<?> forName = Class.forName("com.android.internal.R$id");
            Field timePickerField = forName.getField("minute");
            NumberPicker minuteSpinner = (NumberPicker) timePicker.findViewById(timePickerField.getInt(null));
            List<String> displayedValues = new ArrayList<String>();
            for (int i = 0; i < 60; i += minuteInterval) {
                displayedValues.add(String.format("%02d", i));
            }
            minuteSpinner.setMinValue(0);
            minuteSpinner.setMaxValue(displayedValues.size() - 1);
            minuteSpinner.setDisplayedValues(displayedValues.toArray(new String[displayedValues.size()]));
            minuteSpinner.setWrapSelectorWheel(true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
