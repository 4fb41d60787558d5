/*
 * Holds a team member's basic data, parsed by Gson from JSON and cached in the MyTeamEmployee
 * SQLite table, whose columns come from the SqliteDataAnnotation values. Several JSON keys differ
 * from their columns, such as EmployeeId stored as PersonalId and ExtensionNumber stored as
 * Display_ExtensionNumber. After parsing, GsonSetValue normalizes the id, name and birthday, and
 * setObjectToSqlite then writes the row through DatabaseHelper keyed on PersonalId.
 * getPictureContent separately reads back only the stored picture bytes for one id.
 */
package com.syvaro.skytube.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.syvaro.skytube.annotation.SqliteDataAnnotation;
import com.syvaro.skytube.annotation.SqliteTableAnnotation;
import com.syvaro.skytube.data.DatabaseHelper;
import com.syvaro.skytube.utils.DateFormatterUtils;

import com.tencent.wcdb.Cursor;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;

@SqliteTableAnnotation(tablename = MyTeamEmployee.TAG_MyTeamEmployee)
public class MyTeamEmployee {

    //        基本資料
    public final transient static String TAG_MyTeamEmployee    = "MyTeamEmployee";
    //        員工編號
    public final static transient String TAG_PERSONAL_ID       = "PersonalId";
    /**
     * The JSON carries the id under EmployeeId, while the table column is PersonalId.
     */
    public final static transient String TAG_PERSONAL_ID_JSON  = "EmployeeId";
    public final static transient String TAG_FIRST_NAME        = "FirstName";
    public final static transient String TAG_LAST_NAME         = "LastName";
    //        姓名
    public final transient static String TAG_NAME             = "Name";
    //        英文全名
    public final static transient String TAG_ENGLISH_NAME      = "EnglishName";
    //        生日
    public final static transient String TAG_BIRTHDAY          = "Birthday";
    public final static String TAG_BIRTHDAY_FORMAT   = "BirthdayFormat";
    //        是否是當週壽星
    public final static transient String TAG_IS_BIRTHDAY_WEEK = "IsBirthdayWeek";
    /**
     * The JSON key IsBirthWeek is stored in the IsBirthdayWeek column.
     */
    public final static transient String TAG_IS_BIRTHDAY_WEEK_JSON   = "IsBirthWeek";
    //        人員分機
    public final static transient String TAG_EXTENSION = "Display_ExtensionNumber";
    public final static transient String TAG_EXTENSION_JSON = "ExtensionNumber";
    //        大頭照url | bytearray
    public final static transient String TAG_PERSONAL_PICTURE_JSON = "PersonalPictureUrl";
    /**
     * Column that holds the picture bytes, while TAG_PERSONAL_PICTURE_JSON is the key for the
     * picture URL in the JSON.
     */
    public final static transient String TAG_PERSONAL_PICTURE = "PersonalPicture";
    public final static transient String TAG_ATTENDANCE_STATUS = "AttendanceStatus";
    @SerializedName(TAG_PERSONAL_ID_JSON)
    @SqliteDataAnnotation(columnname = TAG_PERSONAL_ID)
    private String mEmployeeId;
    @SerializedName(TAG_FIRST_NAME)
    @SqliteDataAnnotation(columnname = TAG_FIRST_NAME)
    private String  mFirstName;
    @SerializedName(TAG_LAST_NAME)
    @SqliteDataAnnotation(columnname = TAG_LAST_NAME)
    private String  mLastName;
    /**
     * Transient, so Gson never fills it. It is set only by GsonSetValue.
     */
    @SqliteDataAnnotation(columnname = TAG_NAME)
    transient private String  mName;
    @SerializedName(TAG_ENGLISH_NAME)
    @SqliteDataAnnotation(columnname = TAG_ENGLISH_NAME)
    private String  mEngName;
    @SerializedName(TAG_BIRTHDAY)
    @SqliteDataAnnotation(columnname = TAG_BIRTHDAY)
    private String  mBirthday;
    @SerializedName(TAG_BIRTHDAY_FORMAT)
    @SqliteDataAnnotation(columnname = TAG_BIRTHDAY_FORMAT)
    private String  mBirthdayFormat;

    @SerializedName(TAG_IS_BIRTHDAY_WEEK_JSON)
    @SqliteDataAnnotation(columnname = TAG_IS_BIRTHDAY_WEEK)
    private boolean mIsBirthdayWeek;
    @SerializedName(TAG_EXTENSION_JSON)
    @SqliteDataAnnotation(columnname = TAG_EXTENSION)
    private String  mExtension;
    @SerializedName(TAG_PERSONAL_PICTURE_JSON)
    private String  mPhotoUrl;

    /**
     * Gson skips these bytes, so they reach this field only from outside JSON parsing, yet the
     * annotation still maps them to the PersonalPicture column.
     */
    @SqliteDataAnnotation(columnname = TAG_PERSONAL_PICTURE)
    transient private byte[]  mPicture;
    /**
     * Without SerializedName, Gson's default naming matches the JSON key AttendanceStatus, the
     * field name itself.
     */
    @SqliteDataAnnotation()
    private int     AttendanceStatus;
    //        是否是主管
    private final static String TAG_IS_SUPERVISOR  = "IsSupervisor";
    @SerializedName(TAG_IS_SUPERVISOR)
    @SqliteDataAnnotation(columnname = TAG_IS_SUPERVISOR)
    private boolean             mIsSupervisor;
    //        是否是留職停薪 0 A 執行中 1: L
    private final static String TAG_IS_LEAVE_EMPLOYEE = "IsLeave";
    @SerializedName(TAG_IS_LEAVE_EMPLOYEE)
    @SqliteDataAnnotation(columnname = TAG_IS_LEAVE_EMPLOYEE)
    private boolean             mIsLeaver;

    /**
     * Selects the PersonalPicture column for rows whose PersonalId equals the given id, which must
     * match the lowercased form that GsonSetValue stores. Returns null when no row matches or the
     * stored blob is null.
     */
    public static byte[] getPictureContent(Context context, String employeeId){
        byte[] photo = null;
        // single quotes are doubled so the id stays inside the SQL literal
        Cursor cursor = DatabaseHelper.getInstance(context).getWritableDatabase().query(TAG_MyTeamEmployee
                , new String[]{TAG_PERSONAL_PICTURE}
                , TAG_PERSONAL_ID + "='" + String.valueOf(employeeId).replace("'", "''") + "'"
                , null
                , null
                , null
                , null
        );
        // When several rows match, the loop keeps the blob of the last one.
        while(cursor.moveToNext()){
            photo = cursor.getBlob(0);
        }
        // The cursor is closed before returning, since the byte array it yields does not depend on
        // the cursor staying open.
        cursor.close();
        return photo;
    }

    public MyTeamEmployee GsonSetValue(){
        // A null id becomes an empty string, so setObjectToSqlite's where clause then compares
        // against an empty value.
        this.mEmployeeId = mEmployeeId == null?"":mEmployeeId.toLowerCase();
        // mName is the last name followed by the first name with no separator. A null part becomes
        // the text "null".
        this.mName = mLastName + mFirstName;
        // Only a non-empty birthday is re-parsed with DATE_TIME_Tz_DASH and re-formatted with
        // DATE_SLASH. On a ParseException the raw string is kept unchanged.
        if(mBirthday != null && !mBirthday.isEmpty()) {
            try {
                Date bdDate = DateFormatterUtils.getDate(DateFormatterUtils.Formatter.DATE_TIME_Tz_DASH, this.mBirthday);
                this.mBirthday = DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, bdDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public String getBirthday(){
        return mBirthday;
    }
    public String getCombineName(){
        // The English name is appended after a slash only when present, for example "LinMei/May".
        // Otherwise only the name is returned.
        return !TextUtils.isEmpty(getEngName())?
                getName() + "/" + getEngName():getName();
    }
    public String getEmployeeId() {
        return mEmployeeId;
    }
    public String getEngName() {
        return mEngName;
    }
    public String getName() {
        // Built from the name parts on each call instead of from mName, so it gives a result even
        // when GsonSetValue has not run.
        return mLastName + mFirstName;
    }
    public String getUserPhotoUrl(){
        return mPhotoUrl;
    }
    public boolean isBirthdayWeek() {
        return mIsBirthdayWeek;
    }
    public boolean isSupervisor() {
        return mIsSupervisor;
    }
    public boolean isLeaver() {
        return mIsLeaver;
    }

    /**
     * The where clause targets the row whose PersonalId equals this id. The method returns this so
     * it can be chained after GsonSetValue.
     */
    public MyTeamEmployee setObjectToSqlite(Context context){
        // single quotes are doubled so the id stays inside the SQL literal
        DatabaseHelper.getInstance(context).setObjectToSqlite(TAG_MyTeamEmployee
                , this
                , TAG_PERSONAL_ID + "='" + String.valueOf(mEmployeeId).replace("'", "''") + "'");
        return this;
    }

    @Override
    public String toString() {
        // The picture prints byte by byte through Arrays.toString, or as "null" when absent.
        return new StringBuilder("MyTeamEmployee{")
                .append("mEmployeeId='").append(mEmployeeId).append('\'')
                .append(", mFirstName='").append(mFirstName).append('\'')
                .append(", mLastName='").append(mLastName).append('\'')
                .append(", mName='").append(mName).append('\'')
                .append(", mEngName='").append(mEngName).append('\'')
                .append(", mBirthday='").append(mBirthday).append('\'')
                .append(", mBirthdayFormat='").append(mBirthdayFormat).append('\'')
                .append(", mIsBirthdayWeek=")
                .append(mIsBirthdayWeek)
                .append(", mExtension='")
                .append(mExtension).append('\'')
                .append(", mPhotoUrl='").append(mPhotoUrl).append('\'')
                .append(", mPicture=")
                .append(Arrays.toString(mPicture))
                .append(", AttendanceStatus=")
                .append(AttendanceStatus)
                .append(", mIsSupervisor=")
                .append(mIsSupervisor)
                .append(", mIsLeaver=")
                .append(mIsLeaver)
                .append('}')
                .toString();
    }
}
