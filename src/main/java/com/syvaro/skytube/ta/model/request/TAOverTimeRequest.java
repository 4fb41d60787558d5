/*
 * Holds an overtime application. The constructor sets the planned period, reason, payment type and
 * tracking flag, and chained setters add the form id and actual times or replace the planned
 * times. With no @SerializedName, a name-based serializer uses the Java field names as keys.
 */
package com.syvaro.skytube.ta.model.request;

import com.syvaro.skytube.ta.enums.TAOvertimePaymentType;

import java.util.Date;
import java.util.UUID;

public class TAOverTimeRequest extends TARequest {

    private UUID OvertimeRequestFormId;
    private Date StartDatetime;
    private Date EndDatetime;
    private Date ActualStartDatetime;
    private Date ActualEndDatetime;
    private String Reason;
    private TAOvertimePaymentType PaymentType;
    private boolean IsTrack;

    public TAOverTimeRequest(Date startDate, Date endDate, String reason,
                             TAOvertimePaymentType paymentType, boolean isTrack) {
        StartDatetime = startDate;
        EndDatetime = endDate;
        Reason = reason;
        PaymentType = paymentType;
        IsTrack = isTrack;
    }

    public TAOverTimeRequest setOvertimeRequestFormId(UUID overtimeRequestFormId) {
        OvertimeRequestFormId = overtimeRequestFormId;
        return this;
    }

    public TAOverTimeRequest setStartDatetime(Date startDatetime) {
        StartDatetime = startDatetime;
        return this;
    }

    public TAOverTimeRequest setEndDatetime(Date endDatetime) {
        EndDatetime = endDatetime;
        return this;
    }

    /**
     * Actual start and end stay null unless set, and are kept apart from the planned StartDatetime
     * and EndDatetime given to the constructor.
     */
    public TAOverTimeRequest setActualStartDatetime(Date actualStartDatetime) {
        ActualStartDatetime = actualStartDatetime;
        return this;
    }

    public TAOverTimeRequest setActualEndDatetime(Date actualEndDatetime) {
        ActualEndDatetime = actualEndDatetime;
        return this;
    }
}
