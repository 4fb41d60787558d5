/*
 * Models an overtime request form: proposed and actual start, end and total time, compensation
 * method, reason and a clock-tracking flag. Annotated fields carry display title resources and
 * indexes. Status checks widen the base form's approved, approving and rejected tests with
 * overtime status codes, and split some answers by Before or After type. init must run before
 * mPunchRecord holds text, since it builds that text from the salary date and the expected punch
 * times.
 */
package com.syvaro.skytube.ta.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.enums.TAOvertimePaymentType;
import com.syvaro.skytube.ta.utils.TATime;
import com.syvaro.skytube.utils.UIHelper;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.UUID;

/**
 * 加班
 */
public class TAOverTime extends BaseTAApplyFormRecordDetail implements Serializable, Cloneable {

    /**
     * These codes are compared with getStatus() and accepted in addition to whatever the base
     * class's tests already accept.
     */
    private static final int STATUS_CODE_OVERTIME_FIRST_STEP_APPROVED = 30;
    private static final int STATUS_CODE_OVERTIME_SECOND_STEP_APPROVING = 40;
    private static final int STATUS_CODE_OVERTIME_SECOND_STEP_REJECTED = 45;
    private static final int STATUS_CODE_OVERTIME_FIRST_STEP_WITHDRAWING = 61;

    public static final int WITHDRAWAL_REASON_ID = R.string.SH_WithdrawalReason01;

    @Retention(RetentionPolicy.RUNTIME)
    public @interface PaymentType {
    }

    public static final int OVERTIME_SALARY = R.string.SH_OvertimePay;

    public static final int DEFERRED_LEAVE = R.string.SH_DeferredLeave;

    public enum OvertimeType {
        //0
        After,

        // 1
        Before;
    }

    private OvertimeType overtimeType;

    // 申请单ID, 加班单ID
    private UUID OvertimeRequestFormId;

    // 补薪日期, 加班日期
    private String SalaryDate;

    // 开始时间
    @FieldAnnotation(index = 1001, titleResIds = R.string.PT_OvertimeStartTime, valueResId = R.string.fragment_ta_apply_records_detail_datetime_format)
    private Date StartDatetime;

    // 结束时间
    @FieldAnnotation(index = 1002, titleResIds = R.string.PT_OvertimeEndTime, valueResId = R.string.fragment_ta_apply_records_detail_datetime_format)
    private Date EndDatetime;

    // 预计上班打卡时间
    private Date WorkOnTime;

    // 预计下班打卡时间
    private Date WorkOffTime;

    // 加班时长 (Proposed)
    @FieldAnnotation(index = 1004, titleResIds = R.string.SH_Total02)
    @SerializedName("TotalMinutes")
    private TATime TotalTime = TATime.Empty;

    // 加班时长 (Actual) 
    @SerializedName("ActualTotalMinutes")
    private TATime ActualTotalTime = TotalTime;

    // 补偿方式
    @FieldAnnotation(index = 1005, titleResIds = R.string.PT_CompensateMethod)
    private TAOvertimePaymentType PaymentType;

    // 原因
    @FieldAnnotation(index = 1006, titleResIds = R.string.PT_Reason02)
    private String Reason;

    // 是否要卡 Clock
    private boolean IsTrack;

    // 实际开始时间
    private Date ActualStartDatetime;

    // 实际结束时间
    private Date ActualEndDatetime;

    // 撤回原因
    @FieldAnnotation(index = 1007, titleResIds = WITHDRAWAL_REASON_ID, valueResId = R.string.fragment_ta_apply_records_detail_cancel_reason_value, showEmpty = false)
    private String CancelReason;

    /**
     * Index 1003 places it between end time (1002) and total time (1004). It has no title resource
     * and only init fills it.
     */
    @FieldAnnotation(index = 1003, titleResIds = {})
    private String mPunchRecord;

    /**
     * Leaves every field at its initializer, so TotalTime and ActualTotalTime start as the same
     * TATime.Empty object.
     */
    private TAOverTime() {

    }

    public TAOverTime(Date startDatetime,
                      Date endDatetime,
                      String reason,
                      TAOvertimePaymentType paymentType,
                      boolean track) {
        this();
        StartDatetime = startDatetime;
        EndDatetime = endDatetime;
        Reason = reason;
        PaymentType = paymentType;
        IsTrack = track;
    }

    private Date getWorkOffTime() {
        return WorkOffTime;
    }

    private Date getWorkOnTime() {
        return WorkOnTime;
    }

    public static TAOverTime newInstance(TAOverTime overTime, @NonNull Date startTime) {
        // With no template, the result has only a start time: no end, reason or payment type, and
        // tracking off.
        if (overTime == null) {
            return new TAOverTime(startTime, null, null, null, false);
        }
        TAOverTime overTimeNew = null;
        try {
            // The copy from clone() gets the new start time. If clone throws, the stack trace is
            // printed and null is returned.
            overTimeNew = (TAOverTime) overTime.clone();
            overTimeNew.setStartDatetime(startTime);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return overTimeNew;
    }

    public Date getActualEndDatetime() {
        return ActualEndDatetime;
    }

    public Date getActualStartDatetime() {
        return ActualStartDatetime;
    }

    public float getActualTotalTime() {
        // A null total maps to 0 rather than throwing, as in getTotalTime.
        return null == ActualTotalTime ? 0 : (float) ActualTotalTime.floatValue();
    }

    public Date getEndDatetime() {
        return EndDatetime;
    }

    public UUID getOvertimeRequestFormId() {
        return OvertimeRequestFormId;
    }

    public OvertimeType getOvertimeType() {
        return overtimeType;
    }

    public TAOvertimePaymentType getPaymentType() {
        return PaymentType;
    }

    public String getReason() {
        return Reason;
    }

    public String getSalaryDate() {
        // A non-null date gets the suffix T00:00:00+00:00, which makes it midnight at offset zero.
        // Null passes through unchanged.
        return null != SalaryDate ? new StringBuilder().append(SalaryDate).append("T00:00:00+00:00").toString() : SalaryDate;
    }

    public Date getStartDatetime() {
        return StartDatetime;
    }

    public float getTotalTime() {
        return null == TotalTime ? 0 : (float) TotalTime.floatValue();
    }

    @Override
    public BaseTAApplyFormRecordDetail init(Context context) {
        super.init(context);
        // Passes the suffixed salary date from getSalaryDate, and wraps the helper's text in
        // parentheses.
        mPunchRecord = new StringBuilder().append("(")
                .append(UIHelper.OvertimeHelper.getPunchRecord(context, getSalaryDate(), getWorkOnTime(), getWorkOffTime()))
                .append(")").toString();
        return this;
    }

    public boolean isAfterTypeConfirmRejected() {
        // True only for Before-type forms whose status is 45 or 30. After-type forms never match.
        return ((getOvertimeType() == OvertimeType.Before) && getStatus() == STATUS_CODE_OVERTIME_SECOND_STEP_REJECTED)
                || ((getOvertimeType() == OvertimeType.Before) && getStatus() == STATUS_CODE_OVERTIME_FIRST_STEP_APPROVED);
    }

    @Override
    public boolean isApproved() {
        // Status 30 also counts as approved, so the same form can satisfy needConfirmOvertime.
        return super.isApproved() || getStatus() == STATUS_CODE_OVERTIME_FIRST_STEP_APPROVED;
    }

    @Override
    public boolean isApproving() {
        return super.isApproving() || getStatus() == STATUS_CODE_OVERTIME_SECOND_STEP_APPROVING;
    }

    public boolean isBeforeTypeApproved() {
        return getStatus() == STATUS_CODE_OVERTIME_FIRST_STEP_APPROVED;
    }

    public boolean isBeforeTypeConfirm() {
        // Any status above 30 on a Before-type form qualifies, e.g. 40, 45 or 61.
        return getOvertimeType() == OvertimeType.Before && getStatus() > STATUS_CODE_OVERTIME_FIRST_STEP_APPROVED;
    }

    public boolean isBeforeTypeConfirmRejected() {
        // Uses the base class's rejection test, not this class's override. So status 45 alone does
        // not match a Before-type form, only an After-type one.
        return ((getOvertimeType() == OvertimeType.After) && getStatus() == STATUS_CODE_OVERTIME_SECOND_STEP_REJECTED)
                || ((getOvertimeType() == OvertimeType.Before) && super.isRejected());
    }

    @Override
    public boolean isRejected() {
        return super.isRejected() || getStatus() == STATUS_CODE_OVERTIME_SECOND_STEP_REJECTED;
    }

    public boolean isTrack() {
        return IsTrack;
    }

    public boolean needConfirmOvertime() {
        // Requires a non-null EndDatetime. Status 30 with an end time a minute ago returns true,
        // and the same end time a minute ahead returns false.
        return getStatus() == STATUS_CODE_OVERTIME_FIRST_STEP_APPROVED && getEndDatetime().getTime() <= System.currentTimeMillis();
    }

    public void setStartDatetime(Date startDatetime) {
        this.StartDatetime = startDatetime;
    }

}
