/*
 * Stand-in for com.tencent.wcdb.Cursor of WCDB (com.tencent.wcdb:wcdb-android), whose database is
 * native Android code that does not load on a JVM: the cursor type WCDB's queries return. As in
 * WCDB it is an android.database.Cursor; here the rows come from android.database.sqlite.
 */
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}
