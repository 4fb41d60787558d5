/*
 * Stand-in for com.tencent.wcdb.database.SQLiteException of WCDB (com.tencent.wcdb:wcdb-android),
 * whose database is native Android code that does not load on a JVM: the stand-in's SQLiteDatabase
 * and SQLiteOpenHelper throw it for an android.database.sqlite.SQLiteException (kept as the cause).
 */
package com.tencent.wcdb.database;

public class SQLiteException extends RuntimeException {

    public SQLiteException(String error, Throwable cause) {
        super(error, cause);
    }
}
