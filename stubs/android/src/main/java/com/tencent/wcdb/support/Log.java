/*
 * Stand-in for com.tencent.wcdb.support.Log of WCDB (com.tencent.wcdb:wcdb-android), whose native
 * part does not load on a JVM: WCDB's log, written to android.util.Log.
 */
package com.tencent.wcdb.support;

public class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
