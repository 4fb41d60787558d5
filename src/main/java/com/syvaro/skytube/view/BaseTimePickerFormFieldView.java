/*
 * Shows a time of day as formatted text in a form field and lets the user choose a new one from a
 * time dialog. Tapping the field opens one reused picker dialog, seeded with the current value.
 * The picked hour and minute go through the time-set listener into the shared Calendar. That
 * Calendar is then rendered with the current SimpleDateFormat and handed to the value-change
 * listener. The Calendar stays null until a first value is set, so getValue returns null until
 * then.
 */
package com.syvaro.skytube.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

import com.syvaro.skytube.ta.dialog.DateTimePickerDialog;
import com.syvaro.skytube.utils.DialogUtils;

import app.ui.StyleableIds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BaseTimePickerFormFieldView extends BaseFormFieldTextView<Date> {
    private DateTimePickerDialog mDateTimePickerDialog;
    private Calendar mCalendar;
    /**
     * Only the layout attribute changes this flag, and the dialog reads it just once, when it is
     * first built.
     */
    private boolean mIs24HourView = true;
    /**
     * The default pattern gives a zero-padded 24-hour time, e.g. 9:05 in the morning renders as
     * "09:05" and 9:05 in the evening as "21:05".
     */
    private java.text.SimpleDateFormat mFormat = new java.text.SimpleDateFormat("HH:mm");

    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) { setValue(hourOfDay, minute); }
    };

    public BaseTimePickerFormFieldView(Context context) {
        super(context);
        init(null);
    }

    public BaseTimePickerFormFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BaseTimePickerFormFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        Context context = getContext();
        if (null != attrs) {
            TypedArray styledAttr = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.attrIdsF,0,0);
            try {
                int attrCount = styledAttr.getIndexCount();

                for (int i = 0; i < attrCount; ++i) {
                    int attr = styledAttr.getIndex(i);

                    // Attribute index 0 is the display format, index 1 the 24-hour flag.
                    switch (attr) {
                        case 0: {
                            String format = styledAttr.getString(attr);
                            setFormat(format);
                        } break;
                        case 1: {
                            mIs24HourView = styledAttr.getBoolean(attr, mIs24HourView);
                        } break;
                    }
                }
            } finally {
                styledAttr.recycle();
            }

        }

        // Gives the layout editor preview a sample value; at runtime the field starts with no
        // value.
        if (this.isInEditMode()) {
            setValue(Calendar.getInstance().getTime());
        }
    }

    /**
     * Created lazily at midnight of today, so a time picked before any Date was set yields today's
     * date with that hour and minute and zero seconds.
     */
    private void setInstanceCalendar() {
        if (null == mCalendar) {
            mCalendar = Calendar.getInstance();
            mCalendar.set(Calendar.HOUR_OF_DAY, 0);
            mCalendar.set(Calendar.MINUTE, 0);
            mCalendar.set(Calendar.SECOND, 0);
            mCalendar.set(Calendar.MILLISECOND, 0);
        }
    }

    private void setValue(int hour, int minute){
        setWrong(false);
        setInstanceCalendar();

        // Only hour and minute change. After setValue(Date) with 14:05:30, picking 9:10 gives
        // 09:10:30 on that same date.
        mCalendar.set(Calendar.HOUR_OF_DAY, hour);
        mCalendar.set(Calendar.MINUTE, minute);
        setValueText(mFormat.format(mCalendar.getTime()));
        if (null != mOnValueChangedListener) {
            mOnValueChangedListener.OnValueChanged(mCalendar.getTime(), false);
        }
    }

    @Override
    public void changeColor(ColorStateList color) {
        setValueColor(color);
    }

    public String getFormat() {
        return mFormat.toPattern();
    }

    @Override
    public Date getValue() {
        return null == mCalendar ? null : mCalendar.getTime();
    }

    @Override
    public void onClick(View v) {
        // With no value the dialog opens at the current time, but the field stays empty until the
        // user confirms a time.
        Calendar now = null == mCalendar ? Calendar.getInstance() : mCalendar;

        // Built once and kept; later taps only move its time to the current value, so the 24-hour
        // flag passed here applies for the life of the view.
        if (null == mDateTimePickerDialog) {
            mDateTimePickerDialog = DialogUtils.newTimePickerDialog(getContext(), mTimeSetListener,
                    now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), mIs24HourView);
        } else {
            mDateTimePickerDialog.updateTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        }

        mDateTimePickerDialog.show();
    }

    public void setFormat(@NonNull String format) {
        mFormat = new java.text.SimpleDateFormat(format);

        // An existing value is re-rendered at once; with no value, the new pattern is used on the
        // next set.
        if (null != mCalendar) {
            setValueText(mFormat.format(mCalendar.getTime()));
        }
    }

    @Override
    public void setValue(Date date) {
        setWrong(false);
        setInstanceCalendar();

        // Replaces the whole date and time; the date must be non-null because Calendar.setTime
        // reads it.
        mCalendar.setTime(date);
        setValueText(mFormat.format(mCalendar.getTime()));
        if (null != mOnValueChangedListener) {
            mOnValueChangedListener.OnValueChanged(mCalendar.getTime(), false);
        }
    }
}
