/*
 * Stores and reads back one setting, the repeated-punch-record invalidity value, in the SQLite
 * table "TimeLimit" through DatabaseHelper. setObjectToSqlite writes this object with a where
 * clause that matches rows holding the same value. getAllBySqlite reads the table back and returns
 * a single string.
 */
package com.syvaro.skytube.ta.model;

import android.content.Context;

import com.syvaro.skytube.annotation.SqliteDataAnnotation;
import com.syvaro.skytube.annotation.SqliteTableAnnotation;
import com.syvaro.skytube.data.DatabaseHelper;
import com.syvaro.skytube.model.BaseComparatorModel;
import com.tencent.wcdb.database.SQLiteDatabase;

import com.tencent.wcdb.Cursor;

import java.io.Serializable;

@SqliteTableAnnotation(tablename = "TimeLimit")
public class TATimeLimit extends BaseComparatorModel implements Serializable {

    public static final transient String TAG_TimeLimit = "TimeLimit";
    public static final transient String PUNCH_RECORDS = "TAInvalidityOfRepeatedPunchRecords";

    /**
     * The where clause names this column through PUNCH_RECORDS, so that constant must match this
     * field's name.
     */
    @SqliteDataAnnotation
    private String TAInvalidityOfRepeatedPunchRecords;


    public String getTAInvalidityOfRepeatedPunchRecords() {
        return TAInvalidityOfRepeatedPunchRecords;
    }

    /**
     * String.valueOf turns a null field into the text "null", so a null value is matched against
     * rows holding that text.
     */
    public TATimeLimit setObjectToSqlite(Context context) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        // single quotes are doubled so the value stays inside the SQL literal
        dbHelper.setObjectToSqlite(TAG_TimeLimit,this,PUNCH_RECORDS+"='"+String.valueOf(this.TAInvalidityOfRepeatedPunchRecords).replace("'", "''")+"'");
        return this;
    }

    public static String getAllBySqlite(Context context){
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from TimeLimit",null);
        String result = null;
        // Each pass overwrites result, so the method returns column 0 of the last row. With no
        // rows the loop never runs and null is returned.
        cursor.moveToFirst();
        for(int i=0;i<cursor.getCount();i++){
            result = cursor.getString(0);
            cursor.moveToNext();
        }
        cursor.close();
        return result;
    }


    /**
     * Returns this unchanged. No field is set.
     */
    public TATimeLimit GsonSetValue() {
        return this;
    }


}
