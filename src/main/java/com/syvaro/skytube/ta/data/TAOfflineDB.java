/*
 * Queues punch records taken offline in taofflinetable, matched by their AttendanceOn value.
 * storeOfflinePunchRecord looks up a row by AttendanceOn and updates it or inserts a new one.
 * getAllRecords reads every row through db2record, and deleteRecord or deleteRecords remove rows
 * by AttendanceOn. Enum fields are stored by name and the reason id as UUID text; db2record turns
 * them back and falls back to defaults where a column cannot be read. The synchronized methods and
 * isExist share the class lock.
 */
package com.syvaro.skytube.ta.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.syvaro.skytube.model.ErrorLogger;
import com.syvaro.baselibrary.utils.Logger;
import com.syvaro.skytube.ta.enums.TACheckInTimeoutType;
import com.syvaro.skytube.ta.enums.TAExtendWorkHourType;
import com.syvaro.skytube.ta.model.TAOfflineRecord;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public class TAOfflineDB {
    public static final String QRCODE = "_qrcode";
    public static final String ATTENDANCETYPE = "_attendancetype";
    public static final String ATTENDANCEON = "_attendanceon";
    public static final String EXTEND_WORK_HOUR_TYPE = "_ExtendWorkHourType";
    public static final String CHECK_IN_TIMEOUT_TYPE = "_CheckInTimeoutType";
    public static final String CHECK_IN_PERSONAL_REASON_TYPE_IT = "_CheckInPersonalReasonTypeId";
    public static final String CHECK_IN_PERSONAL_REASON = "_CheckInPersonalReason";

    public static final String TAOFFLINE_TABLE = "taofflinetable";
    /**
     * No primary key is declared; storeOfflinePunchRecord updates a row with the same AttendanceOn
     * rather than adding another.
     */
    public static final String CREATE_TAOFFLINE_TABLE = "create table taofflinetable(_qrcode, _attendancetype, _attendanceon, _ExtendWorkHourType, _CheckInTimeoutType, _CheckInPersonalReasonTypeId, _CheckInPersonalReason);";

    public static synchronized void deleteRecord(Context context, TAOfflineRecord item) {
        SQLiteDatabase db = TADBOpenHelper.getInstance(context).getWritableDatabase();
        // Removes every row whose AttendanceOn equals the record's, not just one.
        db.delete("taofflinetable", ATTENDANCEON + "=?", new String[]{String.valueOf(item.AttendanceOn)});
    }

    public static synchronized ArrayList<TAOfflineRecord> getAllRecords(Context context) {
        ArrayList<TAOfflineRecord> arrayList = new ArrayList<>();
        arrayList.clear();

        SQLiteDatabase db = TADBOpenHelper.getInstance(context).getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from taofflinetable order by _attendanceon asc;", null);
        getRecordsKernel(cursor, arrayList);
        cursor.close();

        return arrayList;
    }

    public static void deleteRecords(Context context) {
        // Reads the full list first and then deletes record by record, each through a separate
        // delete on its AttendanceOn.
        ArrayList<TAOfflineRecord> arrayList = getAllRecords(context);
        for (TAOfflineRecord record : arrayList) {
            deleteRecord(context, record);
        }
    }

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TAOFFLINE_TABLE, null);
        Map<String, Long> eventTimes = Logger.eventTimes;
    }

    public static void onUpgrade(SQLiteDatabase db, int i, int i2) {
        // Any version below 5, such as 4, gets all four newer columns, which a fresh table already
        // has from onCreate.
        if (i >= 5) return;
        // one statement per call, a batch would only run its first statement
        db.execSQL("alter table taofflinetable add column _ExtendWorkHourType;", null);
        db.execSQL("alter table taofflinetable add column _CheckInTimeoutType;", null);
        db.execSQL("alter table taofflinetable add column _CheckInPersonalReasonTypeId;", null);
        db.execSQL("alter table taofflinetable add column _CheckInPersonalReason;", null);
    }

    public static void storeOfflinePunchRecord(Context context, TAOfflineRecord item) {
        SQLiteDatabase db = TADBOpenHelper.getInstance(context).getWritableDatabase();
        // Looks for an existing row first so the same punch time updates in place instead of being
        // queued twice.
        TAOfflineRecord record = isExist(context, db, item.AttendanceOn);

        ContentValues values = new ContentValues();
        values.put(QRCODE, item.QRCode);
        // AttendanceType is written as text; db2record parses it back with Integer.valueOf.
        values.put(ATTENDANCETYPE, String.valueOf(item.AttendanceType));
        values.put(ATTENDANCEON, item.AttendanceOn);
        // Null enum, id or reason values are stored as SQL NULL; enums are stored by name and the
        // UUID by its text form.
        values.put(EXTEND_WORK_HOUR_TYPE, item.getExtendWorkHourType() == null ? null : item.getExtendWorkHourType().name());
        values.put(CHECK_IN_TIMEOUT_TYPE, item.getCheckInTimeoutType() == null ? null : item.getCheckInTimeoutType().name());
        values.put(CHECK_IN_PERSONAL_REASON_TYPE_IT, item.getCheckInPersonalReasonTypeId() == null ? null : item.getCheckInPersonalReasonTypeId().toString());
        values.put(CHECK_IN_PERSONAL_REASON, item.getCheckInPersonalReason());
        if (record == null) {
            db.insert(TAOFFLINE_TABLE, null, values);
        } else {
            db.update(TAOFFLINE_TABLE, values, ATTENDANCEON + "=?", new String[]{String.valueOf(item.AttendanceOn)});
        }
    }

    private static TAOfflineRecord isExist(Context context, SQLiteDatabase db, String attendanceon) {
        // Uses the same class lock as the synchronized static methods, so a lookup does not
        // interleave with them.
        synchronized (TAOfflineDB.class) {
            TAOfflineRecord record = null;

            Cursor cursor = db.rawQuery("select * from " + "taofflinetable" + " where " + ATTENDANCEON + "=?;", new String[]{String.valueOf(attendanceon)});
            // Only the first matching row is converted; null is returned when none match.
            if (cursor.getCount() >= 1) {
                cursor.moveToFirst();
                record = db2record(cursor);
            }
            cursor.close();
            return record;
        }
    }

    private static TAOfflineRecord db2record(Cursor cursor) {
        String QRCode;
        try {
            // Each column is read in its own try so one bad value only resets that field: empty
            // text here, 0 for the type, null for the later fields.
            QRCode = cursor.getString(cursor.getColumnIndex(QRCODE));
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
            QRCode = "";
        }
        if (QRCode == null) {
            QRCode = "";
        }
        int AttendanceType;
        try {
            // Text 3 parses to 3; null or non-numeric text throws and the type becomes 0.
            AttendanceType = Integer.valueOf(cursor.getString(cursor.getColumnIndex(ATTENDANCETYPE)));
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
            AttendanceType = 0;
        }
        String AttendanceOn;
        try {
            AttendanceOn = cursor.getString(cursor.getColumnIndex(ATTENDANCEON));
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
            AttendanceOn = "";
        }
        if (AttendanceOn == null) {
            AttendanceOn = "";
        }

        TAOfflineRecord record = new TAOfflineRecord(QRCode, AttendanceType, AttendanceOn);
        TAExtendWorkHourType extendWorkHourType;
        try {
            // A NULL column, as in rows added before the upgrade or stored with no type, makes
            // valueOf throw, so it is logged and the field left null.
            extendWorkHourType = TAExtendWorkHourType.valueOf(cursor.getString(cursor.getColumnIndex(EXTEND_WORK_HOUR_TYPE)));
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
            extendWorkHourType = null;
        }
        record.setExtendWorkHourType(extendWorkHourType);
        TACheckInTimeoutType checkInTimeoutType;
        try {
            checkInTimeoutType = TACheckInTimeoutType.valueOf(cursor.getString(cursor.getColumnIndex(CHECK_IN_TIMEOUT_TYPE)));
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
            checkInTimeoutType = null;
        }
        record.setCheckInTimeoutType(checkInTimeoutType);
        UUID checkInPersonalReasonTypeId;
        try {
            // UUID.fromString also throws on NULL or malformed text, giving a null id after
            // logging.
            checkInPersonalReasonTypeId = UUID.fromString(cursor.getString(cursor.getColumnIndex(CHECK_IN_PERSONAL_REASON_TYPE_IT)));
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
            checkInPersonalReasonTypeId = null;
        }
        record.setCheckInPersonalReasonTypeId(checkInPersonalReasonTypeId);
        String checkInPersonalReason;
        try {
            checkInPersonalReason = cursor.getString(cursor.getColumnIndex(CHECK_IN_PERSONAL_REASON));
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
            checkInPersonalReason = null;
        }
        record.setCheckInPersonalReason(checkInPersonalReason);
        return record;
    }

    private static void getRecordsKernel(Cursor cursor, ArrayList<TAOfflineRecord> arrayList) {
        // Moves to the first row and then steps getCount times, adding one record per row; an
        // empty cursor adds nothing.
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            TAOfflineRecord record = db2record(cursor);
            arrayList.add(record);
            cursor.moveToNext();
        }
    }
}
