package com.syvaro.skytube.utils;

import android.content.Context;
import android.database.Cursor;

import com.syvaro.skytube.data.DatabaseHelper;
import com.syvaro.skytube.model.DataCacheHistory;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * Access to model rows kept in tube.db.
 */
public class ModelHelper {

    private ModelHelper() {
    }

    /**
     * The DataCacheHistory table: when each API method (by its database key) last fetched its data.
     */
    public static class DataCacheHistoryManager {
        private static DataCacheHistoryManager instance;

        public static synchronized DataCacheHistoryManager getInstance() {
            if (instance == null) {
                instance = new DataCacheHistoryManager();
            }
            return instance;
        }

        /**
         * The row of methodKey; a method never fetched gets a record with LastGetTime 0.
         */
        public DataCacheHistory query(Context context, String methodKey) {
            Cursor cursor = DatabaseHelper.getInstance(context).getReadableDatabase().query(
                    DataCacheHistory.TAG_DataCacheHistory, null, DataCacheHistory.TAG_TYPE_METHOD_NAME + "=?",
                    new String[]{methodKey}, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    return DatabaseHelper.getObjectByCursor(cursor, DataCacheHistory.class);
                }
            } finally {
                cursor.close();
            }
            return new DataCacheHistory(methodKey, 0);
        }

        /**
         * Forgets every fetch time, so every method fetches again (after a database upgrade).
         */
        public void clean(SQLiteDatabase db) {
            db.delete(DataCacheHistory.TAG_DataCacheHistory, null, null);
        }
    }
}
