/*
 * Holds one department member that Gson fills from JSON and that is cached in a SQLite table, with
 * column names taken from the SqliteDataAnnotation values. After parsing, GsonSetValue must run to
 * lowercase the ids and build mName before setObjectToSqlite hands the object to DatabaseHelper,
 * keyed on EmployeeId. The Cursor constructor reads such a row back. Several JSON keys map to
 * differently named "Display_" columns. mPhotoUrl exists only on the JSON side, while mName and
 * mPicture are transient, so Gson skips them and they reach the object only through GsonSetValue
 * or a cursor.
 */
package com.syvaro.skytube.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.syvaro.skytube.annotation.SqliteDataAnnotation;
import com.syvaro.skytube.annotation.SqliteTableAnnotation;
import com.syvaro.skytube.data.DatabaseHelper;

import com.syvaro.skytube.model.ErrorLogger;

import java.io.Serializable;
import java.util.Arrays;

@SqliteTableAnnotation(tablename = MyTeamDepartmentEmployee.TAG_MyTeamDepartmentEmployee)
public class MyTeamDepartmentEmployee implements Serializable {
    public transient final static String TAG_MyTeamDepartmentEmployee = "MyTeamDepartmentEmployee";
    public transient final static String TAG_DepartmentId        = "DepartmentId";
    public transient final static String TAG_EmployeeId          = "EmployeeId";
    public transient final static String TAG_EmployeeNumber      = "EmployeeNumber";
    public transient final static String TAG_FirstName           = "FirstName";
    public transient final static String TAG_LastName            = "LastName";
    public transient final static String TAG_Name                = "Name";
    public transient final static String TAG_EnglishName         = "EnglishName";
    public transient final static String TAG_PersonalPicture     = "PersonalPictureUrl";
    /**
     * Display_ column names are used for SQLite, and the plain names for JSON: the JSON key
     * FirstName lands in the Display_FirstName column.
     */
    public transient final static String TAG_DisplayPersonalPicture     = "Display_PersonalPicture";
    public transient final static String TAG_DisplayFirstName     = "Display_FirstName";
    public transient final static String TAG_DisplayLastName = "Display_LastName";
    public transient final static String TAG_DisplayEnglishName = "Display_EnglishName";
    private final static String TAG_IS_SUPERVISOR  = "IsSupervisor";
    private final static String TAG_IS_LEAVE_EMPLOYEE = "IsLeave";

    @SerializedName(TAG_DepartmentId)
    @SqliteDataAnnotation(columnname = TAG_DepartmentId)
    private String  mDepartmentId;
    @SerializedName(TAG_EmployeeId)
    @SqliteDataAnnotation(columnname = TAG_EmployeeId)
    private String  mEmployeeId;
    @SerializedName(TAG_EmployeeNumber)
    @SqliteDataAnnotation(columnname = TAG_EmployeeNumber)
    private String  mEmployeeNumber;
    @SerializedName(TAG_FirstName)
    @SqliteDataAnnotation(columnname = TAG_DisplayFirstName)
    private String  mFirstName;
    @SerializedName(TAG_LastName)
    @SqliteDataAnnotation(columnname = TAG_DisplayLastName)
    private String  mLastName;
    /**
     * Gson ignores this transient field, so it is empty after parsing until GsonSetValue builds it
     * or a cursor supplies it.
     */
    @SqliteDataAnnotation(columnname = TAG_Name)
    transient private String  mName;
    @SerializedName(TAG_EnglishName)
    @SqliteDataAnnotation(columnname = TAG_DisplayEnglishName)
    private String  mEngName;
    /**
     * No column annotation, so the URL is kept only while the parsed object lives and is not
     * written to the table.
     */
    @SerializedName(TAG_PersonalPicture)
    private String            mPhotoUrl;
    /**
     * Transient keeps the image bytes out of JSON while the annotation still stores them in the
     * Display_PersonalPicture column.
     */
    @SqliteDataAnnotation(columnname = TAG_DisplayPersonalPicture)
    transient private byte[]  mPicture;//        是否是主管
    @SerializedName(TAG_IS_SUPERVISOR)
    @SqliteDataAnnotation(columnname = TAG_IS_SUPERVISOR)
    private boolean           mIsSupervisor;
    //        是否是留職停薪 0 A 執行中 1: L
    @SerializedName(TAG_IS_LEAVE_EMPLOYEE)
    @SqliteDataAnnotation(columnname = TAG_IS_LEAVE_EMPLOYEE)
    private boolean mIsLeaver;

    /**
     * The cursor must already sit on a row. Names are read from the Display_ columns and from
     * Name, the same columns the field annotations write.
     */
    public MyTeamDepartmentEmployee(Cursor cursor){
        mDepartmentId = cursor.getString(cursor.getColumnIndex(TAG_DepartmentId));
        mEmployeeId = cursor.getString(cursor.getColumnIndex(TAG_EmployeeId));
        mEmployeeNumber = cursor.getString(cursor.getColumnIndex(TAG_EmployeeNumber));
        mName = cursor.getString(cursor.getColumnIndex(TAG_Name));
        mEngName = cursor.getString(cursor.getColumnIndex(TAG_DisplayEnglishName));
        mFirstName = cursor.getString(cursor.getColumnIndex(TAG_DisplayFirstName));
        // Flags are stored as integers, and any value above zero reads as true.
        mIsSupervisor = cursor.getInt(cursor.getColumnIndex(TAG_IS_SUPERVISOR)) > 0;
        mIsLeaver = cursor.getInt(cursor.getColumnIndex(TAG_IS_LEAVE_EMPLOYEE)) > 0;
        // The blob read is guarded separately, so a bad picture column is logged and leaves
        // mPicture null while the other fields stay set.
        try {
            mPicture = cursor.getBlob(cursor.getColumnIndex(TAG_DisplayPersonalPicture));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Call this right after Gson parsing. deptNumber replaces whatever department id came from
     * JSON, both ids are lowercased (null stays null), and mName joins last and first name with no
     * separator, for example "Lin" + "Mei" gives "LinMei", and a null part appears as the text
     * "null".
     */
    public MyTeamDepartmentEmployee GsonSetValue(String deptNumber){
        this.mEmployeeId = mEmployeeId == null?null:mEmployeeId.toLowerCase();
        this.mDepartmentId = deptNumber == null?null:deptNumber.toLowerCase();
        this.mName = mLastName + mFirstName;
        return this;
    }

    public String getAllName(){
        // The English name is appended after a slash only when it is non-empty, for example
        // "LinMei/May", otherwise just "LinMei".
        return mName + (TextUtils.isEmpty(mEngName)?"":"/" + mEngName);
    }
    public String getEmployeeId(){
        return mEmployeeId;
    }
    public String getUserPhotoUrl(){
        return mPhotoUrl;
    }
    public boolean isSupervisor() {
        return mIsSupervisor;
    }
    public boolean isLeaver() {
        return mIsLeaver;
    }

    /**
     * The where clause matches the stored row by EmployeeId. A null id turns into the text null
     * through String.valueOf. The method returns this so it can be chained after GsonSetValue.
     */
    public MyTeamDepartmentEmployee setObjectToSqlite(Context context){
        // single quotes are doubled so the id stays inside the SQL literal
        DatabaseHelper.getInstance(context).setObjectToSqlite(TAG_MyTeamDepartmentEmployee
                , this
                , TAG_EmployeeId + "='" + String.valueOf(mEmployeeId).replace("'", "''") + "'");
        return this;
    }

    @Override
    public String toString() {
        // The picture is printed byte by byte through Arrays.toString, which prints "null" when no
        // picture was loaded.
        return new StringBuilder("MyTeamDepartmentEmployee{")
                .append("mDepartmentId='").append(mDepartmentId).append('\'')
                .append(", mEmployeeId='").append(mEmployeeId).append('\'')
                .append(", mEmployeeNumber='").append(mEmployeeNumber).append('\'')
                .append(", mFirstName='").append(mFirstName).append('\'')
                .append(", mLastName='").append(mLastName).append('\'')
                .append(", mName='").append(mName).append('\'')
                .append(", mEngName='").append(mEngName).append('\'')
                .append(", mPhotoUrl='").append(mPhotoUrl).append('\'')
                .append(", mPicture=")
                .append(Arrays.toString(mPicture))
                .append(", mIsSupervisor=")
                .append(mIsSupervisor)
                .append(", mIsLeaver=")
                .append(mIsLeaver)
                .append('}')
                .toString();
    }
}
