/*
 * Stores attendance punch records in one SQLite table through WCDB and maps rows to and from
 * TARecord objects. onCreate and onUpgrade are schema hooks that act on the database passed in.
 * The data methods each get their database from the TADBOpenHelper singleton for the given
 * context. Rows are keyed by record type, month, attendance date and index together, so addData
 * overwrites any row with the same four values. Reads filter by record type plus either a month or
 * a calendar day, and all of them build objects through convertByCursor.
 */
package com.syvaro.skytube.ta.data;

import android.content.Context;
import android.database.Cursor;

import com.syvaro.skytube.ta.model.TARecord;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TARecordDB {

    public final static String TARECORD_TABLE = "TARecord";

    public final static String TAG_RECORD_TYPE = "RecordType";
    public final static String TAG_MONTH = "Month";

    public final static String TAG_ATTENDANCE_DATE = "AttendanceDate";
    public final static String TAG_INDEX = "_index";
    public final static String TAG_IN_ATTENDANCE_HISTORY_ID = "InAttendanceHistoryId";
    public final static String TAG_IN_ATTENDANCE_ON = "InAttendanceOn";
    public final static String TAG_IN_ORIGIN_TYPE = "InOriginType";
    public final static String TAG_IN_PUNCHES_LOCATION = "Language_InPunchesLocation";
    public final static String TAG_OUT_ATTENDANCE_HISTORY_ID = "OutAttendanceHistoryId";
    public final static String TAG_OUT_ATTENDANCE_ON = "OutAttendanceOn";
    public final static String TAG_OUT_ORIGIN_TYPE = "OutOriginType";
    public final static String TAG_OUT_PUNCHES_LOCATION = "Language_OutPunchesLocation";

    /**
     * Columns are declared without types, so SQLite stores each value as it was bound. The
     * four-column primary key makes only the combination unique, not any single field.
     */
    private final static String CREATE_TABLE = "create table " + TARECORD_TABLE + "("
            + TAG_RECORD_TYPE + ", "
            + TAG_MONTH + ", "
            + TAG_ATTENDANCE_DATE + ", "
            + TAG_INDEX + ", "
            + TAG_IN_ATTENDANCE_HISTORY_ID + ", "
            + TAG_IN_ATTENDANCE_ON + ", "
            + TAG_IN_ORIGIN_TYPE + ", "
            + TAG_IN_PUNCHES_LOCATION + ", "
            + TAG_OUT_ATTENDANCE_HISTORY_ID + ", "
            + TAG_OUT_ATTENDANCE_ON + ", "
            + TAG_OUT_ORIGIN_TYPE + ", "
            + TAG_OUT_PUNCHES_LOCATION + ", "
            + "PRIMARY KEY (" + TAG_RECORD_TYPE + "," + TAG_MONTH + "," + TAG_ATTENDANCE_DATE + "," + TAG_INDEX + ")"
            + ");";

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Before version 2 there is no table, so the full current schema is created, including
        // both origin-type columns. Versions 2 and 3 have the table but lack those columns, so
        // only the ALTERs run. From version 4 on nothing changes: upgrading from 1 runs only
        // CREATE, from 3 only the two ALTERs.
        if (oldVersion < 2) {
            onCreate(db);
        } else if (oldVersion < 4) {
            // 添加InOriginType和OutOriginType
            String sql = "alter table " + TARECORD_TABLE + " add column " + TAG_IN_ORIGIN_TYPE + ";";
            db.execSQL(sql);
            sql = "alter table " + TARECORD_TABLE + " add column " + TAG_OUT_ORIGIN_TYPE + ";";
            db.execSQL(sql);
        }
    }

    /**
     * A column missing from the cursor makes getColumnIndex return -1, and that field keeps its
     * TARecord default. This lets partial projections be converted safely. RecordType, Month and
     * mIndex are read as ints, every other column as a string.
     */
    private static TARecord convertByCursor(Cursor cursor) {
        TARecord record = new TARecord();
        int columnIndex;
        columnIndex = cursor.getColumnIndex(TAG_RECORD_TYPE);
        if (columnIndex != -1)
            record.RecordType = cursor.getInt(columnIndex);
        columnIndex = cursor.getColumnIndex(TAG_MONTH);
        if (columnIndex != -1)
            record.Month = cursor.getInt(columnIndex);

        columnIndex = cursor.getColumnIndex(TAG_ATTENDANCE_DATE);
        if (columnIndex != -1)
            record.AttendanceDate = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndex(TAG_INDEX);
        if (columnIndex != -1)
            record.mIndex = cursor.getInt(columnIndex);
        columnIndex = cursor.getColumnIndex(TAG_IN_ATTENDANCE_HISTORY_ID);
        if (columnIndex != -1)
            record.InAttendanceHistoryId = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndex(TAG_IN_ATTENDANCE_ON);
        if (columnIndex != -1)
            record.InAttendanceOn = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndex(TAG_IN_ORIGIN_TYPE);
        if (columnIndex != -1)
            record.InOriginType = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndex(TAG_IN_PUNCHES_LOCATION);
        if (columnIndex != -1)
            record.Language_InPunchesLocation = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndex(TAG_OUT_ATTENDANCE_HISTORY_ID);
        if (columnIndex != -1)
            record.OutAttendanceHistoryId = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndex(TAG_OUT_ATTENDANCE_ON);
        if (columnIndex != -1)
            record.OutAttendanceOn = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndex(TAG_OUT_ORIGIN_TYPE);
        if (columnIndex != -1)
            record.OutOriginType = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndex(TAG_OUT_PUNCHES_LOCATION);
        if (columnIndex != -1)
            record.Language_OutPunchesLocation = cursor.getString(columnIndex);

        return record;

    }

    public static void addData(Context context, TARecord record) {
        SQLiteDatabase tsdb = TADBOpenHelper.getInstance(context).getWritableDatabase();
        // With INSERT OR REPLACE, a row whose record type, month, date and index match an existing
        // row replaces it instead of failing on the primary key.
        String sql = "INSERT OR REPLACE INTO " + TARECORD_TABLE + "("
                + TAG_RECORD_TYPE + ", "
                + TAG_MONTH + ", "
                + TAG_ATTENDANCE_DATE + ", "
                + TAG_INDEX + ", "
                + TAG_IN_ATTENDANCE_HISTORY_ID + ", "
                + TAG_IN_ATTENDANCE_ON + ", "
                + TAG_IN_ORIGIN_TYPE + ", "
                + TAG_IN_PUNCHES_LOCATION + ", "
                + TAG_OUT_ATTENDANCE_HISTORY_ID + ", "
                + TAG_OUT_ATTENDANCE_ON + ", "
                + TAG_OUT_ORIGIN_TYPE + ", "
                + TAG_OUT_PUNCHES_LOCATION
                + ")"
                + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?);";
        // The argument order must match the column list above one for one, twelve values for
        // twelve placeholders.
        Object[] arg = new Object[]{
                record.RecordType,
                record.Month,
                record.AttendanceDate,
                record.mIndex,
                record.InAttendanceHistoryId,
                record.InAttendanceOn,
                record.InOriginType,
                record.Language_InPunchesLocation,
                record.OutAttendanceHistoryId,
                record.OutAttendanceOn,
                record.OutOriginType,
                record.Language_OutPunchesLocation,
        };
        tsdb.execSQL(sql, arg);
    }

    public static List<TARecord> getListBySqlite(Context context, int recordType, int month) {
        List<TARecord> list = new ArrayList<>();
        SQLiteDatabase tsdb = TADBOpenHelper.getInstance(context).getReadableDatabase();
        // The int arguments are concatenated straight into the filter. Results come back sorted by
        // attendance date, then index, both ascending, and the list is empty when nothing matches.
        Cursor cursor = tsdb.query(TARECORD_TABLE, null, TAG_RECORD_TYPE + "=" + recordType + " and " + TAG_MONTH + "=" + month,
                null, null, null, TAG_ATTENDANCE_DATE + "," + TAG_INDEX, null);
        while (cursor.moveToNext()) {
            list.add(convertByCursor(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * 根据日期 查询打卡记录
     */
    public static List<TARecord> getListFromDateBySqlite(Context context, int recordType, Date date) {
        List<TARecord> list = new ArrayList<>();
        SQLiteDatabase tsdb = TADBOpenHelper.getInstance(context).getReadableDatabase();

        // The Date is turned into whole Unix seconds and given to SQLite's date() with
        // 'unixepoch', which gives the UTC calendar day. For example 86,400,500 ms becomes
        // "86400", which is 1970-01-02. Stored AttendanceDate strings must be in a form date() can
        // parse to match. Rows come back with the highest index first.
        Cursor cursor = tsdb.query(TARECORD_TABLE, null, TAG_RECORD_TYPE + "=" + recordType + " and date(" + TAG_ATTENDANCE_DATE + ") = date(?,'unixepoch')",
                new String[]{String.valueOf(date.getTime() / 1000)}, null, null, TAG_INDEX + " desc", null);
        while (cursor.moveToNext()) {
            list.add(convertByCursor(cursor));
        }
        cursor.close();

        return list;
    }

    public static int deleteOldData(Context context, int recordType, int lastMonth) {
        SQLiteDatabase tsdb = TADBOpenHelper.getInstance(context).getWritableDatabase();
        // Removes every month up to and including lastMonth for that record type and returns the
        // number of deleted rows.
        return tsdb.delete(TARECORD_TABLE, TAG_RECORD_TYPE + "=" + recordType + " and " + TAG_MONTH + "<=" + lastMonth, null);
    }

    public static int deleteMonthData(Context context, int recordType, int month) {
        SQLiteDatabase tsdb = TADBOpenHelper.getInstance(context).getWritableDatabase();
        // Unlike deleteOldData, this removes only the exact month and returns the deleted row
        // count.
        return tsdb.delete(TARECORD_TABLE, TAG_RECORD_TYPE + "=" + recordType + " and " + TAG_MONTH + "=" + month, null);
    }


}
