/*
 * Daily attendance record for one date, bundling the work, rest, out-of-office, leave, overtime,
 * trip and exception lists plus the applied forms. The list getters never return null and
 * substitute an empty list instead. getAppliedForms flattens the forms into one display string.
 */
package com.syvaro.skytube.ta.model;

import android.text.TextUtils;

import com.syvaro.skytube.ta.fragment.TANewRecordFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TAAttendanceRecord implements Serializable {
    /**
     * Billing status meaning the day is not yet computed. New records default to it.
     */
    public static final String NOT_COMPUTE = "0";

    private Date AttendanceDate; //考勤日期
    private boolean IsHoliday;
    private List<TARecord> WorkList;
    private List<TARecord> RestList;
    private List<TATravel> OutOfOfficeList;
    private List<LeaveRecord> LeaveList;
    private List<OvertimeRecord> OvertimeList;
    private List<TripRecord> TripList;
    private List<TAExceptionRecord> ExceptionList;
    private List<AppliedForm> AppliedForms;
    private String BiilingStatus = NOT_COMPUTE;

    /**
     * Returns a fresh empty list when the field is null, so callers can iterate without null
     * checks. Adding to that substitute list stores nothing in this record.
     */
    private List getList(List list) {
        return list == null ? new ArrayList() : list;
    }

    public List<TAExceptionRecord> getExceptionList() {
        return getList(ExceptionList);
    }

    public List<TANewRecordFragment.AttendanceRecord> getTripList() {
        return getList(TripList);
    }

    public List<TANewRecordFragment.AttendanceRecord> getOvertimeList() {
        return getList(OvertimeList);
    }

    public List<TANewRecordFragment.AttendanceRecord> getLeaveList() {
        return getList(LeaveList);
    }

    public List<TANewRecordFragment.AttendanceRecord> getOutOfOfficeList() {
        return getList(OutOfOfficeList);
    }

    public List<TARecord> getWorkList() {
        return getList(WorkList);
    }

    public List<TARecord> getRestList() {
        return getList(RestList);
    }

    public Date getAttendanceDate() {
        return AttendanceDate;
    }

    public boolean isHoliday() {
        return IsHoliday;
    }

    /**
     * False while BiilingStatus still equals NOT_COMPUTE, its default, and true for any other
     * value.
     */
    public boolean isComputed() {
        return !BiilingStatus.equals(NOT_COMPUTE);
    }

    /**
     * Joins the type names of non-absence forms with "、", placing the separator only between
     * entries. Example: forms X, an absence form and Y give "X、Y". No forms, or only absence
     * forms, give "".
     */
    public String getAppliedForms() {
        if (AppliedForms == null) return "";
        String forms = "";
        for (AppliedForm form : AppliedForms) {
            if (form.isAbsenceForm()) {
                continue;
            }
            forms = new StringBuilder(forms).append(TextUtils.isEmpty(forms) ? "" : "、").append(form.getFormTypeName()).toString();
        }
        return forms;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TAAttendanceRecord{");
        sb.append("AttendanceDate=").append(AttendanceDate);
        sb.append(", IsHoliday=").append(IsHoliday);
        sb.append(", WorkList=").append(WorkList);
        sb.append(", RestList=").append(RestList);
        sb.append(", OutOfOfficeList=").append(OutOfOfficeList);
        sb.append(", LeaveList=").append(LeaveList);
        sb.append(", OvertimeList=").append(OvertimeList);
        sb.append(", TripList=").append(TripList);
        sb.append(", ExceptionList=").append(ExceptionList);
        sb.append(", AppliedForms=").append(AppliedForms);
        sb.append(", BiilingStatus='").append(BiilingStatus).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
