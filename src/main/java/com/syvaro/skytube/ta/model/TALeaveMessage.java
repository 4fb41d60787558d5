/*
 * Represents one leave span, start and end dates with an optional form id, serving as both a
 * TASchedulingMessage and a DepartmentAttendanceMessage. It reports its kind as type 1 with the
 * PT_OnLeave title, summarises its span as a start~end pair of times, and tests whether it covers
 * another interval.
 */
package com.syvaro.skytube.ta.model;

import com.syvaro.skytube.R;
import com.syvaro.skytube.utils.DateFormatterUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class TALeaveMessage implements Serializable, TASchedulingMessage , DepartmentAttendanceMessage {

    public Date LeaveStartDatetime;
    public Date LeaveEndDatetime;

    public UUID LeaveRequestFormId;

    public TALeaveMessage(Date start, Date end) {
        LeaveStartDatetime = start;
        LeaveEndDatetime = end;
    }

    /**
     * Returns this so the call can be chained straight after the constructor.
     */
    public TALeaveMessage setLeaveEndDatetime(Date leaveEndDatetime) {
        LeaveEndDatetime = leaveEndDatetime;
        return this;
    }

    @Override
    public int getFormTypeResId() {
        return R.string.PT_OnLeave;
    }

    public UUID getLeaveRequestFormId() {
        return LeaveRequestFormId;
    }

    @Override
    public Date getStartTime() {
        return LeaveStartDatetime;
    }

    public long getLeaveHours() {
        // Both dates must be set; toHours truncates, so a leave from 09:00 to 17:30 gives 8, not
        // 8.5.
        long differenceMilliSecond = LeaveEndDatetime.getTime() - LeaveStartDatetime.getTime();
        return TimeUnit.MILLISECONDS.toHours(differenceMilliSecond);
    }

    @Override
    public Date getEndTime() {
        return LeaveEndDatetime;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getSummaryTime() {
        return DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.TIME, getStartTime()) + "~" + DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.TIME, getEndTime());
    }

    public boolean isContainAll(BaseEmployeeScheduling message) {
        return isContainAll(message.getStartTime() , message.getEndTime());
    }
    public boolean isContainAll(Date start , Date end) {
        // Containment is inclusive at both ends and false if any of the four dates is null; a
        // leave from 09:00 to 18:00 contains a shift of exactly 09:00 to 18:00.
        return getStartTime() != null && start != null
                && getEndTime() != null && end != null
                && getStartTime().getTime() <= start.getTime()
                && getEndTime().getTime() >= end.getTime();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TALeaveMessage{");
        sb.append("LeaveRequestFormId=").append(LeaveRequestFormId);
        sb.append(", LeaveStartDatetime=").append(LeaveStartDatetime);
        sb.append(", LeaveEndDatetime=").append(LeaveEndDatetime);
        sb.append('}');
        return sb.toString();
    }
}
