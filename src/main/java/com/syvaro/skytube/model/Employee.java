/*
 * Builds one employee record from several sources: profile data, a people-search detail, a search
 * hit, a team profile, a department member, or an id and name. The first two constructors copy
 * fields out of BasicInfo and Contact into the record's own fields. Records are saved to and
 * loaded from two SQLite tables through DatabaseHelper, with each column named by a field
 * annotation and rows matched on the EmployeeId column. Department members are kept as a JSON
 * string in storage and parsed back on load. Most getters that read Contact or BasicInfo catch any
 * exception, log it and return "".
 */
package com.syvaro.skytube.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.syvaro.skytube.TubeApp;
import com.syvaro.skytube.annotation.SqliteDataAnnotation;
import com.syvaro.skytube.annotation.SqliteTableAnnotation;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.data.DatabaseHelper;
import com.syvaro.skytube.utils.DateFormatterUtils;

import common.network.data.json.JsonHelper;
import com.syvaro.skytube.model.ErrorLogger;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * The same row layout serves both tables; the table name chosen by the caller decides whether a
 * row is the user's own profile or a looked-up employee.
 */
@SqliteTableAnnotation(tablename = {
        Employee.TAG_MYDATA,
        Employee.TAG_EMPLOYEEID
})
public class Employee implements Serializable {
    // Table read by GetMyDataBySqlite.
    public static final String TAG_MYDATA = "MyData";
    // Table read by GetEmployeeIdBySqlite and usable as the tableName of setObjectToSqlite.
    public static final String TAG_EMPLOYEEID = "GetEmployeeId";
    //員工狀態
    private static final String EMPLOYEE_STATUS_LEAVE_WITHOUT_PAY="A13";
    // Both status codes are compared case-insensitively in isValidUser; matching either one makes
    // the user invalid.
    private static final String EMPLOYEE_STATUS_RESIGNED="A14";
    //個人基礎資料
    private static final String BASIC_INFO = "Personal";
    //聯絡資料群組
    private static final String CONTACT = "Contact";
    // Each constant from here down is the column name given to one field's SqliteDataAnnotation;
    // EMPLOYEE_ID is also the key used in every where clause below.
    private static final String ENG_NAME="Display_EnglishName";
    private static final String IS_SUPERVISOR ="IsSupervisor";
    private static final String UPPER_DIRECTOR = "UpperPositionName";
    private static final String DEPARTMENT_NAME = "Language_DeptName";
    private static final String JOB_TITLE = "JobTitleLanguage";
    private static final String EXTENSION_NUMBER = "Display_ExtensionNumber";
    private static final String FACTORY_NAME = "Language_FactoryName";
    private static final String COUNTY = "County";
    private static final String JOB_GRADE_CODE = "JobGradeCode";
    private static final String DEPARTMENT_MEMBERS = "DepartmentMembers";
    private static final String MOBIL_NUMBER="Display_MobileNumber";
    private static final String DISPLAY_BUSINESS_EMAIL="Display_BusinessEmail";
    private static final String EMPLOYEE_NUMBER="EmployeeNumber";
    private static final String LAST_NAME="Display_LastName";
    private static final String FIRST_NAME="Display_FirstName";
    private static final String TAG_NAME="Name";
    private static final String DEPARTMENT_ID="DepartmentId";
    private static final String EMPLOYEE_ID="EmployeeId";

    //個人基礎資料 class
    @SqliteDataAnnotation(columnname = BASIC_INFO)
    private BasicInfo mBasicInfo;
    //聯絡資料群組 class
    @SqliteDataAnnotation(columnname = CONTACT)
    private Contact mContact;
    //員工名字
    @SqliteDataAnnotation(columnname = TAG_NAME)
    private transient String mName;
    //手機
    @SqliteDataAnnotation(columnname = MOBIL_NUMBER)
    private String mMobilNumber;
    //英文名
    @SqliteDataAnnotation(columnname = ENG_NAME)
    private String mEngName;
    //員工ID
    @SqliteDataAnnotation(columnname = EMPLOYEE_ID)
    private String mEmployeeId;
    //員工姓氏
    @SqliteDataAnnotation(columnname = LAST_NAME)
    private String mLastName;
    //員工名字
    @SqliteDataAnnotation(columnname = FIRST_NAME)
    private String mFirstName;
    //是否為主管
    @SqliteDataAnnotation(columnname = IS_SUPERVISOR)
    private boolean mIsSupervisor;
    //業務郵件
    @SqliteDataAnnotation(columnname = DISPLAY_BUSINESS_EMAIL)
    private String mDisplayBusinessEmail;
    //分機
    @SqliteDataAnnotation(columnname = EXTENSION_NUMBER)
    private String mExtension;
    //工號
    @SqliteDataAnnotation(columnname = EMPLOYEE_NUMBER)
    private String mEmployeeNumber;
    //部門ID
    @SqliteDataAnnotation(columnname = DEPARTMENT_ID)
    private transient String mDepartmentId;
    //部門名稱
    @SqliteDataAnnotation(columnname = DEPARTMENT_NAME)
    private transient String mDepartmentName;
    //公司職稱
    @SqliteDataAnnotation(columnname = JOB_TITLE)
    private transient String mJobTitle;
    //屬於哪一個廠
    @SqliteDataAnnotation(columnname = FACTORY_NAME)
    private transient String mDeptFactory = "";
    //地點
    @SqliteDataAnnotation(columnname = COUNTY)
    private transient String mCounty;
    //職等
    @SqliteDataAnnotation(columnname = JOB_GRADE_CODE)
    private transient String mJobGrade;
    //主管名稱
    @SqliteDataAnnotation(columnname = UPPER_DIRECTOR)
    private String mSupervisorName;
    //部門成員
    private DepartmentMembers mDepartmentMembers;
    //部門成員的 json, 存到 Sqlite 用
    @SqliteDataAnnotation(columnname = DEPARTMENT_MEMBERS)
    private String mDepartmentMembersJson;

    // Request descriptor: a GET on employees/peoplesearch in the Tube domain whose body is read as
    // SearchEmployeesResponse, a Response wrapping this list of hits.
    @SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.Tube, get = SearchEmployees.SearchEmployeesResponse.class, path = "employees/peoplesearch")
    public static class SearchEmployees extends ArrayList<SearchEmployee> {
        public class SearchEmployeesResponse extends SimpleAPIClient.Response<SearchEmployees> {
        }
    }
    // One people-search hit with public fields; toEmployee turns it into an Employee that holds
    // only a few of them.
    public static class SearchEmployee{
        public String Content;
        public String EmployeeId;
        public String EmployeeNumber;
        public String JobTitle;
        public String ChineseName;
        public String EnglishName;
        public String DeptName;
        public String ExtensionNumber;
        public String BusinessEmail;
        public String PersonalPictureUrl;


        @Override
        public String toString() {
            return "SearchEmployee{" +
                    "Content='" + Content + '\'' +
                    ", EmployeeId='" + EmployeeId + '\'' +
                    ", EmployeeNumber='" + EmployeeNumber + '\'' +
                    ", JobTitle='" + JobTitle + '\'' +
                    ", ChineseName='" + ChineseName + '\'' +
                    ", EnglishName='" + EnglishName + '\'' +
                    ", DeptName='" + DeptName + '\'' +
                    ", ExtensionNumber='" + ExtensionNumber + '\'' +
                    ", BusinessEmail='" + BusinessEmail + '\'' +
                    ", PersonalPictureUrl='" + PersonalPictureUrl + '\'' +
                    '}';
        }
        /**
         * Uses the Employee(SearchEmployee) constructor, so the result has no Contact and a
         * BasicInfo that carries only the photo URL.
         */
        public Employee toEmployee(){
            return new Employee(this);
        }

        public String getUserPhotoUrl(){
            return this.PersonalPictureUrl;
        }

        /**
         * Treats both null and the literal text "null" as missing; for example, a ChineseName of
         * "null" yields "".
         */
        public String getChineseName() {
            return this.ChineseName!=null&&!this.ChineseName.equals("null")
                    ? this.ChineseName
                    : "";
        }
        /**
         * Applies the same null and "null" handling as getChineseName.
         */
        public String getEnglishName() {
            return this.EnglishName!=null&&!this.EnglishName.equals("null")
                    ? this.EnglishName
                    : "";
        }
        public String getContent() {
            return this.Content;
        }
        public String getEmployeeId() {
            return this.EmployeeId;
        }

        public String getEmployeeNumber() {
            return this.EmployeeNumber;
        }
        public String getJobTitle() {
            return this.JobTitle;
        }
        public String getDeptName() {
            return this.DeptName;
        }


    }

    // Requires data.getBasicInfo() and data.getContact() to be non-null, because both are
    // dereferenced at once. BasicInfo.GsonSetValue runs before any getter, so the values copied
    // here are the ones it leaves. mName is not set and mEmployeeId is not lowercased here;
    // Employee.GsonSetValue does both.
    public Employee(MyData data){
        mBasicInfo = data.getBasicInfo();
        mBasicInfo.GsonSetValue();

        mEmployeeNumber = mBasicInfo.getEmployeeNumber();
        mLastName = mBasicInfo.getLastName();
        mFirstName = mBasicInfo.getFirstName();
        mEngName = mBasicInfo.getEnglishName();
        mDepartmentName = mBasicInfo.getDeptName();
        mJobTitle = mBasicInfo.getJobTitle();
        mSupervisorName = mBasicInfo.getUpperDirector();
        mCounty = mBasicInfo.getWorkLocation();
        // County and factory are both filled from the work location.
        mDeptFactory = mBasicInfo.getWorkLocation();
        mDepartmentId = mBasicInfo.getDepartmentId();
        mEmployeeId = mBasicInfo.getEmployeeId();
        mIsSupervisor = mBasicInfo.isSupervisor();
        mContact = data.getContact();
        mMobilNumber = mContact.getMobilNumber();
        mExtension = mContact.getExtensionNumber();
    }

    // Unlike the MyData constructor, this one takes the extension and business email from
    // BasicInfo, sets neither supervisor name nor department id, and builds a fresh Contact.
    // Requires data.getBasicInfo() to be non-null.
    public Employee(EmployeeDetail data) {
        mBasicInfo = data.getBasicInfo();
        mBasicInfo.GsonSetValue();

        mEmployeeNumber = mBasicInfo.getEmployeeNumber();
        mLastName = mBasicInfo.getLastName();
        mFirstName = mBasicInfo.getFirstName();
        mEngName = mBasicInfo.getEnglishName();
        mDepartmentName = mBasicInfo.getDeptName();
        mJobTitle = mBasicInfo.getJobTitle();
        mCounty = mBasicInfo.getWorkLocation();
        mExtension = mBasicInfo.getExtensionNumber();
        mDisplayBusinessEmail = mBasicInfo.getBusinessEmail();
        mDeptFactory = mBasicInfo.getWorkLocation();
        mEmployeeId = mBasicInfo.getEmployeeId();
        mIsSupervisor = mBasicInfo.isSupervisor();
        mDepartmentMembers = data.getDepartmentMembers();

        //補上聯絡資料
        mContact = new Contact();
        // The new Contact holds only the business mobile number, so the other Contact getters
        // return whatever an empty Contact gives.
        mContact.setBussinessNumber(mBasicInfo.getBusinessMobileNumber());
        // mDepartmentMembers has no column annotation, so only this JSON string reaches SQLite;
        // GetEmployeeIdBySqlite parses it back.
        mDepartmentMembersJson = JsonHelper.toJson(mDepartmentMembers);
    }

    // Sets only the id and display name; mBasicInfo and mContact stay null.
    public Employee(String employeeId, String nameChinese) {
        setEmployeeId(employeeId);
        setName(nameChinese);
    }

    // A BasicInfo is created only to hold the photo URL so getUserPhotoUrl works. mContact stays
    // null, so the guarded Contact getters log and return "".
    public Employee(SearchEmployee data) {
        //PersonalPictureUrl
        mBasicInfo = new BasicInfo();
        mBasicInfo.setPhotoUrl(data.getUserPhotoUrl());

        mName = data.getChineseName();
        mEngName = data.getEnglishName();
        mEmployeeId = data.getEmployeeId();
        mEmployeeNumber = data.getEmployeeNumber();
        mDepartmentName = data.getDeptName();
        mJobTitle = data.getJobTitle();
    }

    // As with search hits, BasicInfo carries only the photo URL and mContact is null; this source
    // also fills job grade, extension and mobile number.
    public Employee(MyTeamProfileEmployee myTeamProfileEmployee) {
        mEmployeeId = myTeamProfileEmployee.getEmployeeId();
        mEmployeeNumber = myTeamProfileEmployee.getEmployeeNumber();
        mName = myTeamProfileEmployee.getName();
        mEngName = myTeamProfileEmployee.getEngName();
        mDepartmentName = myTeamProfileEmployee.getDepartmentName();
        mJobTitle = myTeamProfileEmployee.getJobTitle();
        mJobGrade = myTeamProfileEmployee.getJobGrade();
        mExtension = myTeamProfileEmployee.getExtensionNumber();
        mMobilNumber = myTeamProfileEmployee.getMobileNumber();

        mBasicInfo = new BasicInfo();
        mBasicInfo.setPhotoUrl(myTeamProfileEmployee.getUserPhotoUrl());
    }

    // Only the id is copied; every other field keeps its default.
    public Employee(DepartmentMembers.DepartmentMember member) {
        mEmployeeId = member.getEmployeeId();
    }

    // Requires mContact to be non-null; it is null for employees built from search hits, team
    // profiles, members or an id and name. getBusinessPhone is the guarded form of this call.
    public String getmDisplay_BusinessMobileNumber(){
        return mContact.getBusinessPhone();
    }

    @Override
    public String toString() {
        return "Employee{" +
                "mBasicInfo=" + mBasicInfo +
                ", mEmployeeId='" + mEmployeeId + '\'' +
                ", mFirstName='" + mFirstName + '\'' +
                ", mLastName='" + mLastName + '\'' +
                ", mName='" + mName + '\'' +
                ", mMobilNumber='" + mMobilNumber + '\'' +
                ", mEngName='" + mEngName + '\'' +
                ", mIsSupervisor=" + mIsSupervisor +
                ", mDepartmentId='" + mDepartmentId + '\'' +
                ", mDepartmentName='" + mDepartmentName + '\'' +
                ", mJobTitle='" + mJobTitle + '\'' +
                ", mEmployeeNumber='" + mEmployeeNumber + '\'' +
                ", mExtension='" + mExtension + '\'' +
                ", mDeptFactory='" + mDeptFactory + '\'' +
                ", mCounty='" + mCounty + '\'' +
                ", mJobGrade='" + mJobGrade + '\'' +
                ", mSupervisorName='" + mSupervisorName + '\'' +
                ", mDisplayBusinessEmail='" + mDisplayBusinessEmail + '\'' +
                ", mBasicInfo=" + mBasicInfo +
                ", mContact=" + mContact +
                '}';
    }

    // Set only by the EmployeeDetail constructor; getBusinessEmail reads Contact instead.
    public String getDisplayBusinessEmail() {
        return mDisplayBusinessEmail;
    }


    // Starts from "" and catches any exception, including a null mContact, logs it and returns "".
    // A null from Contact itself is passed through unchanged.
    public String getBusinessEmail(){
        String result="";
        try {
            result = mContact.getBusinessEmail();
        }catch (Exception e){
            ErrorLogger.log(e);
        }
        return result;
    }

    // This and the Contact getters below follow the same default, catch, log and return-"" pattern
    // as getBusinessEmail.
    public String getEmergency(){
        String result="";
        try {
            result = mContact.getEmergency();
        }catch (Exception e){
            ErrorLogger.log(e);
        }
        return result;
    }

    public String getEmergencyRelative(){
        String result="";
        try {
            result = mContact.getEmergencyRelative();
        }catch (Exception e){
            ErrorLogger.log(e);
        }
        return result;
    }

    public String getAccountAddress(){
        String result="";
        try {
            result = mContact.getAccountAddress();
        }catch (Exception e){
            ErrorLogger.log(e);
        }
        return result;
    }

    public String getContactAddress(){
        String result="";
        try {
            result = mContact.getContactAddress();
        }catch (Exception e){
            ErrorLogger.log(e);
        }
        return result;
    }

    public String getContactPhone(){
        String result="";
        try {
            result = mContact.getContactPhone();
        }catch (Exception e){
            ErrorLogger.log(e);
        }
        return result;
    }
    public String getEmergencyPhone(){
        String result="";
        try {
            result = mContact.getEmergencyPhone();
        }catch (Exception e){
            ErrorLogger.log(e);
        }
        return result;
    }
    public String getEmergencyCellPhone(){
        String result="";
        try {
            result = mContact.getEmergencyCellPhone();
        }catch (Exception e){
            ErrorLogger.log(e);
        }
        return result;
    }

    public String getBusinessPhone(){
        String result="";
        try {
            result = mContact.getBusinessPhone();
        }catch (Exception e){
            ErrorLogger.log(e);
        }
        return result;
    }

    public String getPersonalEmail(){
        String result="";
        try {
            result = mContact.getPersonalEmail();
        }catch (Exception e){
            ErrorLogger.log(e);
        }
        return result;
    }

    // The same guarded pattern as the Contact getters, here reading BasicInfo; a null mBasicInfo
    // yields "".
    public String getNationText() {
        String result="";
        try {
            result = mBasicInfo.getNationText();
        }catch (Exception e){
            ErrorLogger.log(e);
        }
        return result;
    }


    public String getBirthday(){
        String result="";
        try {
            result = mBasicInfo.getBirthday();
        }catch (Exception e){
            ErrorLogger.log(e);
        }
        return result;
    }


    // Returns the age in whole years as text. An empty birthday or a ParseException gives "0". An
    // IllegalArgumentException from the private overload, thrown for a birth date after today, is
    // not caught here.
    public String getAge(){
        String temp = getBirthday();
        int age = 0;;
        if(!TextUtils.isEmpty(temp)) {
            try {
                // The birthday text must match the DATE_SLASH pattern or the ParseException branch
                // runs.
                Date test = DateFormatterUtils.getDate(DateFormatterUtils.Formatter.DATE_SLASH, temp);
                Calendar cal = Calendar.getInstance();
                cal.setTime(test);
                int year = cal.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, and the overload compares it against the same
                // zero-based field, so no offset is needed.
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DATE);
                age = getAge(year, month, day);
            } catch (ParseException e) {
                e.printStackTrace();
                ErrorLogger.log(e);
            }
        }
        return "" + age;
    }
    // Subtracts the birth year from the current year, then subtracts one more if this year's
    // birthday has not yet come. Example: today is month index 2, day 10, and the birth date is
    // month index 2, day 15, 30 years earlier; the years give 30, the months are equal, 10 < 15,
    // so the result is 29.
    private int getAge(int year, int month, int day){
        GregorianCalendar cal = new GregorianCalendar();
        int y, m, d;

        // Today's fields must be read before cal.set below overwrites the same calendar.
        y = cal.get(Calendar.YEAR);
        m = cal.get(Calendar.MONTH);
        d = cal.get(Calendar.DAY_OF_MONTH);
        // GregorianCalendar is lenient by default, so an out-of-range day rolls into the next
        // month. Comparing cal.get values instead of the raw arguments uses that normalized date.
        cal.set(year, month, day);
        int age = y - cal.get(Calendar.YEAR);
        if( m < cal.get(Calendar.MONTH)){
            age--;
        }else if(m == cal.get(Calendar.MONTH)){
            if( d < cal.get(Calendar.DAY_OF_MONTH)){
                age--;
            }
        }
        // A negative result means the birth date lies after today.
        if (age < 0) throw new IllegalArgumentException(
                "Age < 0");
        return age;
    }

    public String getGender(){
        String result="";
        try {
            result = mBasicInfo.getGenderText();
        }catch (Exception e){
            ErrorLogger.log(e);
        }
        return result;
    }

    public String getMaritalStatus(){
        String result="";
        try {
            result = mBasicInfo.getMaritalStatus();
        }catch (Exception e){
            ErrorLogger.log(e);
        }
        return result;
    }

    public String getArmyDuration(){
        String result="";
        try {
            result = mBasicInfo.getArmyDuration();
        }catch (Exception e){
            ErrorLogger.log(e);
        }
        return result;
    }

    public String getArmyStatusText(){
        String result="";
        try {
            result = mBasicInfo.getArmyStatusText();
        }catch (Exception e){
            ErrorLogger.log(e);
        }
        return result;
    }
    public String getArmyTypeText(){
        String result="";
        try {
            result = mBasicInfo.getArmyTypeText();
        }catch (Exception e){
            ErrorLogger.log(e);
        }
        return result;
    }
    public String getArmyResone(){
        String result="";
        try {
            result = mBasicInfo.getArmyExemptReason();
        }catch (Exception e){
            ErrorLogger.log(e);
        }
        return result;
    }

    public String getIdNumber(){
        String result="";
        try {
            result = mBasicInfo.getIdNumber();
        }catch (Exception e){
            ErrorLogger.log(e);
        }
        return result;
    }

    // This getter and those down to getIDType3 have no try/catch, so they require mBasicInfo to be
    // non-null.
    public String getIdTypeText() {
        return mBasicInfo.getIdTypeText();
    }

    public String getEntryTime() {
        return mBasicInfo.getEntryTime();
    }

    public String getIDExpiryDate(){
        return mBasicInfo.getIDExpiryDate();
    }
    public String getIDExpiryDate2(){
        return mBasicInfo.getIDExpiryDate2();
    }
    public String getIDExpiryDate3(){
        return mBasicInfo.getIDExpiryDate3();
    }
    public String getIDNumber2(){
        return mBasicInfo.getIDNumber2();
    }
    public String getIDNumber3(){
        return mBasicInfo.getIDNumber3();
    }
    public String getIDType2(){
        return mBasicInfo.getIDType2();
    }
    public String getIDType3(){
        return mBasicInfo.getIDType3();
    }

    // The only BasicInfo getter with a null check; employees built from an id and name or from a
    // member get "".
    public String getUserPhotoUrl(){
        return (mBasicInfo==null)? "" : mBasicInfo.getPhotoUrl();
    }

    public String getDepartmentMembersJson() {
        return mDepartmentMembersJson;
    }

    public Employee() {
    }

    /**
     * 拿取 我的資訊的員工個人資訊 (MyData) 的員工資訊
     */
    @Deprecated
    public static Employee GetMyDataBySqlite(Context context){
        // The id is placed in a quoted literal with each single quote doubled, so o'x becomes
        // 'o''x'. String.valueOf turns a null id into the text null.
        String queryWhere = EMPLOYEE_ID
                +"="
                +"'"+String.valueOf(TubeApp.Companion.getPreferencesHelper().getEmployeeId()).replace("'", "''")+"'";
        Employee result = null;

        Cursor cursor =
                DatabaseHelper.getInstance(context).getAll(TAG_MYDATA, queryWhere);
        // Only the first matching row is read; the cursor is closed before returning, and null is
        // returned when no row matches.
        if (cursor.moveToNext()) {
            result = DatabaseHelper.getObjectByCursor(cursor, Employee.class);
        }
        cursor.close();
        return result;
    }


    /**
     * 拿取員工的員工資訊
     */
    public static Employee GetEmployeeIdBySqlite(Context context, String employeeId){
        // Uses the same quoting as GetMyDataBySqlite, applied to the caller's id. SQLite compares
        // text with case sensitivity by default, so the id must match the stored case.
        String queryWhere = EMPLOYEE_ID
                +"="
                +"'"+String.valueOf(employeeId).replace("'", "''")+"'";
        Employee result = null;

        Cursor cursor =
                DatabaseHelper.getInstance(context).getAll(TAG_EMPLOYEEID, queryWhere);
        if (cursor.moveToNext()) {
            result = DatabaseHelper.getObjectByCursor(cursor, Employee.class);
        }
        cursor.close();

        // Rebuilds mDepartmentMembers from its stored JSON, since the object itself has no column.
        if (result!=null && result.getDepartmentMembersJson()!=null){
            result.setDepartmentMembers(JsonHelper.fromJson(result.getDepartmentMembersJson(), DepartmentMembers.class));
        }

        return result;
    }

    // Lowercases mEmployeeId and, when mName is null or empty, builds it as last name followed by
    // first name with nulls treated as "". For example, last "L" and first "F" give "LF", and a
    // null first name gives "L". Returns this so calls can be chained.
    public Employee GsonSetValue(){
        //把 mEmployeeId 轉換成小寫
        mEmployeeId = null == mEmployeeId ? null : mEmployeeId.toLowerCase();
        if (null == mName || mName.isEmpty()) {
            mName = mLastName == null ? "" : mLastName;
            mName = mName + (mFirstName == null ? "" : mFirstName);
        }
        return this;
    }

    public String getCounty() {
        return mCounty;
    }

    // A null id is returned as "".
    public String getEmployeeId() {
        return (null == mEmployeeId ? "" : mEmployeeId);
    }

    public String getEmployeeNumber() {
        return mEmployeeNumber;
    }

    public String getJobTitle() {
        return mJobTitle;
    }

    public String getExtension() {
        return mExtension;
    }

    public String getDeptFactory() {
        return mDeptFactory;
    }

    public String getSupervisorName() {
        return mSupervisorName;
    }

    public String getName() {
        return mName;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public DepartmentMembers getDepartmentMembers() {
        return mDepartmentMembers;
    }

    public String getEngName() {
        return mEngName;
    }

    public String getDepartmentName() {
        return mDepartmentName;
    }

    public String getDepartmentId() {
        return mDepartmentId;
    }

    public boolean isSupervisor() {
        return mIsSupervisor;
    }

    public String getMobileNumber(){
        return mMobilNumber;
    }

    /**
     * [員工本身的內容]
     */
    public String getContents(){
        // Requires mBasicInfo to be non-null; null contents become "".
        return mBasicInfo.getContents()==null?"":mBasicInfo.getContents();
    }

    public Employee setDepartmentMembers(DepartmentMembers members){
        mDepartmentMembers = members;
        return this;
    }
    // Hands this object to DatabaseHelper with a where clause on mEmployeeId, quoted as in the
    // readers. The id is used as stored, with no lowercasing, and a null id becomes the text null.
    public Employee setObjectToSqlite(Context context, String tableName){
        DatabaseHelper.getInstance(context)
                .setObjectToSqlite(
                        tableName,
                        this,
                        EMPLOYEE_ID + "='" + String.valueOf(mEmployeeId).replace("'", "''") + "'");
        return this;
    }
    // Stores the id as given; only GsonSetValue lowercases it.
    public Employee setEmployeeId(String mEmployeeId) {
        this.mEmployeeId = mEmployeeId;
        return this;
    }
    public Employee setName(String name) {
        this.mName = name;
        return this;
    }

    // Returns the same field as getMobileNumber.
    public String getCellPhone() {
        return mMobilNumber;
    }

    // The English name is chosen when the code contains Locale.US's language ("en") anywhere, so
    // "en-US" and "en_GB" both match. An empty or null English name falls back to mName. A null
    // languageCode throws.
    public String getNameWithCode(String languageCode) {
        String name = mName;
        if (languageCode.contains(Locale.US.getLanguage()) &&
                mEngName != null &&
                !mEngName.equals(""))
            name = mEngName;
        return name;
    }

    // Requires mBasicInfo to be non-null; a null status matches neither code, so that user counts
    // as valid.
    public boolean isValidUser(){
        return !EMPLOYEE_STATUS_LEAVE_WITHOUT_PAY.equalsIgnoreCase(mBasicInfo.getEmployeeStatus())&&
                        !EMPLOYEE_STATUS_RESIGNED.equalsIgnoreCase(mBasicInfo.getEmployeeStatus());
    }
}
