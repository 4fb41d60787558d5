/*
 * Keeps one row of per-module on/off flags in the ModuleList table. update writes that row under a
 * fixed _id and a fixed EmployeeId value, and getModuleList reads it back by the same EmployeeId,
 * copying each int column into a ModuleList flag. onCreate and onUpgrade manage the schema on a
 * database passed in, while the two data methods open the database through DatabaseHelper
 * themselves.
 */
package com.syvaro.skytube.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.syvaro.baselibrary.utils.Logger;
import com.syvaro.skytube.model.ModuleList;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.Map;

public class ModuleListTable {
    private static final String TAG = "ModuleListTable";
    //模块列表.
    private static final String tableName = "ModuleList";
    private static final String COLUMN_Id = "_id";
    private static final String COLUMN_EMPLOYEE_ID = "EmployeeId";
    private static final String COLUMN_TUBE = "UseTube";
    private static final String COLUMN_NEW_TUBE = "UseNewTube";
    private static final String COLUMN_RMS = "UseRMS";
    private static final String COLUMN_PAYROLL = "UsePR";
    private static final String COLUMN_TA = "UseTA";
    private static final String COLUMN_OM = "UseOM";
    private static final String COLUMN_PA = "UsePA";
    private static final String COLUMN_DASHBOARD = "UseDashboard";
    private static final String COLUMN_STAYFUN = "UseStayfun";

    /**
     * update writes this same literal as EmployeeId and getModuleList uses it as the WHERE
     * argument, so both methods always meet on the same row and never on a real employee id.
     */
    private static final String EMPLOYEE_ID = "employee_id";

    /**
     * A row inserted without a flag column gets 0 there, which getModuleList reads as disabled
     * because only 1 counts as enabled.
     */
    private static final String sqlCreateTable = "CREATE TABLE IF NOT EXISTS " + tableName +
            "(" +
            COLUMN_Id + " int PRIMARY KEY not null" + "," +
            COLUMN_EMPLOYEE_ID + " text not null" + "," +
            COLUMN_NEW_TUBE + " int default 0" + "," +
            COLUMN_RMS + " int default 0" + "," +
            COLUMN_TUBE + " int default 0" + "," +
            COLUMN_PAYROLL + " int default 0" + "," +
            COLUMN_TA + " int default 0" + "," +
            COLUMN_OM + " int default 0" + "," +
            COLUMN_PA + " int default 0" + "," +
            COLUMN_DASHBOARD + " int default 0" + "," +
            COLUMN_STAYFUN + " int default 0" +
            ");";

    /**
     * 在onCreate的时候创建该表
     */
    public static void onCreate(SQLiteDatabase db) {
        Map<String, Long> timeRecords = Logger.eventTimes;
        db.execSQL(sqlCreateTable, null);
    }

    /**
     * The two checks are independent and run in order. Upgrading from 17 to 21 first drops and
     * recreates the table, then drops it again, leaving no table. Upgrading from 19 to 20 changes
     * nothing.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion <= 18) {
            db.execSQL("drop table if exists " + tableName, null);
            onCreate(db);
        }
        if (newVersion >= 21) {
            db.execSQL("drop table if exists " + tableName, null);
        }
    }

    private ModuleListTable() {
    }

    @Deprecated
    public static ModuleList getModuleList(Context context) {
        ModuleList moduleList = new ModuleList();
        SQLiteDatabase database = DatabaseHelper.getInstance(context).getReadableDatabase();
        // Any exception in the query or the conversion is caught and printed, and the newly
        // constructed ModuleList is returned without any setEnabled call. That includes a missing
        // table after an upgrade to 21 or later.
        try (Cursor cursor = database.query(
                tableName,
                null,
                COLUMN_EMPLOYEE_ID + "=?",
                new String[]{EMPLOYEE_ID},
                null,
                null,
                null)) {
            // Only the first matching row is read. With no row, the ModuleList is returned as
            // constructed.
            if (cursor.moveToFirst()) {
                ContentValues contentValues = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, contentValues);
                moduleList.setEnabled("NewTube", contentValues.getAsInteger(COLUMN_NEW_TUBE) == 1);
                moduleList.setEnabled("Tube", contentValues.getAsInteger(COLUMN_TUBE) == 1);
                moduleList.setEnabled("RMS", contentValues.getAsInteger(COLUMN_RMS) == 1);
                moduleList.setEnabled("PY", contentValues.getAsInteger(COLUMN_PAYROLL) == 1);
                moduleList.setEnabled("TA", contentValues.getAsInteger(COLUMN_TA) == 1);
                moduleList.setEnabled("OM", contentValues.getAsInteger(COLUMN_OM) == 1);
                moduleList.setEnabled("PA", contentValues.getAsInteger(COLUMN_PA) == 1);
                moduleList.setEnabled("Dashboard", contentValues.getAsInteger(COLUMN_DASHBOARD) == 1);
                moduleList.setEnabled("Stayfun", contentValues.getAsInteger(COLUMN_STAYFUN) == 1);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return moduleList;
    }

    @Deprecated
    public static void update(Context context, ModuleList moduleList) {
        ContentValues values = new ContentValues();
        // A constant primary key makes CONFLICT_REPLACE below overwrite the one existing row
        // instead of adding a row on each call.
        values.put(COLUMN_Id, 914089036);
        values.put(COLUMN_EMPLOYEE_ID, EMPLOYEE_ID);
        // Boolean flags go into the int columns, which getModuleList reads back by comparing each
        // value with 1.
        values.put(COLUMN_NEW_TUBE, moduleList.isEnabled("NewTube"));
        values.put(COLUMN_TUBE, moduleList.isEnabled("Tube"));
        values.put(COLUMN_RMS, moduleList.isEnabled("RMS"));
        values.put(COLUMN_PAYROLL, moduleList.isEnabled("PY"));
        values.put(COLUMN_TA, moduleList.isEnabled("TA"));
        values.put(COLUMN_OM, moduleList.isEnabled("OM"));
        values.put(COLUMN_PA, moduleList.isEnabled("PA"));
        values.put(COLUMN_DASHBOARD, moduleList.isEnabled("Dashboard"));
        values.put(COLUMN_STAYFUN, moduleList.isEnabled("Stayfun"));

        DatabaseHelper
                .getInstance(context)
                .getWritableDatabase()
                .insertWithOnConflict(
                        tableName,
                        null,
                        values,
                        SQLiteDatabase.CONFLICT_REPLACE);
    }
}
