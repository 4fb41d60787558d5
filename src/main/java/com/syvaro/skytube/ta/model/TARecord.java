/*
 * One attendance history entry, with in and out punch times, origin types and locations.
 * AttendanceDate, Month, RecordType and mIndex carry KeyAnnotation. GsonSetValue fills the month,
 * record type and employee after parsing, and setObjectToSqlite saves the entry through
 * TARecordDB.
 */
package com.syvaro.skytube.ta.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.syvaro.skytube.annotation.KeyAnnotation;
import com.syvaro.skytube.model.BaseComparatorModel;
import com.syvaro.skytube.ta.data.TARecordDB;

import java.io.Serializable;

/**
 * 打卡歷程
 */
public class TARecord extends BaseComparatorModel implements Serializable {
    @KeyAnnotation
    public String AttendanceDate;
    public String EmployeeId;
    public String InAttendanceHistoryId;
    public String InAttendanceOn;
    public String InOriginType;
    public String Language_InPunchesLocation;
    public String Language_OutPunchesLocation;
    @KeyAnnotation
    public int Month;
    public String OutAttendanceHistoryId;
    public String OutAttendanceOn;
    public String OutOriginType;
    @KeyAnnotation
    public int RecordType;
    /**
     * Read from the JSON name "Index", not from the field name.
     */
    @SerializedName("Index")
    @KeyAnnotation
    public int mIndex;

    /**
     * Same text as the JSON name of mIndex.
     */
    public static final transient String TAG_INDEX = "Index";

    /************************************儲存資料庫*********************************************/
    /**
     * 儲存打卡紀錄到 Sqlite
     *
     * @return 打卡資料
     */
    public TARecord setObjectToSqlite(Context context) {
        // Passes this object to TARecordDB.addData and returns it for chaining.
        TARecordDB.addData(context, this);
        return this;
    }

    /************************************set + get*********************************************/
    public String getAttendanceDate() {
        return AttendanceDate;
    }

    public String getEmployeeId() {
        return EmployeeId;
    }

    public String getInAttendanceHistoryId() {
        return InAttendanceHistoryId;
    }

    public String getInAttendanceOn() {
        return InAttendanceOn;
    }

    public String getInOriginType() {
        return InOriginType;
    }

    public int getIndex() {
        return mIndex;
    }

    public String getLanguage_InPunchesLocation() {
        return Language_InPunchesLocation;
    }

    public String getLanguage_OutPunchesLocation() {
        return Language_OutPunchesLocation;
    }

    public int getMonth() {
        return Month;
    }

    public String getOutAttendanceHistoryId() {
        return OutAttendanceHistoryId;
    }

    public String getOutAttendanceOn() {
        return OutAttendanceOn;
    }

    public String getOutOriginType() {
        return OutOriginType;
    }

    /**
     * gson取值方法去 set 值
     *
     * @param month      month
     * @param recordType recordType
     * @param employeeId employeeId
     */
    public TARecord GsonSetValue(int month, int recordType, String employeeId) {
        // Sets values the caller supplies, two of them key fields; call it before
        // setObjectToSqlite so the saved entry carries them. Returns this for chaining.
        Month = month;
        RecordType = recordType;
        EmployeeId = employeeId;
        return this;
    }
}
