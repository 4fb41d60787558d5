/*
 * Carries the data of one missed-punch request as public mutable fields: the punch time as text
 * and as a Calendar, a punch type, location and reason text, and optional work-hour extension and
 * check-in timeout details; toString lists every field in one brace-wrapped line.
 */
package com.syvaro.skytube.ta.model;

import com.syvaro.skytube.ta.enums.TACheckInTimeoutType;
import com.syvaro.skytube.ta.enums.TAExtendWorkHourType;

import java.util.Calendar;
import java.util.UUID;

public class TAForgetPunch {
    /**
     * No code here keeps datetimestr and calendar in step, so whoever sets one must also set the
     * other.
     */
    public String datetimestr = "";
    public Calendar calendar;
    public int punchtype = 1;

    /**
     * These three strings start empty rather than null, unlike CheckInPersonalReason, which stays
     * null until assigned.
     */
    public String PunchesLocationId = "";
    public String LocationDetails = "";
    public String ReasonsForMissedClocking = "";

    public TAExtendWorkHourType ExtendWorkHourType;
    public TACheckInTimeoutType CheckInTimeoutType;
    public UUID CheckInPersonalReasonTypeId;
    public String CheckInPersonalReason;

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder("TAForgetPunch{");
        stringBuilder.append("calendar=").append(calendar);
        stringBuilder.append(", datetimestr='").append(datetimestr).append('\'');
        stringBuilder.append(", punchtype=").append(punchtype);
        stringBuilder.append(", PunchesLocationId='").append(PunchesLocationId).append('\'');
        stringBuilder.append(", LocationDetails='").append(LocationDetails).append('\'');
        stringBuilder.append(", ReasonsForMissedClocking='").append(ReasonsForMissedClocking).append('\'');
        stringBuilder.append(", ExtendWorkHourType=").append(ExtendWorkHourType);
        stringBuilder.append(", CheckInTimeoutType=").append(CheckInTimeoutType);
        stringBuilder.append(", CheckInPersonalReasonTypeId=").append(CheckInPersonalReasonTypeId);
        stringBuilder.append(", CheckInPersonalReason='").append(CheckInPersonalReason).append('\'');
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
