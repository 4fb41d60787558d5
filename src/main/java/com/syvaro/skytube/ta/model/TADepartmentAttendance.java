/*
 * Holds one department's attendance for a date: head counts per category as stored values, plus a
 * list of employees. Each employee carries flags for expected, attended, absent, on leave,
 * overtime and trip. Each list getter filters EmployeeList on one flag into a new list, or returns
 * null when no list is set. Two records are equal when both DeptId and date match. Each Employee
 * also exposes its exception, leave and overtime entries as one flat indexed sequence. It loads
 * its picture bytes on demand, through MyTeamEmployee or else by downloading PictureUrl with
 * Glide.
 */
package com.syvaro.skytube.ta.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.syvaro.skytube.model.ErrorLogger;
import app.ui.GlideApp;

import com.syvaro.skytube.model.MyTeamEmployee;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class TADepartmentAttendance {
    public String DeptId;
    /**
     * Together with DeptId, this forms the identity used by equals and hashCode.
     */
    public Date date;
    public String DeptCName;
    public String DeptCode;
    /**
     * The counts are kept as set; nothing here derives them from EmployeeList, so they can differ
     * from the sizes of the filtered lists.
     */
    public int AllNumber;
    public int AttendedNumber;//出勤
    public int AbsenceNumber;
    public int LeaveNumber;
    public int OvertimeNumber;
    public int TripNumber;
    public List<Employee> EmployeeList;//员工集合

    /**
     * DeptId and date must be non-null on both sides. Date.equals compares milliseconds, so the
     * same department on the same day at two different times is not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof TADepartmentAttendance && DeptId != null) {
            TADepartmentAttendance anotherObject = (TADepartmentAttendance) o;
            return anotherObject.DeptId != null && date != null && anotherObject.date != null
                    && DeptId.equals(anotherObject.DeptId) && date.equals(anotherObject.date);
        }
        return false;
    }

    /**
     * Null parts count as 0, so a record with no DeptId and no date hashes to 31 * 0 + 0 = 0.
     * Equal records share both parts and so share this hash.
     */
    @Override
    public int hashCode() {
        int result = DeptId != null ? DeptId.hashCode() : 0;
        return 31 * result + (date != null ? date.hashCode() : 0);
    }

    /**
     * Returns null rather than an empty list when EmployeeList is unset. Otherwise it returns a
     * new list in the original order, which callers can change without touching EmployeeList.
     */
    public List<Employee> getAbsenceEmployeeList() {
        if (EmployeeList == null) {
            return null;
        }
        List<Employee> absenceEmployees = new ArrayList<>();
        for (Employee employee : EmployeeList) {
            if (employee.IsAbsence) {
                absenceEmployees.add(employee);
            }
        }
        return absenceEmployees;
    }

    public int getAbsenceNumber() {
        return AbsenceNumber;
    }

    public int getAllNumber() {
        return AllNumber;
    }

    public List<Employee> getAttendedEmployeeList() {
        if (EmployeeList == null) {
            return null;
        }
        List<Employee> attendedEmployees = new ArrayList<>();
        for (Employee employee : EmployeeList) {
            if (employee.IsAttended) {
                attendedEmployees.add(employee);
            }
        }
        return attendedEmployees;
    }

    public int getAttendedNumber() {
        return AttendedNumber;
    }



    public Date getDate() {
        return date;
    }

    public String getDeptCName() {
        return DeptCName;
    }

    public String getDeptId() {
        return DeptId;
    }

    /**
     * Keeps only employees whose IsExpected flag is set, not the whole EmployeeList; it follows
     * the same null rule as the other list getters.
     */
    public List<Employee> getEmployeeList() {
        if (EmployeeList == null) {
            return null;
        }
        List<Employee> attendedEmployees = new ArrayList<>();
        for (Employee employee : EmployeeList) {
            if (employee.IsExpected) {
                attendedEmployees.add(employee);
            }
        }
        return attendedEmployees;
    }

    public List<Employee> getLeaveEmployeeList() {
        if (EmployeeList == null) {
            return null;
        }
        List<Employee> leaveEmployees = new ArrayList<>();
        for (Employee employee : EmployeeList) {
            if (employee.IsLeave) {
                leaveEmployees.add(employee);
            }
        }
        return leaveEmployees;
    }

    public int getLeaveNumber() {
        return LeaveNumber;
    }

    public List<Employee> getOvertimeEmployeeList() {
        if (EmployeeList == null) {
            return null;
        }
        List<Employee> overtimeEmployees = new ArrayList<>();
        for (Employee employee : EmployeeList) {
            if (employee.IsOvertime) {
                overtimeEmployees.add(employee);
            }
        }
        return overtimeEmployees;
    }

    public int getOvertimeNumber() {
        return OvertimeNumber;
    }

    public List<Employee> getTripList() {
        if (EmployeeList == null) {
            return null;
        }
        List<Employee> tripEmployees = new ArrayList<>();
        for (Employee employee : EmployeeList) {
            if (employee.IsTrip) {
                tripEmployees.add(employee);
            }
        }
        return tripEmployees;
    }

    public int getTripNumber() {
        return TripNumber;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDeptCName(String deptCName) {
        DeptCName = deptCName;
    }

    public void setDeptId(String deptId) {
        DeptId = deptId;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TADepartmentAttendance{");
        sb.append("DeptId='").append(DeptId).append('\'');
        sb.append(", date=").append(date);
        sb.append(", DeptCName='").append(DeptCName).append('\'');
        sb.append(", DeptCode='").append(DeptCode).append('\'');
        sb.append(", AllNumber=").append(AllNumber);
        sb.append(", AttendedNumber=").append(AttendedNumber);
        sb.append(", AbsenceNumber=").append(AbsenceNumber);
        sb.append(", LeaveNumber=").append(LeaveNumber);
        sb.append(", OvertimeNumber=").append(OvertimeNumber).append("}");
        if (EmployeeList != null) {
            for (Employee e : EmployeeList) {
                sb.append(", EmployeeList=").append(e.toString());
            }
        }
        return sb.toString();
    }

    public static class Employee {
        public String EmployeeId;
        public String Name;
        public String PictureUrl;
        public boolean IsExpected;//是否为预期实到
        public boolean IsAttended;//是否已签到
        public boolean IsAbsence;//是否旷工
        public boolean IsLeave;//是否请假
        public boolean IsOvertime;//是否加班
        public boolean IsTrip;
        public boolean ShowColor;
        /**
         * These lists start empty, so the message-item methods can call isEmpty and size without
         * null checks.
         */
        public List<AttendanceException> ExceptionList = new ArrayList<>();
        public List<TALeaveMessage> LeaveSheets = new ArrayList<>();
        public List<TAOvertimeMessage> OvertimeSheets = new ArrayList<>();
        public List<TripMessage> TripSheets = new ArrayList<>();
        /**
         * Cache filled by getPictureContent; marked transient so serialization skips it.
         */
        public transient byte[] pictureContent;

        public boolean existException() {
            return !ExceptionList.isEmpty();
        }

        public String getEmployeeId() {
            return EmployeeId;
        }

        public List<? extends DepartmentAttendanceMessage> getLeaveSheets() {
            return LeaveSheets;
        }

        /**
         * Finds the section through getMessageItemType, then subtracts the rows that come before
         * it. Example with 3 exceptions, 2 leave sheets and 1 overtime sheet: position 0 gives
         * ExceptionList.get(0), position 2 becomes 1 and gives LeaveSheets.get(1), and position 3
         * becomes 3 - 1 - 2 = 0 and gives OvertimeSheets.get(0). The whole ExceptionList shares
         * one row, so only its first entry is returned. A position at or past getMessageItemCount
         * throws from List.get.
         */
        @SuppressWarnings("unchecked")
        public Object getMessageItem(int position) {
            int type = getMessageItemType(position);
            List data;
            if (type == 0) {
                data = ExceptionList;
            } else {
                position -= ExceptionList.isEmpty() ? 0 : 1;
                if (type == 1) {
                    data = LeaveSheets;
                } else {
                    position -= LeaveSheets.size();
                    data = OvertimeSheets;
                }
            }
            return data.get(position);
        }

        /**
         * The exception row counts once however many exceptions there are, and TripSheets are not
         * counted; the example above gives 1 + 2 + 1 = 4.
         */
        public int getMessageItemCount() {
            int count = 0;
            count += ExceptionList.isEmpty() ? 0 : 1;
            count += LeaveSheets.size();
            count += OvertimeSheets.size();
            return count;
        }

        // 0: exception entry (if any), 1: leave sheet, 2: overtime sheet
        public int getMessageItemType(int position) {
            // Any position past the exception row and the leave sheets is type 2, with no upper
            // bound check. With no exceptions, position 0 is the first leave sheet, or an overtime
            // sheet when there are no leave sheets.
            if (position == 0 && !ExceptionList.isEmpty()) {
                return 0;
            }
            position -= ExceptionList.isEmpty() ? 0 : 1;
            if (position < LeaveSheets.size()) {
                return 1;
            }
            return 2;
        }

        public String getName() {
            return Name;
        }

        public List<? extends DepartmentAttendanceMessage> getOvertimeSheets() {
            return OvertimeSheets;
        }

        /**
         * Returns the cached bytes if present; otherwise it asks MyTeamEmployee for this
         * EmployeeId and caches the answer. If that is also null, a new thread fetches PictureUrl
         * with Glide while this call waits on join, so the caller blocks until the download ends.
         * On failure the error is printed and reported and null is returned, so a later call tries
         * again. Because the method is synchronized, concurrent callers on one employee wait
         * instead of starting a second download.
         */
        public synchronized byte[] getPictureContent(final Context context) {
            if (pictureContent == null
                    && (pictureContent = MyTeamEmployee.getPictureContent(context, EmployeeId)) == null) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Bitmap bitmap = GlideApp.with(context)
                                    .asBitmap()
                                    .load(PictureUrl)
                                    .submit()
                                    .get();
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality value 100 does not change the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            pictureContent = out.toByteArray();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ErrorLogger.report(e);
                        }
                    }
                });
                thread.start();
                try {
                    // join also makes the worker thread's write to pictureContent visible here
                    // before it is returned.
                    thread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    ErrorLogger.report(e);
                }
            }
            return pictureContent;
        }

        public List<? extends DepartmentAttendanceMessage> getTripSheets() {
            return TripSheets;
        }

        public String getUserPhotoUrl() {
            return PictureUrl;
        }

        public boolean isAbsence() {
            return IsAbsence;
        }

        public boolean isShowColor() {
            return ShowColor;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Employee{");
            sb.append("EmployeeId='").append(EmployeeId).append('\'');
            sb.append(", Name='").append(Name).append('\'');
            sb.append(", PictureUrl='").append(PictureUrl).append('\'');
            sb.append(", IsExpected=").append(IsExpected);
            sb.append(", IsAttended=").append(IsAttended);
            sb.append(", IsAbsence=").append(IsAbsence);
            sb.append(", IsLeave=").append(IsLeave);
            sb.append(", IsOvertime=").append(IsOvertime);
            sb.append(", ExceptionList=").append(ExceptionList);
            sb.append(", LeaveSheets=").append(LeaveSheets);
            sb.append(", OvertimeSheets=").append(OvertimeSheets);
            sb.append(", pictureContent=").append(Arrays.toString(pictureContent));
            sb.append('}');
            return sb.toString();
        }

        public static class AttendanceException {
            public ExceptionType ExceptionId;
            public String Reason;

            public enum ExceptionType {
                ComeLate,
                LeaveEarly,
                NoCheckIn,
                NoCheckOut,
                NoRestStart,
                NoRestEnd,
                Overtime,
                RestTimeout
            }
        }
    }

}
