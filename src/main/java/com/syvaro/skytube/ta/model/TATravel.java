/*
 * Model for travel punch records stored in the SQLite table "TATravel": a month tag, the
 * attendance date, the punch time and the punch location. It also serves as an AttendanceRecord
 * for TANewRecordFragment. That view gets AttendanceOn as the start time and the location as the
 * content, and null for type, end time and sub content. GsonSetValue stamps the month before
 * setObjectToSqlite saves the row. getListBySqlite later reads one month back, sorted by date and
 * then time.
 */
package com.syvaro.skytube.ta.model;

import android.content.Context;

import com.syvaro.skytube.annotation.KeyAnnotation;
import com.syvaro.skytube.annotation.SqliteDataAnnotation;
import com.syvaro.skytube.annotation.SqliteTableAnnotation;
import com.syvaro.skytube.data.DatabaseHelper;
import com.syvaro.skytube.model.BaseComparatorModel;
import com.syvaro.skytube.ta.fragment.TANewRecordFragment;
import com.tencent.wcdb.database.SQLiteDatabase;

import com.tencent.wcdb.Cursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SqliteTableAnnotation(tablename = "TATravel")
public class TATravel extends BaseComparatorModel implements Serializable, TANewRecordFragment.AttendanceRecord {
    public static final transient String TAG_TATRAVEL = "TATravel";

    public static final transient String TAG_MONTH = "Month";

    /**
     * Holds the month number as text, for example "7". getListBySqlite compares it with an
     * unquoted number, so rows saved without a month never match.
     */
    @SqliteDataAnnotation
    public String Month;
    @KeyAnnotation
    @SqliteDataAnnotation
    public String AttendanceDate;
    @KeyAnnotation
    @SqliteDataAnnotation
    public String AttendanceOn;
    @KeyAnnotation
    @SqliteDataAnnotation
    public String Language_PunchesLocation;

    public static final transient String TAG_ATTENDANCEON = "AttendanceOn";
    public static final transient String TAG_PUNCHESLOCATION = "Language_PunchesLocation";

    /**
     * Call this before saving so the row can be found by month. For example, setmonth 3 stores
     * "3".
     */
    public TATravel GsonSetValue(int setmonth) {
        this.Month = String.valueOf(setmonth);
        return this;
    }

    /**
     * The where clause identifies the row by punch time and location only. AttendanceDate and
     * Month are not part of it.
     */
    public TATravel setObjectToSqlite(Context context) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        // single quotes are doubled so the values stay inside the SQL literals
        dbHelper.setObjectToSqlite(TAG_TATRAVEL,this,
                TAG_ATTENDANCEON+"='"+String.valueOf(this.AttendanceOn).replace("'", "''")+"' and "+
                TAG_PUNCHESLOCATION+"='"+String.valueOf(this.Language_PunchesLocation).replace("'", "''")+"'");
        return this;
    }

    @Override
    public String getType() {
        return null;
    }

    @Override
    public String getStartTime() {
        return this.AttendanceOn;
    }

    @Override
    public String getEndTime() {
        return null;
    }

    @Override
    public String getContent() {
        return this.Language_PunchesLocation;
    }

    @Override
    public String getSubContent() {
        return null;
    }

    public static List<TATravel> getListBySqlite(Context context,int selectMonth) {
        List<TATravel> arrayList = new ArrayList<>();
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase mDatabase = dbHelper.getWritableDatabase();
        // The month is concatenated as a bare integer, giving for example "Month = 3". Ordering by
        // "AttendanceDate,AttendanceOn" sorts by date first and then by punch time. When nothing
        // matches, an empty list is returned.
        Cursor mCursor = mDatabase.query(TAG_TATRAVEL,null,TAG_MONTH+" = "+selectMonth,null,null,null,"AttendanceDate,"+TAG_ATTENDANCEON,null);
        while (mCursor.moveToNext()) {
            // DatabaseHelper.getObjectByCursor turns each row into a new TATravel.
            arrayList.add(DatabaseHelper.getObjectByCursor(mCursor, TATravel.class));
        }
        mCursor.close();
        return arrayList;
    }
}
