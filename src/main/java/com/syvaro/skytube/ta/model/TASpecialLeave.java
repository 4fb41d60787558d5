/*
 * Holds one special-leave request form record and turns it into a display-ready detail object
 * chosen by its leave code. hookInit asks getRecordDetail for a BaseTASpecialLeaveRecordDetail
 * subclass. Its constructor copies the shared applicant and status fields, reason, leave name and
 * attachments from this record, then adds the fields that leave code shows, each tagged with a
 * FieldAnnotation giving title resources, an index and sometimes a value format. Date fields come
 * from getOccurrenceDate, which parses the stored string, or from StartDate and EndDate;
 * entitlement text comes from AvailableTime. The chosen detail's init(context) is called and its
 * result is returned.
 */
package com.syvaro.skytube.ta.model;

import android.content.Context;

import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.utils.TATime;
import com.syvaro.skytube.utils.DateFormatterUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import lombok.AccessLevel;
import lombok.Getter;

@Getter
public class TASpecialLeave extends BaseTAApplyFormRecordDetail implements Serializable {
    private UUID SpecialLeaveRequestFormId;
    /**
     * No getter is generated, so the apply date shows up only in toString.
     */
    @Getter(AccessLevel.NONE)
    private Date ApplyDatetime;//电子表单申请日期
    private String Reason;
    private UUID LeaveTypeRuleId;//休假类别
    private String LeaveCode;
    private String LeaveName;

    private float DataValue;

    /**
     * Defaults to hours (UnitType.h) when no unit is filled in.
     */
    private TALeaveType.UnitType DataUnit = TALeaveType.UnitType.h;

    private UUID LeaveTypeRuleDetailsId;

    //某些假别需要的属性
    private String OccurrenceDate;//假别发生日期
    private String DescriptionName;
    private Date StartDate;
    private Date EndDate;
    /**
     * Starts as TATime.Empty rather than null, so each detail constructor can call getHourMinute
     * on it, or concatenate it, directly.
     */
    private TATime AvailableTime = TATime.Empty;
    private List<UploadFileModel> UploadFileArray;//附件列表 可空

    // Written out (Lombok makes the same) for the Kotlin caller TALeaveFormFragment, compiled before Lombok runs.
    public Date getStartDate() {
        return StartDate;
    }

    public Date getEndDate() {
        return EndDate;
    }

    /**
     * Prefixes the base class's string. It also includes ApplyDatetime, which has no getter.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append("/TASpecialLeave{");
        sb.append("SpecialLeaveRequestFormId=").append(SpecialLeaveRequestFormId);
        sb.append(", Reason='").append(Reason).append('\'');
        sb.append(", LeaveTypeRuleId=").append(LeaveTypeRuleId);
        sb.append(", LeaveCode='").append(LeaveCode).append('\'');
        sb.append(", LeaveName='").append(LeaveName).append('\'');
        sb.append(", DataValue=").append(DataValue);
        sb.append(", DataUnit=").append(DataUnit);
        sb.append(", LeaveTypeRuleDetailsId=").append(LeaveTypeRuleDetailsId);
        sb.append(", DescriptionName='").append(DescriptionName).append('\'');
        sb.append(", OccurrenceDate='").append(OccurrenceDate).append('\'');
        sb.append(", StartDate=").append(StartDate);
        sb.append(", EndDate=").append(EndDate);
        sb.append(", UploadFileArray=").append(UploadFileArray);
        sb.append(", ApplyDatetime=").append(ApplyDatetime);
        sb.append(", AvailableTime=").append(AvailableTime);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Replaces the Lombok getter for the String field, since Lombok skips a getter that already
     * exists, and parses the stored text with the DATE_SLASH format. Text that fails to parse
     * prints the stack trace and gives null, and that null flows on into the detail fields and the
     * DescriptionName wrappers.
     */
    public Date getOccurrenceDate() {
        try {
            return DateFormatterUtils.getDate(DateFormatterUtils.Formatter.DATE_SLASH, this.OccurrenceDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the detail for this leave code, runs its init with the same context, and returns
     * whatever init returns, not this record.
     */
    @Override
    public BaseTAApplyFormRecordDetail hookInit(Context context) {
        return getRecordDetail(context).init(context);
    }

    private BaseTAApplyFormRecordDetail getRecordDetail(Context context) {
        // LeaveCode must be non-null, because a switch on a null String throws
        // NullPointerException. Codes not listed fall to the generic TASpecialLeaveRecordDetail.
        switch (this.LeaveCode) {
            case "H2001": //婚假
                return new TASpecialLeaveRecordDetail_H2001(this, context);
            case "H2002": //喪假
                return new TASpecialLeaveRecordDetail_H2002(this, context);
            case "H2003":
                return new TASpecialLeaveRecordDetail_H2003(this, context);
            case "H2004":
                return new TASpecialLeaveRecordDetail_H2004(this, context);
            case "H2005"://產假
                return new TASpecialLeaveRecordDetail_H2005(this, context);
            case "H2006"://產檢假
                return new TASpecialLeaveRecordDetail_H2006(this, context);
            case "H2007"://陪產檢及陪產假
                return new TASpecialLeaveRecordDetail_H2007(this, context);
            // H2008, H2009 and H2010 share one layout: start and end date-times plus a total.
            case "H2008":
            case "H2009":
            case "H2010":
                return new TASpecialLeaveRecordDetail_H2008_9_10(this, context);
            default:
                return new TASpecialLeaveRecordDetail(this, context);
        }
    }

    /**
     * Shared base of every detail object. It copies the form header fields, the reason, the leave
     * name and the attachment list from the origin record, and keeps origin so callers can reach
     * the source record.
     */
    public static class BaseTASpecialLeaveRecordDetail extends BaseTAApplyFormRecordDetail{

        @FieldAnnotation(titleResIds = R.string.PT_Reason02,
                index = 1001,
                showEmpty = false)
        private String Reason;

        @FieldAnnotation(titleResIds = R.string.SH_LeaveType,
                index = 1002,
                showEmpty = false)
        @Getter
        private String LeaveName;

        /**
         * Index 9999 is above every other index used in this file: 1001 and 1002 in this base, and
         * 2003 to 2006 in the subclasses.
         */
        @FieldAnnotation(type = DetailFieldType.File,
                titleResIds = R.string.SH_Attachment02,
                index = 9999,
                showEmpty = false)
        private List<UploadFileModel> UploadFileArray;

        @Getter
        private TASpecialLeave origin;

        /**
         * This constructor is private, so only classes nested in TASpecialLeave can extend the
         * base; all nine subclasses here call it first through super.
         */
        private BaseTASpecialLeaveRecordDetail(TASpecialLeave origin, Context context) {
            this.setStatusName(origin.getStatusName());
            this.setDeptName(origin.getDeptName());
            this.setApplicantName(origin.getApplicantName());
            this.setEmployeeId(origin.getEmployeeId());
            this.setBehalfEmployeeName(origin.getBehalfEmployeeName());
            this.setBehalfEmployeeId(origin.getBehalfEmployeeId());
            this.setDeptCode(origin.getDeptId());
            this.setStatus(origin.getStatus());
            this.setApproves(origin.getApproves());
            this.setBehalfEditable(origin.isBehalfEditable());

            this.origin = origin;

            this.Reason = origin.getReason();
            this.LeaveName = origin.getLeaveName();
            // Plain assignment, so the detail shares origin's attachment list rather than copying
            // it.
            this.UploadFileArray=origin.getUploadFileArray();
        }
    }


    /**
     * Adds the parsed occurrence date at index 2003, shown with the date format resource, and the
     * entitlement as hour-minute text at index 2004.
     */
    public static class TASpecialLeaveRecordDetail_H2001 extends BaseTASpecialLeaveRecordDetail {

        @FieldAnnotation(index = 2003,
                titleResIds = R.string.PT_MarriageDate02,
                valueResId = R.string.fragment_apply_records_detail_date_format)
        private Date OccurrenceDate;           // 婚假


        @FieldAnnotation(index = 2004,
                titleResIds = R.string.SH_Entitlement,
                showEmpty = false)
        private String mAvailableTime;


        private TASpecialLeaveRecordDetail_H2001(TASpecialLeave origin, Context context) {
            super(origin, context);

            this.OccurrenceDate = origin.getOccurrenceDate();
            // getHourMinute formats AvailableTime using the given context.
            this.mAvailableTime = origin.getAvailableTime().getHourMinute(context);
        }
    }

    /**
     * Adds the description text, the parsed occurrence date, the entitlement and the end date, at
     * indexes 2003 to 2006.
     */
    public static class TASpecialLeaveRecordDetail_H2002 extends BaseTASpecialLeaveRecordDetail {

        @FieldAnnotation(index = 2003,
                titleResIds = R.string.PT_RelativeTitle)
        private String mDescriptionName;



        @FieldAnnotation(index = 2004,
                titleResIds = R.string.PT_RelativeDeathDate02,
                valueResId = R.string.fragment_apply_records_detail_date_format)
        private Date mOccurrenceDate;



        @FieldAnnotation(index = 2005,
                titleResIds = R.string.SH_Entitlement,
                showEmpty = false)
        private String mAvailableTime;

        @FieldAnnotation(index = 2006,
                titleResIds = R.string.PT_ValidUntil,
                valueResId = R.string.fragment_apply_records_detail_date_format)
        private Date mEndDate; // 有效期限



        private TASpecialLeaveRecordDetail_H2002(TASpecialLeave origin, Context context) {
            super(origin, context);
            this.mDescriptionName = origin.getDescriptionName();
            this.mOccurrenceDate = origin.getOccurrenceDate();
            this.mAvailableTime = origin.getAvailableTime().getHourMinute(context);
            this.mEndDate = origin.getEndDate();
        }
    }

    /**
     * Shows the occurrence date through a DescriptionName wrapper, so the YEAR formatter decides
     * its text, followed by the hour-minute entitlement.
     */
    public static class TASpecialLeaveRecordDetail_H2003 extends BaseTASpecialLeaveRecordDetail {
        @FieldAnnotation(index = 2003,
                titleResIds = R.string.SH_Year03
        )
        private DescriptionName DescriptionName;

        @FieldAnnotation(index = 2004,
                titleResIds = R.string.SH_Entitlement,
                showEmpty = false)
        private String mAvailableTime;

        private TASpecialLeaveRecordDetail_H2003(TASpecialLeave origin, Context context) {
            super(origin, context);
            this.DescriptionName =
                    new DescriptionName_H2003(origin.getOccurrenceDate(), origin.getDescriptionName());
            this.mAvailableTime = origin.getAvailableTime().getHourMinute(context);
        }

        /**
         * An inner (non-static) class, so each instance is tied to its enclosing detail object.
         */
        public class DescriptionName_H2003 extends DescriptionName {
            public DescriptionName_H2003(Date OccurrenceDate, String DescriptionName) {
                super(OccurrenceDate, DescriptionName);
            }

            @Override
            public DateFormatterUtils.Formatter getTimeFormatter() {
                return DateFormatterUtils.Formatter.YEAR;
            }
        }
    }

    public static class TASpecialLeaveRecordDetail_H2004 extends BaseTASpecialLeaveRecordDetail {
        /**
         * Takes two title resources; the value is the occurrence date formatted with
         * YEAR_MONTH_SLASH.
         */
        @FieldAnnotation(index = 2003,
                titleResIds = {R.string.SH_Year03, R.string.SH_Month01}
        )
        private DescriptionName DescriptionName;

        @FieldAnnotation(index = 2004,
                titleResIds = R.string.SH_Entitlement,
                showEmpty = false)
        private String mAvailableTime;

        private TASpecialLeaveRecordDetail_H2004(TASpecialLeave origin, Context context) {
            super(origin, context);
            this.DescriptionName =
                    new DescriptionName_H2004(origin.getOccurrenceDate(), origin.getDescriptionName());
            this.mAvailableTime = origin.getAvailableTime().getHourMinute(context);
        }

        public class DescriptionName_H2004 extends DescriptionName {
            public DescriptionName_H2004(Date OccurrenceDate, String DescriptionName) {
                super(OccurrenceDate, DescriptionName);
            }

            @Override
            public DateFormatterUtils.Formatter getTimeFormatter() {
                return DateFormatterUtils.Formatter.YEAR_MONTH_SLASH;
            }
        }
    }

    /**
     * The indexes do not follow declaration order: description at 2003, entitlement at 2004, start
     * at 2005 and end at 2006.
     */
    public static class TASpecialLeaveRecordDetail_H2005 extends BaseTASpecialLeaveRecordDetail {
        @FieldAnnotation(index = 2003,
                titleResIds = R.string.PT_MaternityLeaveType)
        private String DescriptionName; // 產假類別文字顯示

        @FieldAnnotation(index = 2005,
                titleResIds = R.string.PT_LeaveStartDate,
                valueResId = R.string.fragment_apply_records_detail_date_format)
        private Date StartDate;

        @FieldAnnotation(index = 2006,
                titleResIds = R.string.PT_LeaveEndData,
                valueResId = R.string.fragment_apply_records_detail_date_format)
        private Date EndDate;

        @FieldAnnotation(index = 2004,
                titleResIds = R.string.SH_Entitlement,
                showEmpty = false)
        private String mAvailableTime;

        private TASpecialLeaveRecordDetail_H2005(TASpecialLeave origin, Context context) {
            super(origin, context);
            this.StartDate = origin.getStartDate();
            this.DescriptionName = origin.getDescriptionName();
            this.EndDate = origin.getEndDate();
            // Unlike the other codes, the entitlement is AvailableTime's toString plus the
            // SH_Day01 string, not getHourMinute; if toString gave "5", the field would read "5"
            // followed by that text.
            this.mAvailableTime = origin.getAvailableTime() + context.getString(R.string.SH_Day01);
        }
    }

    public static class TASpecialLeaveRecordDetail_H2006 extends BaseTASpecialLeaveRecordDetail {
        @FieldAnnotation(index = 2003,
                titleResIds = R.string.PT_ExpectedChildbirthDate
                )
        private DescriptionName DescriptionName; //預計生產日期

        @FieldAnnotation(index = 2004,
                titleResIds = R.string.SH_Entitlement,
                showEmpty = false)
        private String mAvailableTime;

        private TASpecialLeaveRecordDetail_H2006(TASpecialLeave origin, Context context) {
            super(origin, context);
            this.DescriptionName =
                    new DescriptionName_H2006(origin.getOccurrenceDate(), origin.getDescriptionName());

            this.mAvailableTime = origin.getAvailableTime().getHourMinute(context);
        }

        /**
         * Declared static, unlike the other DescriptionName subclasses here, so it holds no
         * reference to an enclosing detail.
         */
        public static class DescriptionName_H2006 extends DescriptionName {
            public DescriptionName_H2006(Date OccurrenceDate, String DescriptionName) {
                super(OccurrenceDate, DescriptionName);
            }

            @Override
            public DateFormatterUtils.Formatter getTimeFormatter() {
                return DateFormatterUtils.Formatter.DATE_SLASH;
            }
        }
    }

    public static class TASpecialLeaveRecordDetail_H2007 extends BaseTASpecialLeaveRecordDetail {

        @FieldAnnotation(index = 2003,
                titleResIds = R.string.PT_ChildbirthDate,
                valueResId = R.string.fragment_apply_records_detail_date_format)
        private Date OccurrenceDate;

        @FieldAnnotation(index = 2004,
                titleResIds = R.string.SH_Entitlement,
                showEmpty = false)
        public String mAvailableTime;

        private TASpecialLeaveRecordDetail_H2007(TASpecialLeave origin, Context context) {
            super(origin, context);

            this.OccurrenceDate = origin.getOccurrenceDate();
            this.mAvailableTime = origin.getAvailableTime().getHourMinute(context);
        }
    }

    /**
     * Start and end use the datetime format resource rather than the date one used by the other
     * codes, and AvailableTime appears at index 2005 under the SH_Total02 title.
     */
    public static class TASpecialLeaveRecordDetail_H2008_9_10 extends BaseTASpecialLeaveRecordDetail {

        @FieldAnnotation(index = 2003,
                titleResIds = R.string.SH_SelectStartDate01,
                valueResId = R.string.fragment_apply_records_detail_datetime_format)
        private Date StartDate;

        @FieldAnnotation(index = 2004,
                titleResIds = R.string.SH_SelectEndDate01,
                valueResId = R.string.fragment_apply_records_detail_datetime_format)
        private Date EndDate;

        @FieldAnnotation(index = 2005,
                titleResIds = R.string.SH_Total02,
                showEmpty = false)
        private String mAvailableTime;


        private TASpecialLeaveRecordDetail_H2008_9_10(TASpecialLeave origin, Context context) {
            super(origin, context);
            this.StartDate = origin.getStartDate();
            this.EndDate = origin.getEndDate();
            this.mAvailableTime = origin.getAvailableTime().getHourMinute(context);
        }
    }

    /**
     * Fallback for any code not listed in getRecordDetail. Its constructor is public, while every
     * other detail constructor is private.
     */
    public static class TASpecialLeaveRecordDetail extends BaseTASpecialLeaveRecordDetail {

        @FieldAnnotation(index = 2003,
                titleResIds = R.string.SH_EnableDate)
        private DescriptionName DescriptionName;


        @FieldAnnotation(index = 2004,
                titleResIds = R.string.SH_Entitlement,
                showEmpty = false)
        private String mAvailableTime;


        @FieldAnnotation(index = 2005,
                titleResIds = R.string.PT_ValidUntil,
                valueResId = R.string.fragment_apply_records_detail_date_format)
        private Date mEndDate;

        public TASpecialLeaveRecordDetail(TASpecialLeave origin, Context context) {
            super(origin, context);
            // A null from a failed parse is passed into the wrapper unchanged.
            final Date occurrenceDate = origin.getOccurrenceDate();
            this.DescriptionName = new DefaultDescriptionName(
                    occurrenceDate, origin.getDescriptionName());

            this.mAvailableTime = origin.getAvailableTime().getHourMinute(context);
            this.mEndDate = origin.getEndDate();
        }

        public class DefaultDescriptionName extends DescriptionName {
            public DefaultDescriptionName(Date OccurrenceDate, String DescriptionName) {
                super(OccurrenceDate, DescriptionName);
            }

            @Override
            public DateFormatterUtils.Formatter getTimeFormatter() {
                return DateFormatterUtils.Formatter.DATE_SLASH;
            }
        }
    }

    /**
     * Wraps an occurrence date and a description text. Subclasses choose the date format through
     * getTimeFormatter, and toString(Context) renders only the date in that format.
     */
    public static abstract class DescriptionName implements Stringable, Serializable {
        private Date OccurrenceDate;
        private String DescriptionName;

        public DescriptionName(Date OccurrenceDate, String DescriptionName) {
            this.OccurrenceDate = OccurrenceDate;
            this.DescriptionName = DescriptionName;
        }

        @Override
        public String toString(Context context) {
            return DateFormatterUtils.getFormattedDate(getTimeFormatter(), OccurrenceDate);
        }

        public abstract DateFormatterUtils.Formatter getTimeFormatter();

    }


}
