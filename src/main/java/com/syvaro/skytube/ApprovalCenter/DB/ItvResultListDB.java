/*
 * Stores interview-result summaries in the ItvResult table and hands them to an adapter by
 * position. Each method gets the database from the SQLiteDatabaseHelper singleton through the
 * stored context. insert writes one row per entity, storing its buttons as two parallel serialized
 * lists of titles and values. getRecord rebuilds an entity from a cursor by column index, so its
 * indices must follow the column order in getCreateTableSQL. get(position) resolves the position
 * to an _id with get_id and then loads that row; categorycode may be null here, and no interview
 * times are stored or set.
 */
package com.syvaro.skytube.ApprovalCenter.DB;

import android.content.ContentValues;
import android.content.Context;

import com.syvaro.skytube.ApprovalCenter.Adapter.BaseReviewCenterAdapter.BaseReviewCenterAdapterDatabase;
import com.syvaro.skytube.ApprovalCenter.model.ReviewPendingDataList.ReviewPendingDataSummary;
import com.syvaro.skytube.ApprovalCenter.model.ReviewPendingDataList.ReviewPendingDataSummary.ButtonEntity;
import com.tencent.wcdb.database.SQLiteDatabase;

import com.tencent.wcdb.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ItvResultListDB implements BaseReviewCenterAdapterDatabase<ReviewPendingDataSummary> {

    //Entry,即每筆資料
    public static class Entry {
        /**
         * _id is column 0 of a full row, read by get_id with getInt(0) and by getRecord with
         * getLong(0).
         */
        public static final String KEY_ID = "_id";

        /**
         * Holds the entity's pending-data id; insert builds the match condition it passes to the
         * helper from this column.
         */
        public static final String COLUMN_PENDINGDATAID = "formid"; //表單ID

        public static final String COLUMN_CATEGORYCODE = "categorycode";

        public static final String COLUMN_ORIGIN = "origin";

        public static final String COLUMN_TITLE = "title"; //標題

        public static final String COLUMN_CONTENT = "content"; //內文

        public static final String COLUMN_PICTUREURL = "pictureurl"; //icon圖ulr

        /**
         * Titles and values are kept as two serialized lists of equal length, where index i of
         * both lists is one button.
         */
        public static final String COLUMN_BUTTON_TITLE = "buttontitle";
        public static final String COLUMN_BUTTON_VALUE = "buttonvalue";
    }

    public static final String TABLE_NAME = "ItvResult";

    /**
     * Used only to look up the SQLiteDatabaseHelper singleton on each call.
     */
    private final Context context;

    private List<ButtonEntity> btn_Entity = new ArrayList<>();

    public ItvResultListDB(Context context) {
        this.context = context;
    }

    /**
     * Column order here fixes getRecord's indices, from 0 for _id to 8 for buttonvalue; IF NOT
     * EXISTS leaves an existing table's columns as they are.
     */
    public static String getCreateTableSQL() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
                + Entry.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + Entry.COLUMN_PENDINGDATAID + " TEXT NOT NULL , "
                + Entry.COLUMN_CATEGORYCODE + " TEXT ,"
                + Entry.COLUMN_ORIGIN + " TEXT , "
                + Entry.COLUMN_TITLE + " TEXT ,"
                + Entry.COLUMN_CONTENT + " TEXT ,"
                + Entry.COLUMN_PICTUREURL + " TEXT , "
                + Entry.COLUMN_BUTTON_TITLE + " TEXT , "
                + Entry.COLUMN_BUTTON_VALUE + " TEXT "
                + ")";
    }
    @Override
    public ReviewPendingDataSummary insert(ReviewPendingDataSummary entity)
    {
        // A null entity is returned as is, before db.beginTransaction() is called, so nothing is written.
        if(entity == null)
            return entity;

        ContentValues cv = new ContentValues();
        SQLiteDatabase db = SQLiteDatabaseHelper.getInstance(context).getDatabase();
        // db.endTransaction() in the finally runs even when a put or the insert throws. db.setTransactionSuccessful() is reached only
        // when nothing above it threw.
        db.beginTransaction();
        try {
            cv.put(Entry.COLUMN_PENDINGDATAID, entity.getPendingDataId());
            cv.put(Entry.COLUMN_CATEGORYCODE, entity.getCategoryCode());
            cv.put(Entry.COLUMN_ORIGIN, entity.getOrigin());
            cv.put(Entry.COLUMN_TITLE, entity.getMainTitle()); //標題
            cv.put(Entry.COLUMN_CONTENT, entity.getContents()); //內文
            cv.put(Entry.COLUMN_PICTUREURL, entity.getPictureURL()); //icon圖ulr

            //Button List
            List<String> strings1 = new ArrayList<>();
            List<String> strings2 = new ArrayList<>();
            // For buttons (A,1) and (B,2), strings1 becomes [A, B] and strings2 becomes [1, 2]; a
            // null button list throws inside the try, so nothing is committed.
            for(int i = 0; i< entity.getButton().size(); i++)
            {
                strings1.add(entity.getButton().get(i).getTitle());
                strings2.add(entity.getButton().get(i).getValue());
            }
            // Both lists have one entry per button, which lets getRecord pair them back by index.
            cv.put(Entry.COLUMN_BUTTON_TITLE, common.network.data.json.JsonHelper.toJson(strings1));
            cv.put(Entry.COLUMN_BUTTON_VALUE, common.network.data.json.JsonHelper.toJson(strings2));

            // quotes in the id are doubled so it stays a single SQL string literal
            long newRowId = SQLiteDatabaseHelper.getInstance(context).insert(
                    TABLE_NAME,
                    cv,
                    db,
                    Entry.COLUMN_PENDINGDATAID + "='" + String.valueOf(entity.getPendingDataId()).replace("'", "''") + "'"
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
     * Matches on _id, not on adapter position, and returns true when at least one row was removed.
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
        // Empties the table but keeps it; AUTOINCREMENT ids keep rising after this rather than
        // starting over at 1.
        db.execSQL("DELETE FROM "+TABLE_NAME,null);
    }

    @Override
    public ReviewPendingDataSummary get(int position) {
        // get_id scans the table to turn the position into an _id; an out-of-range position gives
        // 0, which matches no row inserted here, so null is returned.
        String whereClause = Entry.KEY_ID + "=" + get_id(position);
        SQLiteDatabase db = SQLiteDatabaseHelper.getInstance(context).getDatabase();
        ReviewPendingDataSummary result = null;
        Cursor cursor = db.query(
                TABLE_NAME,
                null,
                whereClause,
                null,
                null,
                null,
                null,
                null);
        try {
            // _id is the primary key, so at most one row can match.
            if (cursor.moveToFirst()) {
                result = getRecord(cursor);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    @Override
    public int getCount() {
        int result = 0;

        SQLiteDatabase db = SQLiteDatabaseHelper.getInstance(context).getDatabase();
        // COUNT(*) always yields one row, so the result is the row count, 0 for an empty table.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME, null);
        try {
            if (cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public ArrayList<ReviewPendingDataSummary> getAll()
    {
        // An empty table gives an empty list, never null, with rows in the order the unordered
        // query returns them.
        ArrayList<ReviewPendingDataSummary> reviewPendingDataSummaries = new ArrayList<>();

        SQLiteDatabase db = SQLiteDatabaseHelper.getInstance(context).getDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, null,
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                ReviewPendingDataSummary record = getRecord(cursor);
                reviewPendingDataSummaries.add(record);
            }
        } finally {
            cursor.close();
        }
        return reviewPendingDataSummaries;
    }

    /**
     * Moves to the zero-based position in a full-table cursor and returns column 0, the _id; with
     * ids 4, 5, 8, position 2 gives 8, and a negative position or one at or past the row count
     * gives 0.
     */
    public long get_id(int position)
    {
        int result = 0;
        SQLiteDatabase db = SQLiteDatabaseHelper.getInstance(context).getDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, null,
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
     * Reads by fixed index, so the cursor must carry every column in creation order, as this
     * class's null-projection queries do; indices 7 and 8 hold the button titles and values.
     */
    public ReviewPendingDataSummary getRecord(Cursor cursor) {
        ReviewPendingDataSummary error = new ReviewPendingDataSummary();
        error.setId(cursor.getLong(0));
        error.setPendingDataId(cursor.getString(1));
        error.setCategoryCode(cursor.getString(2));
        error.setOrigin(cursor.getString(3));
        error.setMainTitle(cursor.getString(4));
        error.setContents(cursor.getString(5));
        error.setPictureURL(cursor.getString(6));
        ArrayList<String> arrayList1 = common.network.data.json.JsonHelper.fromJson(cursor.getString(7),ArrayList.class);
        ArrayList<String> arrayList2 = common.network.data.json.JsonHelper.fromJson(cursor.getString(8),ArrayList.class);
        // The btn_Entity field gets a new list on each call, so every record built here has its
        // own button list.
        btn_Entity = new ArrayList<>();
        // Each title i is paired with value i, so the value list must be at least as long as the
        // title list, which insert ensures by building both from the same buttons.
        for(int i = 0; i<arrayList1.size(); i++)
        {
            ButtonEntity buttonEntity = new ButtonEntity();
            buttonEntity.setTitle(arrayList1.get(i));
            buttonEntity.setValue(arrayList2.get(i));
            btn_Entity.add(buttonEntity);
        }
        error.setButton(btn_Entity);
        return error;
    }
}
