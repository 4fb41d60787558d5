/*
 * Models a department with its employees and a store of scheduling calendars, and treats two
 * departments as the same when their DepartmentId matches. Calendars are kept in a SparseArray
 * under int keys: putSchedulingHistory stores them and getSchedulingHistory reads them back.
 * Employee follows the same identity rule with EmployeeId and builds a display name from
 * ChineseName and its status. BehalfDepartment and UnderDepartment are list types that the
 * SimpleAPIClient.ApiRequest annotation binds to two department paths, each with its own
 * DepartmentResponse wrapper.
 */
package com.syvaro.skytube.ta.model;

import android.text.TextUtils;
import android.util.SparseArray;

import com.syvaro.skytube.controller.SimpleAPIClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TADepartment implements Serializable {
    private String DepartmentId;
    private String DeptCode;
    private String DeptCName;
    private String DeptEName;
    /**
     * Starts true for every new instance; only setFromAPI changes it.
     */
    private boolean fromAPI = true;
    private List<Employee> Employees;
    /**
     * The caller chooses the int keys; reading a key that was never put returns null.
     */
    private SparseArray<TADeptSchedulingCalendar> schedulingHistory = new TADeptSchedulingCalendarArray();

    public TADepartment() {
    }

    /**
     * Keeps the given list itself, not a copy, so a later setEmployees call clears and refills
     * that same list object.
     */
    public TADepartment(String departmentId, String deptCName, List<Employee> employees) {
        DepartmentId = departmentId;
        DeptCName = deptCName;
        Employees = employees;
    }

    /**
     * Equality rests only on DepartmentId: a department with a null id equals nothing, not even
     * itself, and two departments with the same id are equal whatever their names or employees.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof TADepartment && DepartmentId != null) {
            String anotherDealId = ((TADepartment) o).DepartmentId;
            return anotherDealId != null && DepartmentId.equals(anotherDealId);
        }
        return false;
    }

    public String getDepartmentId() {
        return DepartmentId;
    }

    public String getDeptCName() {
        return DeptCName;
    }

    public String getDeptCode() {
        return DeptCode;
    }

    public List<Employee> getEmployees() {
        return Employees;
    }

    public TADeptSchedulingCalendar getSchedulingHistory(int hashcode) {
        return schedulingHistory.get(hashcode);
    }

    /**
     * Matches equals: the id's hash when the id is set, otherwise the identity hash, since a
     * null-id object is never equal to another.
     */
    @Override
    public int hashCode() {
        return DepartmentId == null ? super.hashCode() : DepartmentId.hashCode();
    }

    public boolean isFromAPI() {
        return fromAPI;
    }

    public void putSchedulingHistory(int index, TADeptSchedulingCalendar schedulingHistory) {
        this.schedulingHistory.put(index, schedulingHistory);
    }

    public void setDepartmentId(String departmentId) {
        DepartmentId = departmentId;
    }

    public void setDeptCName(String deptCName) {
        DeptCName = deptCName;
    }

    /**
     * If both the field and the argument are null, nothing changes and Employees stays null. A
     * call with no arguments passes an empty array, so an existing list is cleared and a missing
     * one becomes an empty ArrayList. In every other case the old list is emptied in place and
     * refilled in argument order, so anyone holding that list sees the change.
     */
    public void setEmployees(Employee... employees) {
        if (Employees == null && employees == null) {
            return;
        } else if (Employees == null) {
            Employees = new ArrayList<>();
        } else {
            Employees.clear();
        }
        if (employees != null) {
            Employees.addAll(Arrays.asList(employees));
        }
    }

    public void setFromAPI(boolean fromAPI) {
        this.fromAPI = fromAPI;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TADepartment{");
        sb.append("DepartmentId='").append(DepartmentId).append('\'');
        sb.append(", DeptCode='").append(DeptCode).append('\'');
        sb.append(", DeptCName='").append(DeptCName).append('\'');
        sb.append(", DeptEName='").append(DeptEName).append('\'');
        sb.append(", fromAPI=").append(fromAPI);
        sb.append(", Employees=").append(Employees);
        sb.append(", schedulingHistory=").append(schedulingHistory);
        sb.append('}');
        return sb.toString();
    }

    public static class Employee implements Serializable {
        /**
         * These codes are compared exactly against Status by getName, isResigned and
         * isLeaveWithoutPay.
         */
        private static final String SERVING = "A01";
        private static final String EMPLOYEE_STATUS_RESIGNED = "A14";
        private static final String EMPLOYEE_STATUS_LEAVE_WITHOUT_PAY = "A13";
        private String EmployeeId;
        private String ChineseName;
        private String EmployeeNumber;
        private String EnglishName;
        private String Status;
        private String StatusName;
        private boolean fromAPI = true;

        public Employee() {
        }

        public Employee(String employeeId, String chineseName) {
            this.EmployeeId = employeeId;
            this.ChineseName = chineseName;
        }

        /**
         * Same identity rule as the department, keyed on EmployeeId.
         */
        @Override
        public boolean equals(Object o) {
            if (o != null && o instanceof Employee && EmployeeId != null) {
                String anotherEmployeeId = ((Employee) o).EmployeeId;
                return anotherEmployeeId != null && EmployeeId.equals(anotherEmployeeId);
            }
            return false;
        }

        public String getEmployeeId() {
            return EmployeeId;
        }

        public String getEmployeeNumber() {
            // Never returns null; an unset number reads as an empty string.
            return EmployeeNumber == null ? "" : EmployeeNumber;
        }

        /**
         * Example: ChineseName "N" with a Status that is neither empty nor SERVING and StatusName
         * "S" gives "N(S)". A null StatusName gives "N(null)", because string concatenation prints
         * null.
         */
        public String getName() {
            return TextUtils.isEmpty(Status) || SERVING.equals(Status)
                    ? ChineseName
                    : ChineseName + "(" + StatusName + ")";
        }

        @Override
        public int hashCode() {
            return EmployeeId == null ? super.hashCode() : EmployeeId.hashCode();
        }

        public boolean isFromAPI() {
            return fromAPI;
        }

        public boolean isLeaveWithoutPay() {
            return EMPLOYEE_STATUS_LEAVE_WITHOUT_PAY.equals(Status);
        }

        public boolean isResigned() {
            return EMPLOYEE_STATUS_RESIGNED.equals(Status);
        }

        public void setChineseName(String chineseName) {
            ChineseName = chineseName;
        }

        public void setEmployeeId(String employeeId) {
            this.EmployeeId = employeeId;
        }

        /**
         * Returns this, so the call can be chained, as in new Employee(id,
         * name).setEmployeeNumber(number).
         */
        public Employee setEmployeeNumber(String employeeNumber) {
            EmployeeNumber = employeeNumber;
            return this;
        }

        public void setFromAPI(boolean fromAPI) {
            this.fromAPI = fromAPI;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Employee{");
            sb.append("EmployeeId='").append(EmployeeId).append('\'');
            sb.append(", ChineseName='").append(ChineseName).append('\'');
            sb.append(", EmployeeNumber='").append(EmployeeNumber).append('\'');
            sb.append(", EnglishName='").append(EnglishName).append('\'');
            sb.append(", Status='").append(Status).append('\'');
            sb.append(", StatusName='").append(StatusName).append('\'');
            sb.append(", fromAPI=").append(fromAPI);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * The annotation ties this list type to the TA domain, the departments/behalf path and
     * DepartmentResponse as its GET response type.
     */
    @SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.TA,
            get = BehalfDepartment.DepartmentResponse.class,
            path = "departments/behalf")
    public static class BehalfDepartment extends ArrayList<TADepartment> {
        public class DepartmentResponse extends SimpleAPIClient.Response<BehalfDepartment> {
        }
    }

    /**
     * Same binding as BehalfDepartment, but for the departments/underReportLine path.
     */
    @SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.TA,
            get = UnderDepartment.DepartmentResponse.class,
            path = "departments/underReportLine")
    public static class UnderDepartment extends ArrayList<TADepartment> {
        public class DepartmentResponse extends SimpleAPIClient.Response<UnderDepartment> {
        }
    }

    /**
     * A named SparseArray subtype that also declares Serializable, used as the concrete type of
     * schedulingHistory.
     */
    public class TADeptSchedulingCalendarArray extends SparseArray<TADeptSchedulingCalendar> implements Serializable {
    }
}
