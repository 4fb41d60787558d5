/*
 * Summarizes one request form for a list of records and lets observers hear about updates.
 * getApplyInfo builds the applicant line, updateByDetail refreshes the status and content text
 * from a loaded detail object, and notifyChanged tells observers afterwards. The nested list type
 * describes the behalf-request endpoint that returns these summaries.
 */
package com.syvaro.skytube.ta.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.syvaro.skytube.R;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.ta.enums.TAApplyFormType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;

public class TAApplyFormRecordSummary extends Observable implements Serializable {
    private String FormId;
    private String Content;

    private String BehalfEmployeeName;
    private String BehalfEmployeeId;
    private String ApplicantName;
    private String PartitionKey;
    private Date ApplyDatetime;

    private TAApplyFormType FormType;
    private int Status;
    private String StatusName;

    /**
     * 申請單位名稱
     */
    private String DeptName;

    /**
     * 申請單位編號
     */
    private String DeptCode;

    /**
     * 申請者ID
     */
    private String EmployeeId;

    /**
     * 申請單位ID
     */
    private String DepartmentId;

    public TAApplyFormRecordSummary() {
        super();
    }

    public Date getApplyDatetime() {
        return ApplyDatetime;
    }

    /**
     * 若是代辦員工，則顯示某代辦員工的申請紀錄
     * 若不為代辦員工，則顯示 申請單位/申請人名字 的申請紀錄
     */
    public String getApplyInfo(Context context) {
        // A delegate name takes priority: when BehalfEmployeeName is set, the department and
        // applicant are ignored.
        if (BehalfEmployeeName != null) {
            return context.getString(R.string.SH_DelegatedApplyByEmployee, BehalfEmployeeName);
        }
        // Returns null when both department and applicant are null. Otherwise both are joined
        // with "/", and an empty or null part is left out together with the "/", so DeptName "HR"
        // with a null applicant gives "HR".
        return ApplicantName == null && DeptName == null
                ? null
                : TextUtils.isEmpty(DeptName) ? ApplicantName
                : TextUtils.isEmpty(ApplicantName) ? DeptName
                : DeptName + "/" + ApplicantName;
    }

    /**
     * The annotation ties this list type to the RequestForms/Behalf path on the TA domain, with
     * the inner response class as the GET result type.
     */
    @SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.TA, path = "RequestForms/Behalf", get = TABehalfApplyFormRecords.TABehalfApplyFormRecordResponse.class)
    public static class TABehalfApplyFormRecords extends ArrayList<TAApplyFormRecordSummary> {
        public class TABehalfApplyFormRecordResponse extends SimpleAPIClient.Response<TABehalfApplyFormRecords> {}
    }

    public String getContent() {
        return Content;
    }

    public String getDepartmentId() {
        return DepartmentId;
    }

    public String getDeptCode() {
        return DeptCode;
    }

    public String getEmployeeId() {
        return EmployeeId;
    }

    public String getFormId() {
        return FormId;
    }

    /**
     * A missing form type becomes UNKNOWN, so callers never get null here.
     */
    public TAApplyFormType getFormType() {
        return FormType != null ? FormType : TAApplyFormType.UNKNOWN;
    }

    public String getPartitionKey() {
        return PartitionKey;
    }

    public int getStatus() {
        return Status;
    }

    public String getStatusName() {
        return StatusName;
    }

    /**
     * setChanged must come first, because java.util.Observable delivers notifyObservers only after
     * the changed flag is set, and the call clears the flag again.
     */
    public void notifyChanged() {
        setChanged();
        notifyObservers();
    }

    public void setFormId(String formId) {
        this.FormId = formId;
    }

    public void setFormType(TAApplyFormType formType) {
        this.FormType = formType;
    }

    /**
     * Returns this so the key can be set in a chain, unlike the other setters.
     */
    public TAApplyFormRecordSummary setPartitionKey(String partitionKey) {
        this.PartitionKey = partitionKey;
        return this;
    }

    /**
     * Does not call notifyChanged, so callers that want observers to redraw must call it
     * afterwards.
     */
    public void updateByDetail(@NonNull Context context, BaseTAApplyFormRecordDetail detail) {
        Status = detail.getStatus();
        StatusName = detail.getStatusName();
        // Content depends on the detail's class. Overtime uses its actual start and end times,
        // leave uses its start and end, special leave uses its name, and abnormal uses the date
        // plus the attendance type. Any other class leaves Content as it was, while the status
        // still updates.
        if (detail instanceof TAOverTime) {
            TAOverTime overTime = (TAOverTime) detail;
            Content = context.getString(R.string.fragment_ta_apply_records_detail_datetime_format, overTime.getActualStartDatetime()) + "-" + context.getString(R.string.fragment_ta_apply_records_detail_datetime_format, overTime.getActualEndDatetime());
        } else if (detail instanceof TALeave) {
            TALeave leave = (TALeave) detail;
            Content = context.getString(R.string.fragment_ta_apply_records_detail_datetime_format, leave.getStart()) + "-" + context.getString(R.string.fragment_ta_apply_records_detail_datetime_format, leave.getEnd());
        } else if (detail instanceof TASpecialLeave.BaseTASpecialLeaveRecordDetail) {
            String leaveName = ((TASpecialLeave.BaseTASpecialLeaveRecordDetail) detail).getLeaveName();
            Content = leaveName;
        } else if (detail instanceof TAAbnormalDetail) {
            TAAbnormalDetail abnormal =((TAAbnormalDetail) detail);
            // Gives the formatted attendance date, a space, then the localized attendance type.
            Content = context.getString(R.string.fragment_ta_apply_records_detail_date_format, abnormal.getAttendanceOn())
                        + " " + abnormal.getAttendanceType();
        }
    }
}
