/*
 * Stores review-list summaries in a local SQLite table and reads them back by row position through
 * the adapter database interface it implements. insert writes one summary inside a transaction and
 * flattens its buttons into two parallel JSON string arrays. getRecord rebuilds a summary from a
 * cursor by column index and pairs the arrays again. Positional reads run an unsorted query over
 * the whole table to turn the position into a row id, then query that id. Every method uses the
 * database held by the SQLiteDatabaseHelper instance for the given context.
 */
package com.syvaro.skytube.ApprovalCenter.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import androidx.annotation.NonNull;

import com.syvaro.skytube.ApprovalCenter.Adapter.BaseReviewCenterAdapter;
import com.syvaro.skytube.ApprovalCenter.model.ReviewPendingDataList;
import com.tencent.wcdb.database.SQLiteDatabase;

import common.network.data.json.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class CVReviewListDB implements BaseReviewCenterAdapter.BaseReviewCenterAdapterDatabase<ReviewPendingDataList.ReviewPendingDataSummary> {
    public static final String TABLE_NAME = "CVReview";

    private final Context context;

    /**
     * Replaced on every getRecord call, so each returned record gets its own button list.
     */
    private List<ReviewPendingDataList.ReviewPendingDataSummary.ButtonEntity> btn_Entity = new ArrayList<>();


    public static String getCreateTableSQL() {
        // This column order fixes the cursor indexes that getRecord and get_id rely on: _id 0,
        // formid 1, categorycode 2, origin 3, title 4, content 5, pictureurl 6, buttontitle 7,
        // buttonvalue 8.
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " ( " + Entry.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + " , "
                + Entry.COLUMN_PENDINGDATAID + " TEXT NOT NULL"
                + " , " + Entry.COLUMN_CATEGORYCODE + " TEXT NOT NULL"
                + " ," + Entry.COLUMN_ORIGIN + " TEXT NOT NULL"
                + " , " + Entry.COLUMN_TITLE + " TEXT"        // 標題
                + " ," + Entry.COLUMN_CONTENT + " TEXT"       // 內容
                + " ," + Entry.COLUMN_PICTUREURL + " TEXT"

                + " , " + Entry.COLUMN_BUTTON_TITLE + " TEXT"
                + " , " + Entry.COLUMN_BUTTON_VALUE + " TEXT"

                + " )";
    }


    public CVReviewListDB(@NonNull Context context) {
        this.context = context;
    }


    //  資料表刪除
    @Override
    public void deleteAll() {
        SQLiteDatabase db = SQLiteDatabaseHelper.getInstance(context).getDatabase();
        // Removes every row but keeps the table, and SQLite's AUTOINCREMENT counter is not reset,
        // so new ids continue from the old maximum.
        db.execSQL("DELETE FROM " + TABLE_NAME, null);
    }


    //  刪除
    public boolean delete(long id) {
        // The numeric id is concatenated into the condition; the method returns true only if at
        // least one row was deleted.
        String condition = Entry.KEY_ID + "=" + id;
        SQLiteDatabase db = SQLiteDatabaseHelper.getInstance(context).getDatabase();

// 最後一個參數是whereArgs
        return db.delete(TABLE_NAME, condition, null) > 0;
    }


    //      抓 ID
    public long get_id(int position) {
        SQLiteDatabase db = SQLiteDatabaseHelper.getInstance(context).getDatabase();
        // There is no ORDER BY, so positions follow SQLite's scan order of the table.
        try (Cursor cursor = db.query(TABLE_NAME, null, null,
                null, null, null, null)) {
            // Column 0 is _id. A position past the end yields 0, which no AUTOINCREMENT row uses
            // because such ids start at 1.
            if (cursor.moveToPosition(position)) {
                return cursor.getInt(0);
            }
            return 0;
        }
    }

    @Override
    public ReviewPendingDataList.ReviewPendingDataSummary get(int position) {
        // Each call runs two queries. Example: position 3 in a two-row table gives id 0, no row
        // matches, and null is returned.
        long pendid = get_id(position);
        String condition = Entry.KEY_ID + "=" + pendid;

        SQLiteDatabase db = SQLiteDatabaseHelper.getInstance(context).getDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, condition,
                null, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return getRecord(cursor);
            }
            return null;
        } finally {
            cursor.close();
        }
    }


    @Override
    public int getCount() {
        SQLiteDatabase db = SQLiteDatabaseHelper.getInstance(context).getDatabase();
        // COUNT(*) always yields one row; the fallback to 0 only covers an empty cursor.
        Cursor cursor = db.rawQuery("SELECT COUNT(*)" +
                " FROM " + TABLE_NAME, null);
        try {
            if (cursor.moveToNext()) {
                return cursor.getInt(0);
            }
            return 0;
        } finally {
            cursor.close();
        }
    }

    public ArrayList<ReviewPendingDataList.ReviewPendingDataSummary> getAll() {

        SQLiteDatabase db = SQLiteDatabaseHelper.getInstance(context).getDatabase();


        ArrayList<ReviewPendingDataList.ReviewPendingDataSummary> cvReviewPendLists = new ArrayList<>();
        Cursor cursor = db.query(TABLE_NAME, null, null, null,
                null, null, null, null);
        try {
            // Rows come back in the same unsorted order that get_id uses for positions.
            while (cursor.moveToNext()) {
                cvReviewPendLists.add(getRecord(cursor));
            }
            return cvReviewPendLists;
        } finally {
            cursor.close();
        }
    }


    //     儲存
    @Override
    public ReviewPendingDataList.ReviewPendingDataSummary insert(ReviewPendingDataList.ReviewPendingDataSummary listTable) {

        // Null input is returned as it is, without touching the database.
        if (listTable == null) {
            return listTable;
        }

        ContentValues values = new ContentValues();

        SQLiteDatabase db = SQLiteDatabaseHelper.getInstance(context).getDatabase();
        // The transaction commits only if setTransactionSuccessful runs; an exception while
        // building values or inserting lets endTransaction roll back.
        db.beginTransaction();
        try {
            values.put(Entry.COLUMN_PENDINGDATAID, listTable.getPendingDataId());
            values.put(Entry.COLUMN_CATEGORYCODE, listTable.getCategoryCode());
            values.put(Entry.COLUMN_ORIGIN, listTable.getOrigin());
            values.put(Entry.COLUMN_TITLE, listTable.getMainTitle());
            values.put(Entry.COLUMN_CONTENT, listTable.getContents());
            values.put(Entry.COLUMN_PICTUREURL, listTable.getPictureURL());

            ArrayList<String> buttonTitle = new ArrayList<>();
            ArrayList<String> buttonValue = new ArrayList<>();

            // Buttons are split into two index-aligned lists; for example, buttons (A,1) and (B,2)
            // are stored as ["A","B"] and ["1","2"].
            for (int i = 0; i < listTable.getButton().size(); i++) {
                buttonTitle.add(listTable.getButton().get(i).getTitle());
                buttonValue.add(listTable.getButton().get(i).getValue());
            }

            values.put(Entry.COLUMN_BUTTON_TITLE, JsonHelper.toJson(buttonTitle));
            values.put(Entry.COLUMN_BUTTON_VALUE, JsonHelper.toJson(buttonValue));


            SQLiteDatabaseHelper helper = SQLiteDatabaseHelper.getInstance(context);
            // Passes the open database and a formid condition quoted by sqlEscapeString; for
            // example, id ab'c becomes 'ab''c', so a quote stays inside the literal.
            final long rowId = helper.insert(
                    TABLE_NAME,
                    values,
                    db,
                    Entry.COLUMN_PENDINGDATAID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(listTable.getPendingDataId()))

            );

            // The summary takes whatever row id helper.insert returned, before the commit.
            listTable.setId(rowId);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return listTable;
    }


    /**
     * Reads by fixed index, so the cursor must hold every table column in creation order, as the
     * unprojected queries in this class do.
     */
    public ReviewPendingDataList.ReviewPendingDataSummary getRecord(@NonNull Cursor cursor) {

        ReviewPendingDataList.ReviewPendingDataSummary chooseRqDb = new ReviewPendingDataList.ReviewPendingDataSummary();

        chooseRqDb.setId(cursor.getLong(0));
        chooseRqDb.setPendingDataId(cursor.getString(1));
        // 類別代碼
        chooseRqDb.setCategoryCode(cursor.getString(2));
        chooseRqDb.setOrigin(cursor.getString(3));
        // 主標題
        chooseRqDb.setMainTitle(cursor.getString(4));
        //  內容
        chooseRqDb.setContents(cursor.getString(5));
        // 圖檔連結
        chooseRqDb.setPictureURL(cursor.getString(6));

        // 按鈕
        ArrayList<String> buttonTitleList = JsonHelper.fromJson(cursor.getString(7), ArrayList.class);
        // Pairing is by index and the title count drives the loop, so the value array must be at
        // least as long as the title array.
        ArrayList<String> buttonValueList = JsonHelper.fromJson(cursor.getString(8), ArrayList.class);

        btn_Entity = new ArrayList<>();
        for (int i = 0; i < buttonTitleList.size(); i++) {
            ReviewPendingDataList.ReviewPendingDataSummary.ButtonEntity btn = new ReviewPendingDataList.ReviewPendingDataSummary.ButtonEntity();

            btn.setTitle(buttonTitleList.get(i));
            btn.setValue(buttonValueList.get(i));
            btn_Entity.add(btn);
        }
        chooseRqDb.setButton(btn_Entity);


        return chooseRqDb;
    }


    /**
     * Column names used both in the CREATE statement and in queries; COLUMN_PENDINGDATAID maps to
     * the formid column.
     */
    public static class Entry {
        public static final String KEY_ID = "_id";
        public static final String COLUMN_PENDINGDATAID = "formid";
        public static final String COLUMN_CATEGORYCODE = "categorycode";
        public static final String COLUMN_ORIGIN = "origin";
        public static final String COLUMN_TITLE = "title";        // 標題
        public static final String COLUMN_CONTENT = "content";    // 內容
        public static final String COLUMN_PICTUREURL = "pictureurl";  // 圖片
        public static final String COLUMN_BUTTON_TITLE = "buttontitle";  // 按鈕
        public static final String COLUMN_BUTTON_VALUE = "buttonvalue";  // 按鈕
    }


}
