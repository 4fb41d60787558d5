/*
 * Holds a missed-punch approval request, posted to the reCheckInApproval path with
 * TAForgetPunchCommitResponse as the parsed reply. Callers fill it with chained setters, each
 * returning this, and inherit the employee id and behalf flag from TARequest. Fields carry no
 * @SerializedName, so a serializer that goes by field name writes them under their Java names, and
 * renaming a field changes its key. Only three fields have getters here.
 */
package com.syvaro.skytube.ta.model.request;

import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.ta.enums.TACheckInTimeoutType;
import com.syvaro.skytube.ta.enums.TAExtendWorkHourType;
import com.syvaro.skytube.utils.DateFormatterUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.UUID;

/**
 * 忘记打卡
 */
@SimpleAPIClient.ApiRequest(
        domain = SimpleAPIClient.DomainUrl.TA,
        path = "reCheckInApproval",
        post = TAForgetPunchRequest.TAForgetPunchCommitResponse.class)
public class TAForgetPunchRequest extends TARequest implements Serializable {
    /**上下班紀錄類型**/
    private int AttendanceType;
    /**上下班時間**/
    private String AttendanceOn;
    /**打卡地點 id**/
    private String PunchesLocationId;
    /**打卡地點 名字**/
    private String LocationDetails;
    /**補打卡原因**/
    private String ReasonsForMissedClocking;
    /**延長工時**/
    private TAExtendWorkHourType ExtendWorkHourType;
    /**超時類型**/
    private TACheckInTimeoutType CheckInTimeoutType;
    /**逾時備註 選單id**/
    private UUID CheckInPersonalReasonTypeId;
    /**逾時備註 自填**/
    private String CheckInPersonalReason;


    /**
     * Every field starts null or zero until its setter runs, so AttendanceType is 0 if never set.
     * TARequest does not implement Serializable, so Java serialization of this object skips the
     * employee id and behalf flag, and deserialization resets them through TARequest's no-arg
     * constructor.
     */
    public TAForgetPunchRequest() {

    }
    public int getAttendanceType() {
        return AttendanceType;
    }

    /**
     * Returns the text built by setAttendanceOn, not a Calendar; it is null until that setter has
     * run.
     */
    public String getAttendanceOn() {
        return AttendanceOn;
    }

    public String getLocationDetails() {
        return LocationDetails;
    }



    //--------------------------------------------------------
    //                       Setters
    //--------------------------------------------------------

    public TAForgetPunchRequest setAttendanceType(int attendanceType) {
        AttendanceType = attendanceType;
        return this;
    }

    public TAForgetPunchRequest setReasonsForMissedClocking(String reasonsForMissedClocking) {
        ReasonsForMissedClocking = reasonsForMissedClocking;
        return this;
    }

    /** 上下班時間 AttendanceOn **/
    public TAForgetPunchRequest setAttendanceOn(Calendar calendar) {
        // Converts the calendar's instant to text with the DATE_TIME_TZ_DASH pattern; a null
        // calendar throws a NullPointerException here.
        AttendanceOn = DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_TIME_TZ_DASH, calendar.getTime());
        return this;
    }

    public TAForgetPunchRequest setPunchesLocationId(String punchesLocationId) {
        PunchesLocationId = punchesLocationId;
        return this;
    }

    public TAForgetPunchRequest setLocationDetails(String locationDetails) {
        LocationDetails = locationDetails;
        return this;
    }

    public TAForgetPunchRequest setExtendWorkHourType(TAExtendWorkHourType extendWorkHourType) {
        // Enum setters store the value as given; passing null clears an earlier choice.
        ExtendWorkHourType = extendWorkHourType;
        return this;
    }

    public TAForgetPunchRequest setCheckInTimeoutType(TACheckInTimeoutType checkInTimeoutType) {
        CheckInTimeoutType = checkInTimeoutType;
        return this;
    }

    public TAForgetPunchRequest setCheckInPersonalReasonTypeId(UUID checkInPersonalReasonTypeId) {
        CheckInPersonalReasonTypeId = checkInPersonalReasonTypeId;
        return this;
    }

    public TAForgetPunchRequest setCheckInPersonalReason(String checkInPersonalReason) {
        CheckInPersonalReason = checkInPersonalReason;
        return this;
    }

    //--------------------------------------------------------
    //                        Override Methods
    //--------------------------------------------------------

    @Override
    public String toString() {
        // Output starts with TARequest's text, then this class's fields in declaration order.
        // String fields are quoted, enums and the UUID are not, and unset values print as null.
        StringBuilder builder = new StringBuilder();
        builder.append(super.toString());
        builder.append("- TAForgetPunchRequest{");
        builder.append("AttendanceType=").append(AttendanceType).append(", ");
        builder.append("AttendanceOn=").append('\'');
        builder.append(AttendanceOn).append('\'').append(", ");
        builder.append("PunchesLocationId=").append('\'');
        builder.append(PunchesLocationId).append('\'').append(", ");
        builder.append("LocationDetails=").append('\'');
        builder.append(LocationDetails).append('\'').append(", ");
        builder.append("ReasonsForMissedClocking=").append('\'');
        builder.append(ReasonsForMissedClocking).append('\'').append(", ");
        builder.append("ExtendWorkHourType=").append(ExtendWorkHourType).append(", ");
        builder.append("CheckInTimeoutType=").append(CheckInTimeoutType).append(", ");
        builder.append("CheckInPersonalReasonTypeId=");
        builder.append(CheckInPersonalReasonTypeId).append(", ");
        builder.append("CheckInPersonalReason=").append('\'');
        builder.append(CheckInPersonalReason).append('\'');
        builder.append('}');
        return builder.toString();
    }

    //--------------------------------------------------------
    //                        Inner Class
    //--------------------------------------------------------

    /**
     * 忘記打卡返回model
     */
    public static class TAForgetPunchCommitResponse
            extends SimpleAPIClient.Response<TAForgetPunchCommitResponse> {

        /**
         * Both keys start as empty strings, so the getters return "" rather than null when nothing
         * has filled them.
         */
        private String PartitionKey = "";
        private String RowKey = "";

        public String getPartitionKey() {
            return PartitionKey;
        }

        public String getRowKey() {
            return RowKey;
        }


    }

}
