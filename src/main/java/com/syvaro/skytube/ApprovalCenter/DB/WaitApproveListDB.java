/*
 * Stores pending-approval summaries in the "waitapprove" table and serves them to a review adapter
 * through the BaseReviewCenterAdapterDatabase interface. Every operation fetches the shared
 * database from SQLiteDatabaseHelper.getInstance. insert does an upsert keyed on formid inside a
 * transaction and writes the resulting row id back into the summary. get maps an adapter position
 * to an _id with get_id, which walks the whole table in query order, and then loads that row.
 * getRecord reads columns by index, so it depends on the column order in getCreateTableSQL.
 */
package com.syvaro.skytube.ApprovalCenter.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.syvaro.skytube.ApprovalCenter.Adapter.BaseReviewCenterAdapter;
import com.syvaro.skytube.ApprovalCenter.model.ReviewWaitApprovedList;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;

public class WaitApproveListDB implements BaseReviewCenterAdapter.BaseReviewCenterAdapterDatabase<ReviewWaitApprovedList.ReviewWaitApprovedSummary> {
    public static final String TABLE_NAME = "waitapprove";
    private final Context context;

    /**
     * getCreateTableSQL lists these columns in a fixed order, and getRecord reads them by index in
     * that same order.
     */
    public static class Entry {

        public static final String KEY_ID = "_id";
        public static final String COLUMN_WAITAPPROVEDID = "formid";
        public static final String COLUMN_CATEGORYNAME = "categoryname";
        public static final String COLUMN_ICONCOLOR = "icon_color";
        public static final String COLUMN_MAINTITLE = "main_title";
        public static final String COLUMN_SUBTITLE = "sub_title";
        public static final String COLUMN_CATEGORY_CODE = "category_code";
    }

    @Override
    public void deleteAll() {
        SQLiteDatabase database = SQLiteDatabaseHelper.getInstance(context).getDatabase();
        // With AUTOINCREMENT, SQLite keeps counting from the highest _id it has used, so rows
        // inserted later do not reuse the deleted ids.
        String delSQL= "DELETE FROM " + TABLE_NAME;
        database.execSQL(delSQL, null);
    }



    public WaitApproveListDB(Context context) {
        this.context = context;
    }

    /**
     * IF NOT EXISTS makes repeated calls from onCreate or resetDB harmless; the NOT NULL
     * constraint rejects a row without a formid.
     */
    public static String getCreateTableSQL() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                Entry.COLUMN_WAITAPPROVEDID + " TEXT NOT NULL , " +
                Entry.COLUMN_CATEGORYNAME + " TEXT ," +
                Entry.COLUMN_ICONCOLOR + " TEXT , " +
                Entry.COLUMN_MAINTITLE + " TEXT , " +
                Entry.COLUMN_SUBTITLE + " TEXT ,"+
                Entry.COLUMN_CATEGORY_CODE+" TEXT"+")";
    }

    /**
     * rowIndex is an _id value, not an adapter position; this returns true only if a row was
     * actually removed.
     */
    public boolean delete(long rowIndex) {
        String where = Entry.KEY_ID + "=" + rowIndex;
        SQLiteDatabase database = SQLiteDatabaseHelper.getInstance(context).getDatabase();
        return database.delete(TABLE_NAME, where, null) > 0;
    }

    @Override
    public ReviewWaitApprovedList.ReviewWaitApprovedSummary get(int position) {
        // This takes two queries. If the position is out of range, get_id returns 0; because
        // AUTOINCREMENT ids start at 1, no row matches "_id=0" and the method returns null. For
        // example, position 5 in a three-row table returns null.
        String where = Entry.KEY_ID + "=" + get_id(position);
        SQLiteDatabase database = SQLiteDatabaseHelper.getInstance(context).getDatabase();
        Cursor cursor = database.query(TABLE_NAME, null, where, null, null, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return getRecord(cursor);
        } finally {
            cursor.close();
        }
    }

    public ArrayList<ReviewWaitApprovedList.ReviewWaitApprovedSummary> getAll() {
        ArrayList<ReviewWaitApprovedList.ReviewWaitApprovedSummary> waitApprovedList = new ArrayList<>();
        SQLiteDatabase database = SQLiteDatabaseHelper.getInstance(context).getDatabase();
        // There is no ORDER BY, so the list order is whatever SQLite returns for a plain scan, the
        // same scan that get_id uses.
        Cursor cursor = database.query(TABLE_NAME, null, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                ReviewWaitApprovedList.ReviewWaitApprovedSummary summary = getRecord(cursor);
                waitApprovedList.add(summary);
            }
            return waitApprovedList;
        } finally {
            cursor.close();
        }
    }

    @Override
    public int getCount() {
        int cnt = 0;
        SQLiteDatabase database = SQLiteDatabaseHelper.getInstance(context).getDatabase();
        // COUNT(*) always returns exactly one row, so the result is 0 only when the table is
        // empty.
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME, null);
        try {
            if (cursor.moveToNext()) {
                cnt = cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return cnt;
    }

    /**
     * Indexes 0 to 6 map to _id, formid, categoryname, icon_color, main_title, sub_title and
     * category_code, because queries with null columns return all columns in table order.
     */
    public ReviewWaitApprovedList.ReviewWaitApprovedSummary getRecord(Cursor cursor) {
        ReviewWaitApprovedList.ReviewWaitApprovedSummary feed = new ReviewWaitApprovedList.ReviewWaitApprovedSummary();
        feed.setId(cursor.getLong(0));
        feed.setWaitApprovedId(cursor.getString(1));
        feed.setCategoryName(cursor.getString(2));
        feed.setColorCode(cursor.getString(3));
        feed.setMainTitle(cursor.getString(4));
        feed.setSecondTitle(cursor.getString(5));
        feed.setCategoryCode(cursor.getString(6));
        return feed;
    }

    public long get_id(int position) {
        long id = 0;
        SQLiteDatabase database = SQLiteDatabaseHelper.getInstance(context).getDatabase();
        // This is the same unordered full scan as getAll, so position n here refers to the nth
        // element of that list.
        Cursor cursor = database.query(TABLE_NAME, null, null, null, null, null, null);
        try {
            if (cursor.moveToPosition(position)) {
                id = cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return id;
    }

    @Override
    public ReviewWaitApprovedList.ReviewWaitApprovedSummary insert(ReviewWaitApprovedList.ReviewWaitApprovedSummary feed) {
        // A null feed is returned as-is, and the database is not touched.
        if (feed == null)
            return feed;
        ContentValues initialValues = new ContentValues();
        SQLiteDatabase database = SQLiteDatabaseHelper.getInstance(context).getDatabase();
        // The transaction wraps the existence check and the write together; if anything throws
        // before setTransactionSuccessful, endTransaction rolls the change back.
        database.beginTransaction();
        try {
            initialValues.put(Entry.COLUMN_WAITAPPROVEDID, feed.getWaitApprovedId());
            initialValues.put(Entry.COLUMN_CATEGORYNAME, feed.getCategoryName());
            initialValues.put(Entry.COLUMN_ICONCOLOR, feed.getColorCode());
            initialValues.put(Entry.COLUMN_MAINTITLE, feed.getMainTitle());
            initialValues.put(Entry.COLUMN_SUBTITLE, feed.getSecondTitle());
            initialValues.put(Entry.COLUMN_CATEGORY_CODE,feed.getCategoryCode());
            // Quotes are doubled so the id stays a single SQL string literal
            String formId = feed.getWaitApprovedId();
            // For example, a formId of O'Neil gives the clause formid='O''Neil'.
            String whereClause = Entry.COLUMN_WAITAPPROVEDID + "='" + (formId == null ? null : formId.replace("'", "''")) + "'";
            // The id written back is the existing row's _id when a row matched, or the new rowid
            // when a row was inserted.
            feed.setId(SQLiteDatabaseHelper.getInstance(context).insert(TABLE_NAME, initialValues,
                    database, whereClause));
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return feed;
    }
}
