/*
 * Stand-in for com.tencent.wcdb.database.SQLiteOpenHelper of WCDB (com.tencent.wcdb:wcdb-android),
 * whose database is native Android code (SQLCipher) that does not load on a JVM. It opens, creates
 * and upgrades the database through an android.database.sqlite.SQLiteOpenHelper (real SQLite under
 * Robolectric) and calls the subclass's onCreate/onUpgrade with the database as a WCDB
 * SQLiteDatabase. The password (encryption key) a helper passes is accepted and kept; on this
 * machine the database file is NOT encrypted with it.
 */
package com.tencent.wcdb.database;

import android.content.Context;

import com.tencent.wcdb.DatabaseErrorHandler;

public abstract class SQLiteOpenHelper {

    private final android.database.sqlite.SQLiteOpenHelper mDelegate;
    /** The key WCDB would encrypt the file with; kept, not applied. */
    private final byte[] mPassword;
    private SQLiteDatabase mDatabase;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this(context, name, null, factory, version, null);
    }

    public SQLiteOpenHelper(Context context, String name, byte[] password, SQLiteDatabase.CursorFactory factory,
            int version, final DatabaseErrorHandler errorHandler) {
        mPassword = password;
        android.database.DatabaseErrorHandler androidHandler = errorHandler == null ? null
                : db -> errorHandler.onCorruption(database(db));
        mDelegate = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version, androidHandler) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(database(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(database(db), oldVersion, newVersion);
            }
        };
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public SQLiteDatabase getWritableDatabase() {
        try {
            return database(mDelegate.getWritableDatabase());
        } catch (android.database.sqlite.SQLiteException e) {
            throw SQLiteDatabase.rethrow(e);
        }
    }

    public SQLiteDatabase getReadableDatabase() {
        try {
            return database(mDelegate.getReadableDatabase());
        } catch (android.database.sqlite.SQLiteException e) {
            throw SQLiteDatabase.rethrow(e);
        }
    }

    public synchronized void close() {
        mDelegate.close();
        mDatabase = null;
    }

    /** One WCDB database object for each database the android helper opens. */
    private synchronized SQLiteDatabase database(android.database.sqlite.SQLiteDatabase db) {
        if (mDatabase == null || mDatabase.mDatabase != db) {
            mDatabase = new SQLiteDatabase(db);
        }
        return mDatabase;
    }
}
