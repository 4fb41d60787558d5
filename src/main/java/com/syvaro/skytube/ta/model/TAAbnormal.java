/*
 * Models one abnormal attendance record that is read from JSON and saved to or loaded from local
 * SQLite storage through TAAbnormalDB. GsonSetValue stamps the month the record belongs to, and
 * setObjectToSqlite then writes the record. Both return the same object, so the two calls can be
 * chained.
 */
package com.syvaro.skytube.ta.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.syvaro.skytube.annotation.KeyAnnotation;
import com.syvaro.skytube.model.BaseComparatorModel;
import com.syvaro.skytube.ta.data.TAAbnormalDB;

import java.io.Serializable;
import java.util.List;

public class TAAbnormal extends BaseComparatorModel implements Serializable {

    @KeyAnnotation
    public String ApprovalHistoryRecordId;
    public String AttendanceOn;
    public String AttendanceDate;
    public String EmployeeId;
    public int Month;

    /**
     * The JSON keys differ from the field names here, so Gson fills these fields from the keys
     * ending in Info.
     */
    @SerializedName("AttendanceTypeInfo")
    public String Language_AttendanceType;
    @SerializedName("ApprovalTypeInfo")
    public String Language_ApprovalType;
    public String Language_PunchesLocation;
    @SerializedName("StatusInfo")
    public String Language_Status;

    public String getApprovalHistoryRecordId() {
        return ApprovalHistoryRecordId;
    }

    public String getAttendanceOn() {
        return AttendanceOn;
    }

    public String getLanguage_ApprovalType() {
        return Language_ApprovalType;
    }

    public String getLanguage_AttendanceType() {
        return Language_AttendanceType;
    }

    public String getLanguage_PunchesLocation() {
        return Language_PunchesLocation;
    }

    public String getLanguage_Status() {
        return Language_Status;
    }

    /**
     * Delegates to TAAbnormalDB with a targetDate number of the same kind that GsonSetValue stores
     * in Month.
     */
    public static List<TAAbnormal> getListBySqlite(Context context, int targetDate) {
        return TAAbnormalDB.getListBySqlite(context, targetDate);
    }

    /**
     * Stores targetDate in Month and returns this, so the call can be chained straight after
     * parsing.
     */
    public TAAbnormal GsonSetValue(int targetDate) {
        this.Month = targetDate;
        return this;
    }

    public TAAbnormal setObjectToSqlite(Context context) {
        TAAbnormalDB.addData(context, this);
        return this;
    }
}
