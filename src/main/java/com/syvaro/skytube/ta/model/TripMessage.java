/*
 * Trip entry shown in scheduling and department attendance views. FormType chooses both a label
 * resource and a numeric type code. The start and end dates become a summary formatted as time and
 * joined by "~". Fields have no setters, so instances carry whatever values were deserialized into
 * them.
 */
package com.syvaro.skytube.ta.model;

import com.syvaro.skytube.R;
import com.syvaro.skytube.utils.DateFormatterUtils;

import java.util.Date;
import java.util.UUID;

public class TripMessage implements TASchedulingMessage, DepartmentAttendanceMessage {

    private static final String TRIP_TYPE_BUSINESS = "BusinessTrip";
    private static final String TRIP_TYPE_OFFICIAL = "OfficialTrip";
    public static final String TRIP_TYPE_SMARTWORKING = "SmartWorking";

    private UUID TripRequestFormId;

    private Date TripStartDatetime;

    private Date SmartWorkingDate;

    private Date TripEndDatetime;

    private String FormType;

    @Override
    public Date getEndTime() {
        return TripEndDatetime;
    }

    @Override
    public int getFormTypeResId() {
        // FormType must be set, because switching on a null string throws NullPointerException.
        // Any value other than the three known ones falls through to the official-business label.
        switch (FormType) {
            case TRIP_TYPE_BUSINESS:
                return R.string.SH_OnBusinessTrip;
            case TRIP_TYPE_SMARTWORKING:
                return R.string.PT_SmartWorking;
            case TRIP_TYPE_OFFICIAL:
            default:
                return R.string.SH_OfficialBusiness;
        }
    }

    public String getFormType() {
        return FormType;
    }

    public Date getSmartWorkingDate() {
        return SmartWorkingDate;
    }

    @Override
    public Date getStartTime() {
        return TripStartDatetime;
    }

    @Override
    public String getSummaryTime() {
        // Each end is formatted with the TIME formatter and the two are joined with "~". End time
        // comes second.
        return DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.TIME, getStartTime()) +
                "~" + DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.TIME, getEndTime());
    }

    public UUID getTripRequestFormId() {
        return TripRequestFormId;
    }

    @Override
    public int getType() {
        // Only "SmartWorking" gives 6. Every other form type, business and official included,
        // gives 5. A null FormType throws here as well.
        if (FormType.equals(TRIP_TYPE_SMARTWORKING)) {
            return 6;
        } else
            return 5;
    }

    @Override
    public String toString() {
        // SmartWorkingDate is not included in this text.
        return "TripMessage{" +
                "TripRequestFormId=" + TripRequestFormId +
                ", TripStartDatetime=" + TripStartDatetime +
                ", TripEndDatetime=" + TripEndDatetime +
                ", FormType='" + FormType + '\'' +
                '}';
    }

}
