/*
 * Plain data holder for one clocked attendance entry: a string id, two Date values and an integer
 * type. Each value can be reached as a public field or through a getter and setter. Static tag
 * strings name each field as the class name plus the field name, and getAllTag collects the four
 * tags into one array. The class also serves as the payload type of
 * TAEmployeeLatestClockedHistoryResponse.
 */
package com.syvaro.skytube.ta.model.response;

import java.util.Date;

public class TAEmployeeLatestClockedHistory {

    /**
     * The fields are public and the setters assign without checks, so any value can be stored,
     * including null for the id and both dates.
     */
    public String AttendanceHistoryId;
    public Date AttendanceDate;
    public Date AttendanceOn;
    public int AttendanceType;

    /**
     * Each tag is the fully qualified class name plus a field name, for example
     * "com.syvaro.skytube.ta.model.response.TAEmployeeLatestClockedHistory.AttendanceDate".
     * Renaming or moving the class changes every tag value.
     */
    public static final transient String TAG_ATTENDANCE_HISTORY_ID = TAEmployeeLatestClockedHistory.class.getName() + ".AttendanceHistoryId";
    public static final transient String TAG_ATTENDANCE_DATE = TAEmployeeLatestClockedHistory.class.getName() + ".AttendanceDate";
    public static final transient String TAG_ATTENDANCE_ON = TAEmployeeLatestClockedHistory.class.getName() + ".AttendanceOn";
    public static final transient String TAG_ATTENDANCE_TYPE = TAEmployeeLatestClockedHistory.class.getName() + ".AttendanceType";

    /**
     * Builds a new array on every call, so a caller may change it without affecting others. The
     * order is date, history id, on, type, which is not the declaration order.
     */
    public static String[] getAllTag() {
        return new String[]{
                TAG_ATTENDANCE_DATE,
                TAG_ATTENDANCE_HISTORY_ID,
                TAG_ATTENDANCE_ON,
                TAG_ATTENDANCE_TYPE
        };
    }

    public Date getAttendanceDate() {
        return AttendanceDate;
    }

    public String getAttendanceHistoryId() {
        return AttendanceHistoryId;
    }

    public Date getAttendanceOn() {
        return AttendanceOn;
    }

    public int getAttendanceType() {
        return AttendanceType;
    }

    public void setAttendanceDate(Date attendanceDate) {
        AttendanceDate = attendanceDate;
    }

    public void setAttendanceHistoryId(String attendanceHistoryId) {
        AttendanceHistoryId = attendanceHistoryId;
    }

    public void setAttendanceOn(Date attendanceOn) {
        AttendanceOn = attendanceOn;
    }

    public void setAttendanceType(int attendanceType) {
        AttendanceType = attendanceType;
    }

    /**
     * Only the id is wrapped in quotes. Null fields print as null, and the dates use Date's own
     * toString.
     */
    @Override
    public String toString() {
        return "TAEmployeeLatestClockedHistory{" +
                "AttendanceHistoryId='" + AttendanceHistoryId + '\'' +
                ", AttendanceDate=" + AttendanceDate +
                ", AttendanceOn=" + AttendanceOn +
                ", AttendanceType=" + AttendanceType +
                '}';
    }


}
