/*
 * Form field that shows a date as text and lets the user change it in a date picker dialog. The
 * value lives in mCalendar, which stays null until a date is set. Both setValue overloads clear
 * the wrong flag, store the date, redraw the text with mFormat and notify mOnValueChangedListener.
 * The dialog is built on first need by onClick, setMaxDate or setMinDate and reused afterwards, so
 * bounds set before the first click stay on the dialog that click shows.
 */
package com.syvaro.skytube.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.NonNull;

import com.syvaro.skytube.ta.dialog.DateTimePickerDialog;
import com.syvaro.skytube.utils.DialogUtils;

import app.ui.StyleableIds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BaseDatePickerFormFieldView extends BaseFormFieldTextView<Date> {

    private DateTimePickerDialog datePickerDialog;
    private Calendar mCalendar;

    /**
     * The default pattern prints a four-digit year, a two-digit month and a two-digit day
     * separated by slashes; a layout attribute or setFormat can replace it.
     */
    public SimpleDateFormat mFormat = new SimpleDateFormat("yyyy/MM/dd");

    /**
     * Shared by every dialog this view creates; the month arrives zero-based, which is what
     * Calendar.set expects.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            setValue(year, monthOfYear, dayOfMonth);
        }
    };

    public BaseDatePickerFormFieldView(Context context) {
        super(context);
        init(null);
    }

    public BaseDatePickerFormFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BaseDatePickerFormFieldView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        Context context = getContext();
        if (attrs != null) {
            // Index 0 of the styleable array is the format attribute; every other index is
            // ignored.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.datePickerFormFieldAttrs, 0, 0);
            try {
                int n = a.getIndexCount();
                for (int i = 0; i < n; i++) {
                    int attr = a.getIndex(i);
                    if (attr == 0 /* mFormat */) {
                        setFormat(a.getString(attr));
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

    private DateTimePickerDialog newDatePickerDialog(Calendar calendar, DatePickerDialog.OnDateSetListener listener) {
        return DialogUtils.newDatePickerDialog(getContext(),
                listener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
    }

    /**
     * On first use the calendar is created at midnight today, so a date picked in the dialog
     * carries a zero time of day unless setValue(Date) stored another time earlier.
     */
    private void setInstanceCalendar() {
        if(mCalendar == null) {
            mCalendar = Calendar.getInstance();
            mCalendar.set(Calendar.HOUR_OF_DAY, 0);
            mCalendar.set(Calendar.MINUTE, 0);
            mCalendar.set(Calendar.SECOND, 0);
            mCalendar.set(Calendar.MILLISECOND, 0);
        }
    }

    private void setValue(int year, int month, int dayOfMonth) {
        setWrong(false);
        setInstanceCalendar();
        // Only year, month and day change; the time fields already in mCalendar are kept.
        mCalendar.set(year, month, dayOfMonth);
        setValueText(mFormat.format(mCalendar.getTime()));
        if(mOnValueChangedListener != null) {
            // The listener gets the new Date that getTime returns, so changing that Date does not
            // touch mCalendar.
            mOnValueChangedListener.OnValueChanged(mCalendar.getTime(), false);
        }
    }

    /**
     * Change color.
     *
     * @param colorStateList the value color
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
        // Null means no date has been set yet.
        if (mCalendar == null) return null;
        return mCalendar.getTime();
    }

    @Override
    public void onClick(View v) {
        // With no value yet the dialog opens on today; otherwise it opens on the stored date.
        Calendar calendar = mCalendar == null ? Calendar.getInstance() : mCalendar;

        if (datePickerDialog == null) {
            datePickerDialog = newDatePickerDialog(calendar, dateSetListener);
        } else {
            // A reused dialog is moved to the current value, so the date it was created with only
            // matters the first time it is shown.
            datePickerDialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));        }
        datePickerDialog.show();
    }

    /**
     * @param format see java.text.SimpleDateFormat
     */
    public void setFormat(@NonNull String format) {
        // Uses the default locale; an existing value is redrawn at once, while an empty field
        // stays empty.
        mFormat = new SimpleDateFormat(format);
        if(mCalendar != null) {
            setValueText(mFormat.format(mCalendar.getTime()));

        }
    }

    public void setMaxDate(Calendar maxDate) {
        if (datePickerDialog == null) {
            datePickerDialog = newDatePickerDialog(maxDate, dateSetListener);        }
        // Moves the bound to hour 23 of the given day so later times that day still fall within
        // range; this changes the caller's Calendar object itself.
        maxDate.set(Calendar.HOUR_OF_DAY, 23);
        datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
    }

    public void setMinDate(Calendar minDate) {
        if (datePickerDialog == null) {
            datePickerDialog = newDatePickerDialog(minDate, dateSetListener);        }
        // Unlike setMaxDate, the bound is used with its time of day unchanged.
        datePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
    }

    @Override
    public void setValue(Date object) {
        setWrong(false);
        setInstanceCalendar();
        // Calendar.setTime reads the Date, so a null argument throws NullPointerException here
        // instead of clearing the field.
        mCalendar.setTime(object);
        setValueText(mFormat.format(mCalendar.getTime()));
        if(mOnValueChangedListener != null) {
            mOnValueChangedListener.OnValueChanged(mCalendar.getTime(), false);
        }
    }

}
