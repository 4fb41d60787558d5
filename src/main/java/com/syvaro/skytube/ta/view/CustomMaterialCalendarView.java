/*
 * Shows a month calendar that either ignores taps on days from other months or pages toward that
 * month before selecting the day, depending on a boolean read from layout attributes. The
 * two-argument constructor reads the flag, and the one-argument constructor leaves it false.
 * onDateClicked compares the tapped day's month with the current page's month. For a different
 * month, it calls goToPrevious or goToNext, which page only when the pager has room in that
 * direction.
 */
package com.syvaro.skytube.ta.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import app.ui.StyleableIds;

import com.syvaro.baselibrary.utils.Logger;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import com.syvaro.skytube.model.ErrorLogger;

import java.util.Map;

public class CustomMaterialCalendarView extends MaterialCalendarView {


    public CustomMaterialCalendarView(Context context) {
        super(context);
    }

    public CustomMaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attrArray = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.CustomMaterialCalendarView, 0, 0);

        try {
            // Index 0 of the styleable array is the flag; when the attribute is absent it stays
            // false.
            allowClickDaysOutsideCurrentMonth = attrArray.getBoolean(0, false);
        }catch (Exception e)
        {
            ErrorLogger.logException(e);
            Map<String, Long> timeRecords = Logger.eventTimes;
            e.toString();
        } finally {
            // Recycling in finally returns the TypedArray to the theme even when reading it
            // throws.
            attrArray.recycle();
        }
    }

    public boolean canGoBack() {
        return super.canGoBack(); // the library body: pager.getCurrentItem() > 0
    }

    public boolean canGoForward() {
        return super.canGoForward(); // the library body: pager.getCurrentItem() < adapter.getCount()-1
    }

    /**
     * The guard makes a call on the last page do nothing, and goToPrevious below does the same on
     * the first page.
     */
    public void goToNext() {
        if (canGoForward()) {
            super.goToNext(); // pages one forward, animated
        }
    }

    public void goToPrevious() {
        if (canGoBack()) {
            super.goToPrevious(); // pages one back, animated
        }
    }

    private boolean allowClickDaysOutsideCurrentMonth;
    // 1.4.3 keeps its mode private (no getter); nothing in the app switches a calendar to WEEKS
    private final CalendarMode calendarMode = CalendarMode.MONTHS;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event); // the library body: pager.dispatchTouchEvent(event)
    }

    @Override
    public void onDateClicked(@NonNull CalendarDay date, boolean nowSelected) {

        final CalendarDay c = getCurrentDate();
        // Only the month numbers are compared.
        final boolean sameMonth = c.getMonth() == date.getMonth();
        // Example: the page shows March, the tapped day is in April and the flag is on.
        // c.isBefore(date) is true, so the pager moves forward, and the day is then selected by
        // the super call.
        if (calendarMode == CalendarMode.MONTHS && allowClickDaysOutsideCurrentMonth && !sameMonth ) {
            if (c.isAfter(date)) {
                goToPrevious();

            } else if (c.isBefore(date)) {
                goToNext();
            }
        }

        // With the flag off, a tap on a day outside the current month is dropped and no selection
        // happens.
        if (!allowClickDaysOutsideCurrentMonth && !sameMonth) {
            //do nothing
        } else {
            super.onDateClicked(date, nowSelected);
        }
    }

}
