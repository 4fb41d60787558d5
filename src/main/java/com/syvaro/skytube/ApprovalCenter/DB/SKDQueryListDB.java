/*
 * Keeps review-progress query summaries in the progressquery table and hands them to an adapter by
 * position. Each method gets the database from the SQLiteDatabaseHelper singleton through the
 * stored context. insert maps one summary to one row of plain text columns, and getRecord maps a
 * cursor row back by fixed column index. get(position) first resolves the position to an _id with
 * get_id and then loads that row. getAll collects every row into a ReviewProgressQueryList.
 */
package com.syvaro.skytube.ApprovalCenter.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.syvaro.skytube.ApprovalCenter.Adapter.BaseReviewCenterAdapter.BaseReviewCenterAdapterDatabase;
import com.syvaro.skytube.ApprovalCenter.model.ReviewProgressQueryList;
import com.syvaro.skytube.ApprovalCenter.model.ReviewProgressQueryList.ReviewProgressQuerySummary;
import com.tencent.wcdb.database.SQLiteDatabase;


public class SKDQueryListDB implements BaseReviewCenterAdapterDatabase<ReviewProgressQuerySummary> {

    //Entry,即每筆資料
    public static class Entry {
        /**
         * _id is column 0 of a full row; get_id reads it with getInt(0) and getRecord with
         * getLong(0).
         */
        public static final String KEY_ID = "_id";

        /**
         * Holds the summary's progress-query id; insert builds the match condition it passes to
         * the helper from this column.
         */
        public static final String COLUMN_WAITAPPROVEDID = "formid";

        public static final String COLUMN_CATEGORYNAME = "categoryname";

        public static final String COLUMN_ICONCOLOR = "icon_color";

        public static final String COLUMN_MAINTITLE = "main_title"; //標題

        public static final String COLUMN_SUBTITLE = "sub_title";

        public static final String COLUMN_STATUS = "status";

        public static final String COLUMN_CATEGORY_CODE = "category_code";
    }

    public static final String TABLE_NAME = "progressquery";

    /**
     * Used only to look up the SQLiteDatabaseHelper singleton on each call.
     */
    private final Context context;

    public SKDQueryListDB(Context context) {
        this.context = context;
    }

    /**
     * Column order here fixes getRecord's indices, from 0 for _id to 7 for category_code, so a new
     * column belongs at the end; IF NOT EXISTS leaves an existing table unchanged.
     */
    public static String getCreateTableSQL() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
                + Entry.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + Entry.COLUMN_WAITAPPROVEDID + " TEXT NOT NULL , "
                + Entry.COLUMN_CATEGORYNAME + " TEXT ,"
                + Entry.COLUMN_ICONCOLOR + " TEXT , "
                + Entry.COLUMN_MAINTITLE + " TEXT , "
                + Entry.COLUMN_SUBTITLE + " TEXT ,"
                + Entry.COLUMN_STATUS + " TEXT ,"
                + Entry.COLUMN_CATEGORY_CODE + " TEXT "
                + ")";
    }
    @Override
    public ReviewProgressQuerySummary insert(ReviewProgressQuerySummary entity)
    {
        // A null entity is returned as is, before db.beginTransaction() is called, so nothing is written.
        if(entity == null)
            return entity;
        ContentValues cv = new ContentValues();
        SQLiteDatabase db = SQLiteDatabaseHelper.getInstance(context).getDatabase();
        // db.endTransaction() in the finally runs even if a put or the insert throws. db.setTransactionSuccessful() runs only when
        // everything above it succeeded.
        db.beginTransaction();
        try {
            // Each getter fills one column, and getRecord reads them back at indices 1 to 7 in
            // this same order.
            cv.put(Entry.COLUMN_WAITAPPROVEDID, entity.getProgressQueryId());
            cv.put(Entry.COLUMN_CATEGORYNAME, entity.getCategoryName());
            cv.put(Entry.COLUMN_ICONCOLOR, entity.getColorCode());
            cv.put(Entry.COLUMN_MAINTITLE, entity.getMainTitle()); //標題
            cv.put(Entry.COLUMN_SUBTITLE, entity.getSecondTitle());
            cv.put(Entry.COLUMN_STATUS, entity.getProgressStatus());
            cv.put(Entry.COLUMN_CATEGORY_CODE, entity.getCategoryCode());

            // quotes in the id are doubled so it stays a single SQL string literal
            long newRowId = SQLiteDatabaseHelper.getInstance(context).insert(
                    TABLE_NAME,
                    cv,
                    db,
                    Entry.COLUMN_WAITAPPROVEDID + "='" + String.valueOf(entity.getProgressQueryId()).replace("'", "''") + "'"
            );

            // The id is set before db.setTransactionSuccessful() so the returned entity carries the new row's id.
            entity.setId(newRowId);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return entity;
    }

    /**
     * Matches on _id, not on adapter position; true means at least one row was removed.
     */
    public boolean delete(long rowId) {
        String whereClause = Entry.KEY_ID + "=" + rowId;
        SQLiteDatabase db = SQLiteDatabaseHelper.getInstance(context).getDatabase();
        return db.delete(TABLE_NAME, whereClause, null) > 0;
    }

    @Override
    public void deleteAll()
    {
        SQLiteDatabase db = SQLiteDatabaseHelper.getInstance(context).getDatabase();
        // Removes all rows but keeps the table; AUTOINCREMENT numbering continues after the
        // largest id used before.
        db.execSQL("DELETE FROM "+TABLE_NAME,null);
    }

    @Override
    public ReviewProgressQuerySummary get(int position) {
        // get_id scans the table to turn the position into an _id; an out-of-range position gives
        // 0, which matches no row inserted here, so null is returned.
        String whereClause = Entry.KEY_ID + "=" + get_id(position);
        SQLiteDatabase db = SQLiteDatabaseHelper.getInstance(context).getDatabase();
        ReviewProgressQuerySummary result = null;
        com.tencent.wcdb.Cursor cursor = db.query(
                TABLE_NAME,
                null,
                whereClause,
                null,
                null,
                null,
                null,
                null);
        try {
            if (cursor.moveToFirst()) {
                result = getRecord(cursor);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public ReviewProgressQueryList getAll()
    {
        // An empty table gives an empty ReviewProgressQueryList, never null, filled in the order
        // the unordered query returns rows.
        ReviewProgressQueryList reviewProgressQueryList = new ReviewProgressQueryList();

        SQLiteDatabase db = SQLiteDatabaseHelper.getInstance(context).getDatabase();
        com.tencent.wcdb.Cursor cursor = db.query(TABLE_NAME, null, null,
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                ReviewProgressQuerySummary record = getRecord(cursor);
                reviewProgressQueryList.add(record);
            }
        } finally {
            cursor.close();
        }
        return reviewProgressQueryList;
    }

    @Override
    public int getCount() {
        int result = 0;

        SQLiteDatabase db = SQLiteDatabaseHelper.getInstance(context).getDatabase();
        // The table name is written out here instead of coming from TABLE_NAME, so the two strings
        // must be kept equal; COUNT(*) always yields one row, 0 for an empty table.
        com.tencent.wcdb.Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM progressquery", null);
        try {
            if (cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Moves to the zero-based position in a full-table cursor and returns its _id; with ids 2, 6,
     * 9, position 0 gives 2, and a negative position or one at or past the row count gives 0.
     */
    public long get_id(int position)
    {
        int result = 0;
        SQLiteDatabase db = SQLiteDatabaseHelper.getInstance(context).getDatabase();
        com.tencent.wcdb.Cursor cursor = db.query(TABLE_NAME, null, null,
                null, null, null, null);
        try {
            if (cursor.moveToPosition(position)) {
                result = cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Reads by fixed index, so the cursor must hold every column in getCreateTableSQL order, as
     * the null-projection queries in this class do.
     */
    public ReviewProgressQuerySummary getRecord(Cursor cursor) {
        ReviewProgressQuerySummary error = new ReviewProgressQuerySummary();
        error.setId(cursor.getLong(0));
        error.setProgressQueryId(cursor.getString(1));
        error.setCategoryName(cursor.getString(2));
        error.setColorCode(cursor.getString(3));
        error.setMainTitle(cursor.getString(4));
        error.setSecondTitle(cursor.getString(5));
        error.setProgressStatus(cursor.getString(6));
        error.setCategoryCode(cursor.getString(7));
        return error;
    }
}
