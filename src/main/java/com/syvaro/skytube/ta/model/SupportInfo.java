/*
 * Represents a support shift in another department as a scheduling entry. It exposes the stored
 * work-on and work-off times as the start and end, and the department name as the support
 * department name. It returns fixed defaults for the members it has no data for.
 */
package com.syvaro.skytube.ta.model;

import java.util.Date;
import java.util.UUID;

public class SupportInfo extends BaseEmployeeScheduling {
    private UUID DepartmentId;

    private String ShiftScheduleCode;
    private String DeptCName;
    private String EmployeeName;
    private String mEmployeeNumber;
    private Date WorkOnTime;
    private Date WorkOffTime;

    /**
     * Fills the inherited ShiftScheduleName rather than ShiftScheduleCode, so ShiftScheduleCode,
     * DepartmentId and the employee number stay null; only the employee number can be set
     * afterwards.
     */
    public SupportInfo(String name, String deptName, String employeeName, Date start, Date end) {
        this.ShiftScheduleName = name;
        this.DeptCName = deptName;
        this.EmployeeName = employeeName;
        this.WorkOnTime = start;
        this.WorkOffTime = end;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("SupportInfo{ShiftScheduleCode='");
        ((builder.append(this.ShiftScheduleCode).append('\'').append(", DepartmentId=")))
                .append(this.DepartmentId).append(", DeptCName='")
                .append(this.DeptCName).append('\'').append(", EmployeeName='")
                .append(this.EmployeeName).append('\'').append(", EmployeeNumber='")
                .append(this.mEmployeeNumber).append('\'').append(", WorkOnTime=")
                .append(this.WorkOnTime).append(", WorkOffTime=").append(this.WorkOffTime)
                .append('}');

        return builder.toString();
    }

    /**
     * No cycle data is kept, so the sequence number is always 0.
     */
    @Override
    public int getCycleSn() {
        return 0;
    }

    public UUID getDepartmentId() {
        return DepartmentId;
    }

    @Override
    public Date getEndTime() {
        return this.WorkOffTime;
    }

    @Override
    public String getEmployeeName() {
        return EmployeeName;
    }

    @Override
    public String getEmployeeNumber() {
        return mEmployeeNumber;
    }

    @Override
    public String getSupportDeptName() {
        return DeptCName;
    }

    /**
     * Original times are never tracked, so both are null and isWorkTimeChanged below is always
     * false.
     */
    @Override
    public Date getOriginalEndTime() {
        return null;
    }

    @Override
    public Date getOriginalStartTime() {
        return null;
    }

    @Override
    public boolean isWorkTimeChanged() {
        return false;
    }

    @Override
    public Date getStartTime() {
        return this.WorkOnTime;
    }

    public void setEmployeeName(String employeeName) {
        this.EmployeeName = employeeName;
    }

    public void setEmployeeNumber(String employeeNumber) {
        this.mEmployeeNumber = employeeNumber;
    }
}
