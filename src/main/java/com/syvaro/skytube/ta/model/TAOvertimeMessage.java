/*
 * An overtime form entry for schedule and department-attendance lists. It exposes its start and
 * end fields through the shared interfaces and reports the OVERTIME type code. It also builds a
 * short time-range text.
 */
package com.syvaro.skytube.ta.model;

import com.syvaro.skytube.R;
import com.syvaro.skytube.utils.DateFormatterUtils;

import java.util.Date;
import java.util.UUID;

public class TAOvertimeMessage implements TASchedulingMessage, DepartmentAttendanceMessage {
    public Date OvertimeStartDatetime;
    public Date OvertimeEndDatetime;
    public UUID OvertimeRequestFormId;


    @Override
    public Date getEndTime() {
        return OvertimeEndDatetime;
    }

    @Override
    public int getFormTypeResId() {
        return R.string.SH_Overtime;
    }

    public UUID getOvertimeRequestFormId() {
        return OvertimeRequestFormId;
    }

    @Override
    public Date getStartTime() {
        return OvertimeStartDatetime;
    }

    @Override
    public String getSummaryTime() {
        // Joins the start and end, each formatted by DateFormatterUtils as a time, with "~".
        return DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.TIME, getStartTime())
                + "~"
                + DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.TIME, getEndTime());
    }

    @Override
    public int getType() {
        return TASchedulingMessage.OVERTIME;
    }
}
