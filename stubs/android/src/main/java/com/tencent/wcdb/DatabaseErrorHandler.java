/*
 * Stand-in for com.tencent.wcdb.DatabaseErrorHandler of WCDB (com.tencent.wcdb:wcdb-android), whose
 * database is native Android code that does not load on a JVM: told when a database is found
 * corrupt (handed on from android.database.DatabaseErrorHandler).
 */
package com.tencent.wcdb;

import com.tencent.wcdb.database.SQLiteDatabase;

public interface DatabaseErrorHandler {
    void onCorruption(SQLiteDatabase dbObj);
}
