/*
 * Describes the MyTeamEmployee table of team member names, birthday data, extension, picture and
 * attendance status. It provides the create, upgrade and reset steps, plus the table name and the
 * Name-ascending sort order from which BaseContract builds URIs and UriMatcher codes. Unlike
 * HomeItemContract, the reset leaves the table empty instead of seeding it.
 */
package com.syvaro.skytube.data.contracts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvaro.baselibrary.utils.Logger;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.Map;

/**
 * 该类已作废
 *
 */
@Deprecated
public class MyTeamEmployeeContract extends BaseContract {
    public static final String TAG = MyTeamEmployeeContract.class.getSimpleName();
    public static final String tableName = "MyTeamEmployee";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "Name";
    public static final String COLUMN_ENGLISH_NAME = "EnglishName";
    public static final String COLUMN_FIRST_NAME = "FirstName";
    public static final String COLUMN_LAST_NAME = "LastName";
    public static final String COLUMN_BIRTHDAY = "Birthday";
    public static final String COLUMN_BIRTHDAYFORMAT = "BirthdayFormat";
    public static final String COLUMN_IS_BIRTHDAY_WEEK = "IsBirthdayWeek";
    public static final String COLUMN_EXTENSION = "Display_ExtensionNumber";
    public static final String COLUMN_PERSONAL_PICTURE = "PersonalPicture";
    public static final String COLUMN_ATTENDANCE_STATUS = "AttendanceStatus";
    public static final String COLUMN_PERSONAL_ID = "PersonalId";
    public static final String DEFAULT_ORDER = COLUMN_NAME + " ASC";

    /**
     * The picture is stored as raw bytes in a BLOB column. IsBirthdayWeek and AttendanceStatus
     * default to 0 when not supplied.
     */
    public static final String sqlCreateTable = "CREATE TABLE IF NOT EXISTS " + tableName +
            "(" +
            COLUMN_ID + " int PRIMARY KEY not null" + "," +
            COLUMN_PERSONAL_ID + " text" + "," +
            COLUMN_FIRST_NAME + " text" + "," +
            COLUMN_LAST_NAME + " text" + "," +
            COLUMN_NAME + " text" + "," +
            COLUMN_ENGLISH_NAME + " text" + "," +
            COLUMN_BIRTHDAY + " text" + "," +
            COLUMN_BIRTHDAYFORMAT + " text" + "," +
            COLUMN_IS_BIRTHDAY_WEEK + " INTEGER default 0" + "," +
            COLUMN_EXTENSION + " text" + "," +
            COLUMN_PERSONAL_PICTURE + " BLOB" + "," +
            COLUMN_ATTENDANCE_STATUS + " INTEGER default 0" +
            ")";

    public static void onCreate(SQLiteDatabase db) {
        Map<String, Long> timeRecords = Logger.eventTimes;
        db.execSQL(sqlCreateTable, null);
        // Because creation uses IF NOT EXISTS, a table that already existed keeps its rows until
        // this call deletes them.
        resetDB(db);
    }

    /**
     * Only upgrades from version 16 or earlier touch this table, by dropping it and recreating it
     * empty. No newVersion check drops it outright here.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion <= 16) {
            db.execSQL("drop table if exists " + tableName, null);
            onCreate(db);
        }
    }

    public static void resetDB(SQLiteDatabase database){
        try {
            database.beginTransaction();
            // A null where clause deletes every row. The transaction commits only if the delete
            // returns without an exception.
            database.delete(tableName, null, null);
            database.setTransactionSuccessful();
        }finally {
            database.endTransaction();
        }
    }


    @NonNull
    @Override
    public String getTableName() {
        return tableName;
    }

    @Nullable
    @Override
    public String getSortOrder() {
        return DEFAULT_ORDER;
    }
}
