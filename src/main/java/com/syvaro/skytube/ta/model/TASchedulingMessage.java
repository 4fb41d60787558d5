/*
 * Common view of an entry in a schedule list: its start, its end and an int type code. The
 * constants are the codes; there is no code 3.
 */
package com.syvaro.skytube.ta.model;

import android.annotation.SuppressLint;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

public interface TASchedulingMessage {
    int SCHEDULE = 0;
    int LEAVE = 1;
    int INSERT_LEAVE = 2;
    int OVERTIME = 4;
    int TRIP = 5;
    int SMARTWORK = 6;

    @IntDef({SCHEDULE, LEAVE, INSERT_LEAVE, OVERTIME, TRIP, SMARTWORK})
    @Retention(RetentionPolicy.RUNTIME)
    @SuppressLint("UniqueConstants")
    @interface Type {
    }

    Date getStartTime();

    Date getEndTime();

    @Type
    int getType();
}
