/*
 * Describes one row of the DataCacheHistory table, which pairs a TypeMethodName key with a
 * LastGetTime long, and carries a schema-upgrade hook that removes an old table.
 */
package com.syvaro.skytube.model;

import com.syvaro.skytube.annotation.SqliteDataAnnotation;
import com.syvaro.skytube.annotation.SqliteTableAnnotation;
import com.tencent.wcdb.database.SQLiteDatabase;

@SqliteTableAnnotation(tablename = "DataCacheHistory")
public class DataCacheHistory {
    public static final transient String TAG_DataCacheHistory = "DataCacheHistory";

    @SqliteDataAnnotation(columnname = "TypeMethodName")
    private String TypeMethodName;
    /**
     * Each TAG constant repeats its field's annotated column name, so renaming only one side makes
     * the two disagree.
     */
    public static final transient String TAG_TYPE_METHOD_NAME = "TypeMethodName";

    @SqliteDataAnnotation(columnname = "LastGetTime")
    private long LastGetTime;
    public static final transient String TAG_LAST_GET_TIME = "LastGetTime";

    public DataCacheHistory() { }

    public DataCacheHistory(String typeMethodName, long lastGetTime) {
        this.TypeMethodName = typeMethodName;
        this.LastGetTime = lastGetTime;
    }

    public long getLastGetTime() {
        return LastGetTime;
    }

    // Drops the HomeGridItem table when upgrading from version 14 or earlier
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        if(oldVersion <= 14){
            // The if exists clause keeps the statement from failing when the table is already
            // absent.
            db.execSQL("drop table if exists HomeGridItem", null);
        }
    }
}
