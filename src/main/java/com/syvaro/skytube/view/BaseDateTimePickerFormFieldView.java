/*
 * Form field that shows a date and time as text and edits both in a DateTimePickerDialog.
 * mCalendar holds the value and is null when the field is empty. The private setValue is the one
 * place where the value, the text and the listener change, and it tells the listener whether the
 * change came from the dialog. The dialog is created on the first click with the 24-hour and
 * minute-interval settings; after that only its date and time are moved.
 */
package com.syvaro.skytube.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

import com.syvaro.skytube.ta.dialog.DateTimePickerDialog;

import app.ui.StyleableIds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BaseDateTimePickerFormFieldView extends BaseFormFieldTextView<Date> {
    private Calendar mCalendar;
    private DateTimePickerDialog mDateTimePickerDialog;
    /**
     * Read only when onClick first builds the dialog, like mMinuteInterval, so later changes do
     * not reach a dialog that already exists.
     */
    private boolean mIs24HourView = true;

    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    private int mMinuteInterval = 1;

    public BaseDateTimePickerFormFieldView(Context context) {
        super(context);
        init(null);
    }

    public BaseDateTimePickerFormFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BaseDateTimePickerFormFieldView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        Context context = getContext();
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.dateTimePickerFormFieldAttrs, 0, 0);
            try {
                int n = a.getIndexCount();
                for (int i = 0; i < n; i++) {
                    int attr = a.getIndex(i);
                    // Attribute indexes 0, 1 and 2 map to the format, the 24-hour flag and the
                    // minute interval; the flag and the interval fall back to their current field
                    // values.
                    if (attr == 0 /* mFormat */) {
                        setFormat(a.getString(attr));
                    } else if (attr == 1 /* mIs24HourView */) {
                        mIs24HourView = a.getBoolean(attr, mIs24HourView);
                    } else if (attr == 2 /* mMinuteInterval */) {
                        mMinuteInterval = a.getInt(attr, mMinuteInterval);
                    }
                }
            } finally {
                a.recycle();
            }
        }
        // 供IDE預覽/編輯 layout用
        if(isInEditMode())
            this.setValue(Calendar.getInstance().getTime());
    }


    private DateTimePickerDialog.OnDateTimeSetListener mDateTimeSetListener =
        new DateTimePickerDialog.OnDateTimeSetListener() {
            @Override
            public void onDateTimeSet (DatePicker datePicker, TimePicker timePicker,
                                       int year, int month, int dayOfMonth, int hour, int minute){
                // Starting from epoch zero clears seconds and milliseconds, so the picked value is
                // exact to the minute and equals any value built the same way.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(0);
                calendar.set(year, month, dayOfMonth, hour, minute);
                // true marks the change as coming from the user's pick in the dialog.
                setValue(calendar.getTime(), true);
            }
        };

    private void setInstanceCalendar() {
        if(mCalendar == null) {
            mCalendar = Calendar.getInstance();
            mCalendar.set(Calendar.SECOND, 0);
            mCalendar.set(Calendar.MILLISECOND, 0);
        }
    }

    /**
     * Null clears both the value and the text. A date equal to the stored one returns after the
     * wrong flag is cleared but before the text or the listener are touched, so picking the same
     * minute again fires no event. The listener receives the Date that was passed in, not one
     * taken from mCalendar.
     */
    private void setValue(Date dateTime, boolean fromUser) {
        setWrong(false);
        String txt = null;
        if (dateTime == null) {
            mCalendar = null;
        } else {
            if (mCalendar != null && mCalendar.getTime().equals(dateTime)) return;
            setInstanceCalendar();
            mCalendar.setTime(dateTime);
            txt = mFormat.format(mCalendar.getTime());
        }
        setValueText(txt);
        if(mOnValueChangedListener != null) {
            mOnValueChangedListener.OnValueChanged(dateTime, fromUser);
        }
    }

    /**
     * Change color.
     */
    @Override
    public void changeColor(ColorStateList colorStateList) {
        setValueColor(colorStateList);
    }

    public String getFormat() {
        return mFormat.toPattern();
    }

    @Override
    public Date getValue() {
        if (mCalendar == null) return null;
        return mCalendar.getTime();
    }

    @Override
    public void onClick(View v) {
        // An empty field opens the dialog on the current date and time.
        Calendar calendar = mCalendar == null ? Calendar.getInstance() : mCalendar;

        if (mDateTimePickerDialog == null) {
            mDateTimePickerDialog =  new DateTimePickerDialog(getContext(), mDateTimeSetListener,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), mIs24HourView, mMinuteInterval);
        } else {
            // The interval and 24-hour settings keep the values they had when the dialog was
            // created.
            mDateTimePickerDialog.updateDateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        }
        mDateTimePickerDialog.show();
    }

    /**
     * @param pattern see java.text.SimpleDateFormat
     */
    public void setFormat(@NonNull String pattern) {
        // Uses the default locale; an existing value is reformatted at once.
        mFormat = new SimpleDateFormat(pattern);
        if(mCalendar != null) {
            setValueText(mFormat.format(mCalendar.getTime()));
        }
    }

    /**
     * Returns this so calls can be chained; it has no effect on a dialog that onClick has already
     * built.
     */
    public BaseDateTimePickerFormFieldView setMinuteInterval(int interval) {
        mMinuteInterval = interval;
        return this;
    }

    /**
     * @param object null to clear date;
     */
    @Override
    public void setValue(Date object) {
        // Calls from outside are reported with fromUser false.
        setValue(object, false);
    }
}
