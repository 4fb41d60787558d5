/*
 * Stores and reads attendance abnormality records in the TAAbnormal table of the offline database
 * opened through TADBOpenHelper. addData inserts or replaces one record, and getListBySqlite
 * returns one month's records sorted by AttendanceOn descending. The delete methods remove either
 * one month or every month up to a bound. onCreate and onUpgrade are called by the helper to build
 * the table.
 */
package com.syvaro.skytube.ta.data;

import android.content.Context;
import android.database.Cursor;

import com.syvaro.baselibrary.utils.Logger;
import com.syvaro.skytube.ta.model.TAAbnormal;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TAAbnormalDB {
    public static final String TAABNORMAL_TABLE = "TAAbnormal";
    public static final String TAG_ATTENDANCE_DATE = "AttendanceDate";
    public static final String TAG_EMPLOYEEID = "EmployeeId";
    public static final String TAG_MONTH = "Month";
    public static final String TAG_ID = "ApprovalHistoryRecordId";
    public static final String TAG_ATTENDANCE_ON = "AttendanceOn";
    public static final String TAG_APPROVAL_TYPE_INFO = "ApprovalTypeInfo";
    public static final String TAG_ATTENDANCE_TYPE_INFO = "AttendanceTypeInfo";
    public static final String TAG_STATUS_INFO = "StatusInfo";
    public static final String TAG_PUNCHES_LOCATION = "PunchesLocation";
    /**
     * Columns have no declared types; a row is identified by record id, attendance date and
     * employee id together, which addData's INSERT OR REPLACE relies on.
     */
    private static final String CREATE_TABLE = "create table TAAbnormal(ApprovalHistoryRecordId, AttendanceDate, EmployeeId, Month, AttendanceOn, ApprovalTypeInfo, AttendanceTypeInfo, StatusInfo, PunchesLocation, PRIMARY KEY (ApprovalHistoryRecordId,AttendanceDate,EmployeeId));";

    public static List<TAAbnormal> getListBySqlite(Context context, int month) {
        List<TAAbnormal> list = new ArrayList<>();
        TADBOpenHelper helper = TADBOpenHelper.getInstance(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        // Only rows whose Month equals the given number are read; an unmatched month gives an
        // empty list.
        Cursor cursor = db.query("TAAbnormal", null, "Month = " + month, null, null, null, "AttendanceOn desc", null);
        while (cursor.moveToNext()){
            list.add(convertByCursor(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * Uses the same singleton helper as the reads, opening its writable database.
     */
    public static void addData(Context context, TAAbnormal data) {
        TADBOpenHelper helper = TADBOpenHelper.getInstance(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("INSERT OR REPLACE INTO TAAbnormal(ApprovalHistoryRecordId, AttendanceDate, EmployeeId, Month, AttendanceOn, ApprovalTypeInfo, AttendanceTypeInfo, StatusInfo, PunchesLocation) VALUES(?,?,?,?,?,?,?,?,?);", new Object[]{
                data.ApprovalHistoryRecordId, data.AttendanceDate, data.EmployeeId, data.Month, data.AttendanceOn, data.Language_ApprovalType, data.Language_AttendanceType, data.Language_Status, data.Language_PunchesLocation});
    }

    private static TAAbnormal convertByCursor(Cursor cursor) {
        TAAbnormal item = new TAAbnormal();

        // getColumnIndex gives -1 for a column the cursor lacks, and each such check leaves that
        // field at the value a new TAAbnormal has.
        int approval_historyRecordId = cursor.getColumnIndex(TAG_ID);
        if (approval_historyRecordId != -1) {
            item.ApprovalHistoryRecordId = cursor.getString(approval_historyRecordId);
        }

        int attendanceDate = cursor.getColumnIndex(TAG_ATTENDANCE_DATE);
        if (attendanceDate != -1) {
            item.AttendanceDate = cursor.getString(attendanceDate);
        }

        int employeeId = cursor.getColumnIndex(TAG_EMPLOYEEID);
        if (employeeId != -1) {
            item.EmployeeId = cursor.getString(employeeId);
        }

        int month = cursor.getColumnIndex(TAG_MONTH);
        if (month != -1) {
            item.Month = cursor.getInt(month);
        }

        int attendanceOn = cursor.getColumnIndex(TAG_ATTENDANCE_ON);
        if (attendanceOn != -1) {
            item.AttendanceOn = cursor.getString(attendanceOn);
        }

        int approvalTypeInfo = cursor.getColumnIndex(TAG_APPROVAL_TYPE_INFO);
        if (approvalTypeInfo != -1) {
            item.Language_ApprovalType = cursor.getString(approvalTypeInfo);
        }

        int attendanceTypeInfo = cursor.getColumnIndex(TAG_ATTENDANCE_TYPE_INFO);
        if (attendanceTypeInfo != -1) {
            item.Language_AttendanceType = cursor.getString(attendanceTypeInfo);
        }

        int statusInfo = cursor.getColumnIndex(TAG_STATUS_INFO);
        if (statusInfo != -1) {
            item.Language_Status = cursor.getString(statusInfo);
        }

        int punchesLocation = cursor.getColumnIndex(TAG_PUNCHES_LOCATION);
        if (punchesLocation != -1) {
            item.Language_PunchesLocation = cursor.getString(punchesLocation);
        }

        return item;
    }

    public static int deleteMonthData(Context context, int month) {
        TADBOpenHelper helper = TADBOpenHelper.getInstance(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Returns the number of rows removed, which is 0 if the month had none.
        return db.delete("TAAbnormal", "Month=" + month, null);
    }

    public static int deleteOldData(Context context, int month) {
        TADBOpenHelper helper = TADBOpenHelper.getInstance(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removes every month up to and including the bound: with 5, rows for months 4 and 5 go
        // and month 6 stays.
        return db.delete("TAAbnormal", "Month<=" + month, null);
    }

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE, null);
        Map<String, Long> eventTimes = Logger.eventTimes;
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading from version 1 or 2 creates this table; from 3 or later nothing is done here.
        if (oldVersion >= 3)
            return;

        // Add table
        TAAbnormalDB.onCreate(db);
    }
}
