/*
 * Defines the HomeGridItem table, which stores a badge count, a visibility flag and a display
 * position for each home grid item type. It seeds the table with one row for every
 * GridItem.HomeGridItemType value. The contract's sort order is ShowIndex ascending, so the seeded
 * positions decide the order in which rows come back.
 */
package com.syvaro.skytube.data.contracts;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvaro.baselibrary.utils.Logger;
import com.syvaro.skytube.model.GridItem;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.Map;

public class HomeItemContract extends BaseContract {
    public static final String TAG = HomeItemContract.class.getSimpleName();
    public static final String tableName = "HomeGridItem";
    public static final String COLUMN_Id = "_id";
    public static final String COLUMN_ITEM_TYPE = "ItemType";
    public static final String COLUMN_BADGE_NUMBER = "BadgeNumber";
    public static final String COLUMN_IS_SHOW = "IsShow";
    public static final String COLUMN_SHOW_INDEX = "ShowIndex";
    private static final String DEFAULT_ORDER = COLUMN_SHOW_INDEX + " ASC";

    private static final String sqlCreateTable = "CREATE TABLE IF NOT EXISTS " + tableName +
            "(" +
            COLUMN_Id + " int PRIMARY KEY not null" + "," +
            COLUMN_ITEM_TYPE + " text" + "," +
            COLUMN_BADGE_NUMBER + " int default 0" + "," +
            COLUMN_IS_SHOW + " int default 1" + "," +
            COLUMN_SHOW_INDEX + " int default 0" +
            ")";

    public static void onCreate(SQLiteDatabase db) {
        Map<String, Long> timeRecords = Logger.eventTimes;
        db.execSQL(sqlCreateTable, null);
        resetDB(db);
    }

    /**
     * Upgrading from version 14 or earlier rebuilds and reseeds the table. Any upgrade to 21 or
     * later then drops it, so an upgrade from 10 to 21 ends with no table.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion <= 14) {
            db.execSQL("drop table if exists " + tableName, null);
            onCreate(db);
        }
        if (newVersion >= 21) {
            db.execSQL("drop table if exists " + tableName, null);
        }
    }

    public static void resetDB(SQLiteDatabase database) {
        try {
            database.beginTransaction();
            for (GridItem.HomeGridItemType item : GridItem.HomeGridItemType.values()) {
                ContentValues contentValues = new ContentValues();
                // Using the ordinal as the key gives each type exactly one row, so running resetDB
                // again replaces rows instead of duplicating them. REPLACE deletes the old row
                // first, so BadgeNumber and IsShow go back to their defaults of 0 and 1.
                contentValues.put(COLUMN_Id, item.ordinal()/*0-23*/);
                contentValues.put(COLUMN_ITEM_TYPE, item.toString());
                contentValues.put(COLUMN_SHOW_INDEX, item.getDefaultShowIndex());
                database.insertWithOnConflict(
                        tableName,
                        null,
                        contentValues,
                        SQLiteDatabase.CONFLICT_REPLACE);
            }

            // This is reached only if every insert succeeded. Otherwise endTransaction in the
            // finally block rolls all the inserts back.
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
