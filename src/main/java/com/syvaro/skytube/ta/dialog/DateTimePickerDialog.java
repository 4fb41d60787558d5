/*
 * An AlertDialog that hosts a DatePicker and a TimePicker from a spinner or a calendar layout.
 * When confirm is pressed it reports the chosen date and time to an OnDateTimeSetListener. The
 * main constructor builds both pickers; the date-only and time-only constructors call it and then
 * hide the unused picker, and the interval constructor makes the minute spinner step by a fixed
 * amount. mMinuteInterval is shared state: once an interval is in effect the minute spinner holds
 * a slot index, so updateTime divides by the interval and onClick multiplies by it.
 */
package com.syvaro.skytube.ta.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.syvaro.skytube.R;

import com.syvaro.skytube.model.ErrorLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
        DatePicker.OnDateChangedListener {

    private final DatePicker mDatePicker;
    private final TimePicker mTimePicker;
    private final OnDateTimeSetListener mDateTimeSetListener;
    private final static String DAY = "day";

    private final static String MONTH = "month";
    private final static String YEAR = "year";
    private final static String HOUR = "hour";

    private final static String MINUTE = "minute";
    private final static String IS_24_HOUR = "is24hour";
    private final boolean mIs24HourView;
    /**
     * Stays 1 unless the interval constructor finishes its spinner setup; minute = slot index ×
     * interval.
     */
    private int mMinuteInterval;

    public DateTimePickerDialog(Context context, OnDateTimeSetListener dateTimeSetListener,
                                int year, int monthOfYear, int dayOfMonth) {
        // The hidden time picker was set to 0:00, so confirming still reports hour 0 and minute 0.
        this(context, dateTimeSetListener, year, monthOfYear, dayOfMonth, 0, 0, false, false);
        mTimePicker.setVisibility(View.GONE);
    }

    /**
     * @param isSpinner whether to use the spinner layout instead of the calendar layout
     */
    public DateTimePickerDialog(Context context, OnDateTimeSetListener callBack,
                                int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute, boolean is24HourView, boolean isSpinner) {
        super(context);
        mMinuteInterval = 1;
        mDateTimeSetListener = callBack;
        mIs24HourView = is24HourView;
        final View v;
        // Both layouts must contain views with ids datePicker and timePicker, because the results
        // are cast and used without null checks.
        if (isSpinner) {
            v = LayoutInflater.from(context).inflate(R.layout.dialog_spinner_date_time_picker, null);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.dialog_calendar_date_time_picker, null);
        }
        setView(v);
        setButton(BUTTON_POSITIVE, context.getString(R.string.SH_Confirm), this);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.SH_Cancel), this);
        mDatePicker = (DatePicker) v.findViewById(R.id.datePicker);
        // Registers this dialog as the date-change listener.
        mDatePicker.init(year, monthOfYear, dayOfMonth, this);
        mTimePicker = (TimePicker) v.findViewById(R.id.timePicker);
        mTimePicker.setIs24HourView(is24HourView);
        mTimePicker.setCurrentHour(hourOfDay);
        mTimePicker.setCurrentMinute(minute);
    }

    public DateTimePickerDialog(Context context, OnDateTimeSetListener dateTimeSetListener, int hourOfDay, int minute, boolean is24HourView) {
        // The date fields are 0 and the date picker is hidden, so only the hour and minute
        // reported on confirm are meaningful.
        this(context, dateTimeSetListener, 0, 0, 0, hourOfDay, minute, is24HourView, false);
        mDatePicker.setVisibility(View.GONE);
    }

    public DateTimePickerDialog(Context context, OnDateTimeSetListener dateTimeSetListener,
                                int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute, boolean is24HourView, int minuteInterval) {
        this(context, dateTimeSetListener, year, monthOfYear, dayOfMonth, hourOfDay, minute, is24HourView, true);
        if (mMinuteInterval < 1 || mMinuteInterval > 59) {
            throw new IllegalArgumentException("Interval limit 1-59");
        }
        // Limit the internal minute spinner to steps of the interval
        try {
            // Looks up the platform's internal id of the time picker's minute NumberPicker by
            // reflection. If any step fails, the exception is logged, mMinuteInterval stays 1 and
            // the spinner shows plain minutes.
            Class<?> forName = Class.forName("com.android.internal.R$id");
            Field timePickerField = forName.getField("minute");
            NumberPicker mMinuteSpinner = (NumberPicker) mTimePicker.findViewById(timePickerField.getInt(null));
            int currentMinute = mTimePicker.getCurrentMinute();
            List<String> displayedValues = new ArrayList<String>();
            // With an interval of 15 the labels are "00", "15", "30", "45", so the spinner range
            // becomes 0–3.
            for (int i = 0; i < 60; i += minuteInterval) {
                displayedValues.add(String.format("%02d", i));
            }
            mMinuteSpinner.setMinValue(0);
            mMinuteSpinner.setMaxValue(displayedValues.size() - 1);
            // Converts the current minute to a slot index, for example 37 / 15 = 2, the "30" slot.
            mTimePicker.setCurrentMinute(currentMinute / minuteInterval);
            mMinuteSpinner.setDisplayedValues(displayedValues.toArray(new String[displayedValues.size()]));
            mMinuteSpinner.setWrapSelectorWheel(true);
            // Assigned only after the spinner was changed without error, so the multiply and
            // divide steps elsewhere match what the spinner shows.
            mMinuteInterval = minuteInterval;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(e);
        }
    }

    public DatePicker getDatePicker() {
        return mDatePicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_POSITIVE:
                if (mDateTimeSetListener != null) {
                    // Scales the slot back to minutes, for example slot 2 × 15 = 30. The month is
                    // zero-based, as DatePicker returns it.
                    mDateTimeSetListener.onDateTimeSet(mDatePicker, mTimePicker,
                            mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                            mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute() * mMinuteInterval);
                }
                break;
            case BUTTON_NEGATIVE:
                // The negative button cancels the dialog, so any cancel listener fires and the
                // date-time listener is not called.
                cancel();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateChanged(DatePicker dp, int year, int monthOfYear, int dayOfMonth) {
        // Re-initialises the picker with the new date and keeps this dialog registered as its
        // listener.
        mDatePicker.init(year, monthOfYear, dayOfMonth, this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the keys written by onSaveInstanceState. The saved minute is the raw spinner
        // value, a slot index when an interval is active, so it is restored without scaling.
        int year = savedInstanceState.getInt(YEAR);
        int month = savedInstanceState.getInt(MONTH);
        int day = savedInstanceState.getInt(DAY);
        mDatePicker.init(year, month, day, this);

        int hour = savedInstanceState.getInt(HOUR);
        int minute = savedInstanceState.getInt(MINUTE);
        mTimePicker.setIs24HourView(savedInstanceState.getBoolean(IS_24_HOUR));
        mTimePicker.setCurrentHour(hour);
        mTimePicker.setCurrentMinute(minute);
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putInt(YEAR, mDatePicker.getYear());
        state.putInt(MONTH, mDatePicker.getMonth());
        state.putInt(DAY, mDatePicker.getDayOfMonth());

        state.putInt(HOUR, mTimePicker.getCurrentHour());
        state.putInt(MINUTE, mTimePicker.getCurrentMinute());
        state.putBoolean(IS_24_HOUR, mTimePicker.is24HourView());
        return state;
    }

    /**
     * Passes the values straight to the picker; monthOfYear is zero-based as DatePicker expects.
     */
    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        mDatePicker.updateDate(year, monthOfYear, dayOfMonth);
    }

    public void updateDateTime(int year, int monthOfYear, int dayOfMonth, int currentHour, int currentMinute) {
        updateDate(year, monthOfYear, dayOfMonth);
        updateTime(currentHour, currentMinute);
    }

    /**
     * The minute is turned into a slot by integer division, which rounds down: 50 with an interval
     * of 15 becomes slot 3, shown as "45". With an interval of 1 it is unchanged.
     */
    public void updateTime(int currentHour, int currentMinute) {
        mTimePicker.setCurrentHour(currentHour);
        mTimePicker.setCurrentMinute(currentMinute / mMinuteInterval);
    }

    /**
     * Receives a zero-based month and the minute already scaled back from the slot index.
     */
    public interface OnDateTimeSetListener {
        void onDateTimeSet(DatePicker view, TimePicker timePicker, int year, int month, int dayOfMonth, int hourOfDay, int minute);
    }
}
