/*
 * Keeps one shared SQLiteOpenHelper built on the WCDB library for the "tubehrm" database, which
 * holds five tables whose CREATE statements come from the list DB classes. getInstance creates the
 * helper lazily, and getDatabase opens a writable database the first time it is needed or again
 * after it has been closed. close() also clears the singleton, so the next getInstance call builds
 * a new helper. Any version change drops and recreates every table. insert offers an
 * update-or-insert that the list classes call inside their own transactions. A static key can be
 * stored with initEncryption, and isKeyExisted reports whether it is set.
 */
package com.syvaro.skytube.ApprovalCenter.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

public class SQLiteDatabaseHelper extends SQLiteOpenHelper {
    public static final int VERSION = 4;
    public static final String DATABASE_NAME = "tubehrm";
    private SQLiteDatabase database;
    private Context mApplicationContext;
    /**
     * Static, so it is shared across helper instances and survives close(); it is null until
     * initEncryption is called.
     */
    private static String hashKey;

    private static void createTable(SQLiteDatabase database) {
        database.execSQL(CVReviewListDB.getCreateTableSQL(), null);
        database.execSQL(ItvRecordListDB.getCreateTableSQL(), null);
        database.execSQL(ItvResultListDB.getCreateTableSQL(), null);
        database.execSQL(WaitApproveListDB.getCreateTableSQL(), null);
        database.execSQL(SKDQueryListDB.getCreateTableSQL(), null);
    }

    /**
     * These names must match the tables created by createTable; "waitapprove" is
     * WaitApproveListDB.TABLE_NAME.
     */
    private static void dropTable(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS CVReview", null);
        database.execSQL("DROP TABLE IF EXISTS ItvRecord", null);
        database.execSQL("DROP TABLE IF EXISTS ItvResult", null);
        database.execSQL("DROP TABLE IF EXISTS waitapprove", null);
        database.execSQL("DROP TABLE IF EXISTS progressquery", null);
    }

    public static void initEncryption(String _hashKey) {
        hashKey = _hashKey;
    }

    public SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            mApplicationContext = mApplicationContext.getApplicationContext();
            database = getWritableDatabase();
        }
        return database;
    }

    public SQLiteDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mApplicationContext = context.getApplicationContext();
    }

    private static SQLiteDatabaseHelper instance;

    /**
     * Only the first context passed in is used; later calls return the existing helper whatever
     * context they pass.
     */
    public static synchronized SQLiteDatabaseHelper getInstance(Context context) {
        if (instance == null)
            instance = new SQLiteDatabaseHelper(context, DATABASE_NAME, null, VERSION);
        return instance;
    }

    @Override
    public synchronized void close() {
        super.close();
        // Clearing the singleton here makes the next getInstance call build a fresh helper instead
        // of returning a closed one.
        instance = null;
    }

    // Updates the rows matching checkWhereClause if any exist, otherwise inserts a new row.
    public long insert(String table, ContentValues initialValues, SQLiteDatabase db, String checkWhereClause) {
        // With a null clause this always inserts. A match returns the _id of the first matching
        // row, as the insert returns the new row's id.
        if (checkWhereClause != null) {
            Cursor c = db.query(table, null, checkWhereClause, null, null, null, null);
            if (c.moveToNext()) {
                // Throws if the table has no _id column.
                long result = c.getLong(c.getColumnIndexOrThrow("_id"));
                // The update applies to every matching row, but only the first row's _id is
                // returned.
                db.update(table, initialValues,
                        checkWhereClause, null);
                c.close();
                return result;
            }
            c.close();
        }
        return db.insert(table, null, initialValues);
    }

    public boolean isKeyExisted() {
        return hashKey != null;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createTable(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Every stored row is lost on any version change, for example going from 3 to 4, because
        // no data is migrated.
        dropTable(sqLiteDatabase);
        createTable(sqLiteDatabase);
    }

    /**
     * Empties all five tables by dropping and recreating them on the open database, without a
     * version change.
     */
    public void resetDB() {
        dropTable(getDatabase());
        createTable(getDatabase());

    }
}
