/*
 * Holds the detail of an abnormal-attendance request and prepares its display text. hookInit
 * copies the approval result and its localized name into the parent's status. It then derives
 * three reason strings: one for the AdvanceWork type and one for PostponeWork, each set only when
 * ExtendWorkHourType names that type, and a personal-matter reason built from the reason code and
 * text. Fields marked with FieldAnnotation carry an index and title string resources, and the
 * three derived reasons are among them, so hookInit has to run before they are read.
 */
package com.syvaro.skytube.ta.model;

import android.content.Context;
import android.text.TextUtils;

import com.syvaro.skytube.R;
import com.syvaro.skytube.utils.DateFormatterUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public class TAAbnormalDetail extends BaseTAApplyFormRecordDetail implements Serializable {
    /**
     * Values compared against ExtendWorkHourType and CheckInTimeoutType; R9999 is the reason code
     * that marks an other-type personal reason.
     */
    private static final String Type_OVERTIME = "Overtime";
    private static final String TYPE_PERSONAL = "Personal";
    private static final String TYPE_ADVANCE_WORK = "AdvanceWork";
    private static final String TYPE_POSTPONE_WORK = "PostponeWork";
    private static final String CODE_OTHER_PRIVATE_MATTER_REASON = "R9999";

    /**
     * ApprovalResult codes; isRejected and isApproving compare against these.
     */
    private static final int STATUS_CODE_APPROVING = 0;
    private static final int STATUS_CODE_APPROVED = 1;
    private static final int STATUS_CODE_REJECTED = 2;
    private static final int STATUS_CODE_COMPLETED = 3;
    private static final int STATUS_CODE_DELETED = 99;

    private static final int ATTANDANCE_TYPE_WORK = 1;
    private static final int ATTANDANCE_TYPE_OUT_OF_WORK = 2;
    private static final int ATTANDANCE_TYPE_REST = 3;
    private static final int ATTANDANCE_TYPE_REST_END = 4;

    private String ApprovalHistoryRecordId;
    private String Language_ApprovalType;
    private int ApprovalType;
    @FieldAnnotation(index = 1001, titleResIds = {R.string.PT_AttendanceDate, R.string.SH_Time}, valueResId = R.string.abnormaldetail_date_time_format)
    private Date AttendanceOn;
    private Date AttendanceDate;
    private Date CreateOn;
    private String CreaterName;
    private UUID CheckInPersonalReasonTypeId;
    private String PunchesLocationId;
    private int AttendanceType;
    private String CheckInPersonalReason;
    private String CheckInPersonalReasonCode;
    @FieldAnnotation(index = 1002, titleResIds = R.string.SH_Type01)
    private String Language_AttendanceType;
    private String CheckInTimeoutType;
    @FieldAnnotation(index = 1004, titleResIds = R.string.SH_Location02)
    private String Language_PunchesLocation;
    @FieldAnnotation(index = 1005, titleResIds = R.string.SH_LocationDesc, showEmpty = false)
    private String LocationDetails;
    @FieldAnnotation(index = 1006, titleResIds = R.string.PT_Reason02, showEmpty = false)
    private String ReasonsForMissedClocking;
    @FieldAnnotation(index = 1007, titleResIds = R.string.PT_EarlyCheckInReason02, showEmpty = false)
    private String FieldRecordAdvanceReason;
    @FieldAnnotation(index = 1008, titleResIds = R.string.PT_LateCheckOutReason02, showEmpty = false)
    private String FieldRecordPostponeReason;
    @FieldAnnotation(index = 1009, titleResIds = R.string.SH_OtherReasonDesc, showEmpty = false)
    private String FieldRecordPrivateMattersReasons;
    private int ApprovalResult;

    private String Language_Status;
    private String ExtendWorkHourType;

    /**
     * Overwrites any earlier values of the three reason fields each time it is called, and returns
     * this so it can be chained.
     */
    @Override
    public BaseTAApplyFormRecordDetail hookInit(Context context) {
        setStatus(ApprovalResult);
        setStatusName(Language_Status);
        FieldRecordAdvanceReason = getWorkReason(context, TYPE_ADVANCE_WORK);
        FieldRecordPostponeReason = getWorkReason(context, TYPE_POSTPONE_WORK);
        FieldRecordPrivateMattersReasons = getPrivateMatterReason(context);
        return this;
    }

    /**
     * Two conditions must hold: ExtendWorkHourType must equal the requested type, and
     * CheckInTimeoutType then picks the text. For example, ExtendWorkHourType "AdvanceWork" with
     * CheckInTimeoutType "Overtime" gives the business-matter string for the AdvanceWork reason
     * and "" for PostponeWork. Any other timeout type gives "".
     */
    private String getWorkReason(Context context, String type) {
        if (TextUtils.isEmpty(ExtendWorkHourType) || !ExtendWorkHourType.equals(type)) {
            return "";
        }
        int resId;
        if (isOvertime()) {
            resId = R.string.PT_BusinessMatter;
        } else if (isPrivateMatter()) {
            resId = R.string.PT_PersonalMatter;
        } else {
            return "";
        }
        return context.getString(resId);
    }

    // 拒絕
    @Override
    public boolean isRejected() {
        return ApprovalResult == STATUS_CODE_REJECTED;
    }

    // 申請中
    @Override
    public boolean isApproving() {
        return ApprovalResult == STATUS_CODE_APPROVING;
    }

    public Date getAttendanceOn() {
        return AttendanceOn;
    }

    /**
     * Both date getters format AttendanceDate as text, one with time and zone and the other as a
     * date only, while AttendanceOn is returned as a Date.
     */
    public String getAttendanceDate() {
        return DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_TIME_TZ_DASH, AttendanceDate);
    }

    public String getAttendanceDateForModify() {
        return DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_DASH, AttendanceDate);
    }

    public int getCheckType() {
        return AttendanceType;
    }

    public String getAttendanceType() {
        return Language_AttendanceType;
    }

    /**
     * Null is turned into "" here and in getReasonsForMissedClocking, so callers can use the text
     * directly.
     */
    public String getLocationDetails() {
        return LocationDetails == null ? "" : LocationDetails;
    }

    public boolean isOvertime() {
        return !TextUtils.isEmpty(CheckInTimeoutType) && CheckInTimeoutType.equals(Type_OVERTIME);
    }

    public boolean isPrivateMatter() {
        return !TextUtils.isEmpty(CheckInTimeoutType) && CheckInTimeoutType.equals(TYPE_PERSONAL);
    }

    public String getReasonsForMissedClocking() {
        return ReasonsForMissedClocking == null ? "" : ReasonsForMissedClocking;
    }

    public Date getCreateOn() {
        return CreateOn;
    }

    public String getCreaterName() {
        return CreaterName;
    }

    public boolean hasPrivateMatterReason() {
        return !TextUtils.isEmpty(CheckInPersonalReasonCode);
    }

    /**
     * Returns "" when there is no reason code. With code R9999 the localized Other label is put in
     * front, so the reason "family" becomes Other-family. With any other code the reason text is
     * returned as is, possibly null.
     */
    public String getPrivateMatterReason(Context context) {
        if (!hasPrivateMatterReason()) {
            return "";
        }

        if (isOtherPrivateMatterReason()) {
            return context.getString(R.string.SH_Other) + "-" + CheckInPersonalReason;
        } else {
            return CheckInPersonalReason;
        }
    }

    public boolean isOtherPrivateMatterReason() {
        return CODE_OTHER_PRIVATE_MATTER_REASON.equals(CheckInPersonalReasonCode);
    }

    public UUID getCheckInPersonalReasonTypeId() {
        return CheckInPersonalReasonTypeId;
    }

    public String getCheckInPersonalReasonCode() {
        return CheckInPersonalReasonCode;
    }

    public String getCheckInPersonalReason() {
        return CheckInPersonalReason;
    }

    public String getPunchesLocationId() {
        return PunchesLocationId;
    }

}
