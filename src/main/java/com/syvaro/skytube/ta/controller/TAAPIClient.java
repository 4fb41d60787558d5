/*
 * Sends the app's time-and-attendance requests (punches, attendance records, leave, overtime, trip
 * and special-leave forms, shift scheduling) to one backend and routes each reply back to a
 * RequestCallback. Each public method builds its URL with UriBuilder from a fixed base URI. It
 * then picks GET, POST, PUT or DELETE, and a JSON, form-data or empty body, and hands a response
 * handler to the inherited base-client methods. Replies are parsed into a response class and
 * reported with an int task id constant, so one callback can serve many calls. Some methods change
 * the parsed result before the caller sees it, through SimpleResponseHandlerAdapter hooks or
 * wrapping callbacks: they tag it with request parameters, normalise fields or cache it in shared
 * preferences.
 */
package com.syvaro.skytube.ta.controller;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.gson.internal.LinkedTreeMap;
import com.syvaro.httpclient.model.BackendResponse;
import com.syvaro.httpclient.model.BaseBackendResponse;
import com.syvaro.httpclient.model.ImageFileModel;
import com.syvaro.httpclient.utils.BaseFormDataContent;
import com.syvaro.skytube.ta.model.TACheckInExtendWorkHourRule;
import com.syvaro.skytube.ta.model.TADepartmentAttendance;
import com.syvaro.skytube.ta.model.TADeptSchedulingCalendar;
import com.syvaro.skytube.ta.model.TAEmployeeScheduling;
import com.syvaro.skytube.ta.model.TAOfflineRecord;
import com.syvaro.skytube.ta.model.TAOverTime;
import com.syvaro.skytube.ta.model.TAPunchedType;
import com.syvaro.skytube.ta.model.TASchedulingCalendar;
import com.syvaro.skytube.ta.model.request.TAFileModeContent;
import com.syvaro.skytube.ta.model.request.TAForgetPunchRequest;
import com.syvaro.skytube.ta.model.request.TALeaveRequest;
import com.syvaro.skytube.ta.model.request.TAOverTimeRequest;
import com.syvaro.skytube.ta.model.request.TAPunchRequest;
import com.syvaro.skytube.ta.model.request.TASpecialLeaveRequest;
import com.syvaro.skytube.ta.model.request.TripRequest;
import com.syvaro.skytube.ta.model.response.SpecialLeaveFromResponse;
import com.syvaro.skytube.ta.model.response.TAAbnormalDetailResponse;
import com.syvaro.skytube.ta.model.response.TAApplyFormRecordSummaryResponse;
import com.syvaro.skytube.ta.model.response.TAAttendanceRecordResponse;
import com.syvaro.skytube.ta.model.response.TACheckInExtendWorkHourRuleResponse;
import com.syvaro.skytube.ta.model.response.TADeleteRecordResponse;
import com.syvaro.skytube.ta.model.response.TADepartmentAttendanceResponse;
import com.syvaro.skytube.ta.model.response.TADepartmentsResponse;
import com.syvaro.skytube.ta.model.response.TADeptSchedulingCalendarResponse;
import com.syvaro.skytube.ta.model.response.TAEmployeeCalendarsWorkTimeResponse;
import com.syvaro.skytube.ta.model.response.TAEmployeeLatestClockedHistoryResponse;
import com.syvaro.skytube.ta.model.response.TAEmployeeSchedulingPutResponse;
import com.syvaro.skytube.ta.model.response.TALeaveFormResponse;
import com.syvaro.skytube.ta.model.response.TALeaveTypeResponse;
import com.syvaro.skytube.ta.model.response.TALeaveTypeUnusedResponse;
import com.syvaro.skytube.ta.model.response.TAListLocationResponse;
import com.syvaro.skytube.ta.model.response.TAOverTimeRuleResponse;
import com.syvaro.skytube.ta.model.response.TAOvertimeFormResponse;
import com.syvaro.skytube.ta.model.response.TAPunchedTypeResponse;
import com.syvaro.skytube.ta.model.response.TAPushResponse;
import com.syvaro.skytube.ta.model.response.TASchedulingCalendarResponse;
import com.syvaro.skytube.ta.model.response.TASpecialLeaveResponse;
import com.syvaro.skytube.ta.model.response.TASystemDateResponse;
import com.syvaro.skytube.ta.model.response.TATimeLimitResponse;
import com.syvaro.skytube.ta.model.response.TATotalWorkHoursResponse;
import com.syvaro.skytube.ta.model.response.TATripFormResponse;
import com.syvaro.skytube.ta.utils.TAEmployeeSharedPreference;
import com.syvaro.skytube.utils.DateFormatterUtils;
import com.syvaro.skytube.utils.ReturnableHttpClient;
import com.syvaro.skytube.utils.SharedPreferencesHelper;
import com.syvaro.skytube.utils.Utils;

import common.network.data.json.JsonHelper;
import net.melsatia.EntityCallback;
import net.rentarex.RequestCallback;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.UUID;

/**
 * The inherited get, post, put and delete methods take a string URL and a header map and do the
 * actual transfer; every overload in this class ends in one of them.
 */
public class TAAPIClient extends ReturnableHttpClient {
    /**
     * Every UriBuilder starts from this base, so each endpoint below is a relative path under it;
     * the host string is resolved through BackendHost.of once, when the class loads.
     */
    private static final Uri TA_BASE_URI = Uri.parse(com.syvaro.skytube.api.BackendHost.of("https://pt.attendance.example/api/"));
    /**
     * Shared instance created lazily by getInstance; the constructor is public, so separate
     * instances can still be made.
     */
    private static TAAPIClient mInstance = null;

    /**
     * Sets the base client's timeout to 20000 once, at construction, so the shared instance
     * carries that value on all its requests.
     */
    public TAAPIClient(){
        this.setTimeOut(20000);
    }

    /**
     * The first call creates the instance and later calls return that same object.
     */
    public static TAAPIClient getInstance(){
        if(mInstance == null){
            mInstance = new TAAPIClient();
        }
        return mInstance;
    }

    /**
     * Picks the response parser. With a null class the generic base response wrapper is built from
     * taskId and callback alone; with a class the body is parsed into that type. In both cases the
     * callback gets the taskId back, so a caller that shares one callback across requests can tell
     * them apart.
     */
    private static EntityCallback createHandler(int taskId, RequestCallback callback, Class classOfT){
        if(classOfT == null){
            return BaseBackendResponse.getBackendResponse(taskId, callback);
        }else{
            return BaseBackendResponse.getBackendResponse(taskId, callback, classOfT);
        }
    }

    /**
     * The GET overloads all funnel into the EntityCallback form; the one without a class passes
     * null, which selects the generic response wrapper.
     */
    private void get(Context context, UriBuilder uri, int taskId, RequestCallback callback, Class classOfT){
        get(context, uri, createHandler(taskId, callback, classOfT));
    }

    private void get(Context context, UriBuilder uri, int taskId, RequestCallback callback){
        get(context, uri, taskId, callback, null);
    }

    /**
     * Headers come from Utils.getHeaders on every call rather than being stored, so each request
     * carries whatever that method returns at that moment.
     */
    private void get(Context context, UriBuilder uri, EntityCallback handler){
        this.get(context, uri.toString(), Utils.getHeaders(context), handler);
    }

    /**
     * Java resolves overloads by static type: any argument typed as BaseFormDataContent, or a
     * subclass, lands here as form data instead of going through the private Object overloads that
     * send JSON.
     */
    public void post(Context context, UriBuilder uri, BaseFormDataContent content, int taskId, RequestCallback callback){
        post(context, uri, content, taskId, callback, null);
    }

    public void post(Context context, UriBuilder uri, BaseFormDataContent content, int taskId, RequestCallback callback, Class classOfT){
        post(context, uri.toString(), Utils.getHeaders(context), content, createHandler(taskId, callback, classOfT));
    }

    /**
     * The (Object) cast forces the JSON overload, so a null body reaches the null check further
     * down and goes out as a PUT with no body. With a bare null the call would resolve to the more
     * specific BaseFormDataContent overload instead.
     */
    private void put(Context context, UriBuilder uri, int taskId, RequestCallback callback){
        put(context, uri, (Object) null, taskId, callback, (Class)null);
    }

    /**
     * Same bodyless PUT as above, but the reply is parsed into the given class;
     * deleteSpecialLeaveFormFile uses this one.
     */
    private void put(Context context, UriBuilder uri, int taskId, RequestCallback callback, Class classOfT){
        put(context, uri, (Object) null, taskId, callback, classOfT);
    }

    /**
     * Form-data PUT; it mirrors the public form-data POST and is chosen the same way, by the
     * argument's static type.
     */
    public void put(Context context, UriBuilder uri, BaseFormDataContent content, int taskId, RequestCallback callback){
        put(context, uri, content, taskId, callback, null);
    }

    public void put(Context context, UriBuilder uri, BaseFormDataContent content, int taskId, RequestCallback callback, Class classOfT){
        put(context, uri.toString(), Utils.getHeaders(context), content, createHandler(taskId, callback, classOfT));
    }

    /**
     * JSON POST overloads: the content is turned into a string by JsonHelper.toJson and sent with
     * content type application/json.
     */
    private void post(Context context, UriBuilder uri, Object content, int taskId, RequestCallback callback){
        post(context, uri, content, taskId, callback, null);
    }

    private void post(Context context, UriBuilder uri, Object content, int taskId, RequestCallback callback, Class classOfT){
        post(context, uri, content, createHandler(taskId, callback, classOfT));
    }

    private void post(Context context, UriBuilder uri, Object content, EntityCallback handler){
        post(context, uri.toString(), Utils.getHeaders(context), JsonHelper.toJson(content), "application/json", handler);
    }

    private void put(Context context, UriBuilder uri, Object content, int taskId, RequestCallback callback){
        put(context, uri, content, taskId, callback, null);
    }

    private void put(Context context, UriBuilder uri, Object content, int taskId, RequestCallback callback, Class classOfT){
        put(context, uri, content, createHandler(taskId, callback, classOfT));
    }

    /**
     * A null content sends a PUT with no body; the form Delete endpoints and
     * deleteSpecialLeaveFormFile depend on this path. Any other object is sent as a JSON string.
     */
    private void put(Context context, UriBuilder uri, Object content, EntityCallback handler){
        if(content == null){
            this.put(context, uri.toString(), Utils.getHeaders(context), handler);
        }else{
            this.put(context, uri.toString(), Utils.getHeaders(context), JsonHelper.toJson(content), "application/json", handler);
        }
    }

    /**
     * 地點列表
     */
    public void getPunchLocations(Context context, RequestCallback callback){
        // Reply is parsed as TAListLocationResponse and reported under TASK_GET_PUNCHLOCS.
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("locations", "AppEnableList");
        get(context, uri, TASK_GET_PUNCHLOCS, callback, TAListLocationResponse.class);
    }

    /**
     * Task id handed back to the RequestCallback for getPunchLocations, so a shared callback can
     * tell which call finished.
     */
    public static final int TASK_GET_PUNCHLOCS = 45;
    /**
     * 打卡
     */
    public void postPunch(Context context, RequestCallback callback, TAPunchRequest request){
        // The slashes in the single string survive as path separators because appendEncodedPath
        // takes already-encoded text; the request object is sent as a JSON body.
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("checkin/punch/locate");
        post(context, uri, request, TASK_POST_PUNCH, callback, TAPushResponse.class);
    }

    public static final int TASK_POST_PUNCH = 46;

    /**
     * 打卡紀錄表
     */
    public void getAttendanceRecord(Context context, String mRequestEmployeeId, int year, int month, RequestCallback callback){
        // month is 1-based here; subtracting one gives the 0-based month that GregorianCalendar
        // expects.
        int monthIndex = month - 1;
        // Despite its name, lastDay holds day 1 of the requested month and is sent as
        // AttendanceDateStart.
        GregorianCalendar lastDay = new GregorianCalendar(year, monthIndex, 1);
        GregorianCalendar nextFirstDay = new GregorianCalendar(year, monthIndex, 1);
        // Adding a month and then stepping back one day gives the last day of the requested month.
        // For month 2, monthIndex is 1, the next month's first day has index 2, and one day back
        // is day 28 or 29 of month 2. For month 12, GregorianCalendar rolls the year forward
        // before stepping back.
        nextFirstDay.add(GregorianCalendar.MONTH, 1);
        nextFirstDay.add(GregorianCalendar.DATE, -1);
        UriBuilder uri = UriBuilder.newInstance(mRequestEmployeeId).appendEncodedPath("checkinRecords")
                .appendQueryParameter("AttendanceDateStart", lastDay.getTime(), DateFormatterUtils.Formatter.DATE_DASH)
                .appendQueryParameter("AttendanceDateEnd", nextFirstDay.getTime(), DateFormatterUtils.Formatter.DATE_DASH);
        // The hook runs before the caller's callback, so the response reaches the caller already
        // tagged with the 1-based year and month it asked for.
        SimpleResponseHandlerAdapter<TAAttendanceRecordResponse> handler = new SimpleResponseHandlerAdapter<TAAttendanceRecordResponse>(TAAttendanceRecordResponse.class, TASK_GET_ATTENDANCE, callback) {
            @Override
            public void hookOnResponseSuccess(TAAttendanceRecordResponse response) {
                response.year = year;
                response.month = month;
            }
        };
        get(context, uri, handler);
    }

    /**
     * Single-day variant: the same date is sent as start and end, formatted with DATE_DASH so only
     * the date part goes out.
     */
    public void getAttendanceRecord(Context context, String mRequestEmployeeId, @NonNull Date date, RequestCallback callback){
        UriBuilder uri = UriBuilder.newInstance(mRequestEmployeeId).appendEncodedPath("checkinRecords")
                .appendQueryParameter("AttendanceDateStart", date, DateFormatterUtils.Formatter.DATE_DASH)
                .appendQueryParameter("AttendanceDateEnd", date, DateFormatterUtils.Formatter.DATE_DASH);
        SimpleResponseHandlerAdapter<TAAttendanceRecordResponse> handler = new SimpleResponseHandlerAdapter<TAAttendanceRecordResponse>(TAAttendanceRecordResponse.class, TASK_GET_ATTENDANCE, callback) {
            @Override
            public void hookOnResponseSuccess(TAAttendanceRecordResponse response) {
                // isMonth is cleared so a caller can tell a single-day reply from a monthly one.
                // One is added to Calendar.MONTH because it is 0-based, which keeps response.month
                // 1-based like the monthly overload.
                response.isMonth = false;
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                response.year = c.get(Calendar.YEAR);
                response.month = c.get(Calendar.MONTH) + 1;
                response.day = c.get(Calendar.DAY_OF_MONTH);
            }
        };
        get(context, uri, handler);
    }

    public static final int TASK_GET_ATTENDANCE = 47;

    /**
     * 打卡狀況
     */

    public void getIsAttended(Context context, RequestCallback callback){
        // Reply is parsed as TAPunchedTypeResponse and normalised in the hook below before the
        // caller sees it.
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("checkin/punchedType");
        this.get(context, uri, new SimpleResponseHandlerAdapter<TAPunchedTypeResponse>(TAPunchedTypeResponse.class, TASK_GET_ISATTENDED, callback) {
            @Override
            public void hookOnResponseSuccess(final TAPunchedTypeResponse response) {
                final TAPunchedType punchedType = response.getData();
                // The raw server values are written to preferences under WorkType and RestType
                // with commit before they are normalised, so preferences keep the unmodified
                // values while the caller gets the adjusted ones.
                SharedPreferencesHelper.getInstance(context).putInt("WorkType", punchedType.WorkType)
                        .putInt("RestType", punchedType.RestType).commit();
                // 上班類型只保留 1、2，其餘歸 0；休息類型往後偏移 4
                punchedType.WorkType = punchedType.WorkType >= 3 || punchedType.WorkType < 1 ? 0 : punchedType.WorkType;
                punchedType.RestType = punchedType.RestType + 4;
            }
        });
    }

    public static final int TASK_GET_ISATTENDED = 48;

    /**
     * 刪除單筆打卡紀錄
     */
    public void deleteRecord(Context context, String checkInId, String AttendanceDate, RequestCallback callback) {
        // Passes a null employeeId, so UriBuilder adds no employeeId query parameter.
        deleteRecord(context, checkInId, null, AttendanceDate, callback);
    }

    public void deleteRecord(Context context, String checkInId, String employeeId, final String AttendanceDate, RequestCallback callback) {
        SimpleResponseHandlerAdapter<TADeleteRecordResponse> handler = new SimpleResponseHandlerAdapter<TADeleteRecordResponse>(TADeleteRecordResponse.class, TASK_DELETE_TARECORD, callback) {
            @Override
            public void hookOnResponseSuccess(TADeleteRecordResponse response) {
                // The date is copied into the response so the caller learns which day's record was
                // removed without keeping its own state.
                response.AttendanceDate = AttendanceDate;
            }
        };
        // Uses the DELETE verb with checkInId as a path segment and the date as the checkInDate
        // query parameter; a null AttendanceDate would throw from toString inside
        // appendQueryParameter.
        this.delete(context, UriBuilder.newInstance(employeeId).appendEncodedPath("checkin", checkInId)
                .appendQueryParameter("checkInDate", AttendanceDate).toString(), Utils.getHeaders(context), handler);
    }

    public static final int TASK_DELETE_TARECORD = 49;

    /**
     *
     * 補打卡申請
     */
    public void postApplyForgetPunch(Context context, RequestCallback callback, TAForgetPunchRequest request){
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("reCheckInApproval");
        // No response class is given, so the reply is handled by the generic backend response
        // wrapper.
        post(context, uri, request, TASK_POST_APPLYFORGET, callback);
    }

    /**
     * Task id handed back for postApplyForgetPunch.
     */
    public static final int TASK_POST_APPLYFORGET = 50;

    public static final int TASK_GET_EMPLOYEELIST = 51;

    /**
     * 出差打卡
     */
    public void postTravel(Context context, RequestCallback callback, TAPunchRequest request){
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("checkin/punch/travel");
        // Reports under TASK_POST_PUNCH with the same TAPushResponse type as postPunch, so a
        // callback handles both results through one branch.
        post(context, uri, request, TASK_POST_PUNCH, callback, TAPushResponse.class);
    }

    public static final int TASK_GET_TRAVELATTENDANCE = 52;

    public static final int TASK_GET_ABNORMALATTENDANCE = 53;

    /**
     * 異常
     */
    public void getAbnormalDetail(Context context, RequestCallback callback, String key, String date) {
        // key goes in as a raw path segment; date is a String, so it takes the Object overload and
        // is sent exactly as given, with no date formatting.
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("reCheckInApproval", key)
                .appendQueryParameter("partitionKey", date);
        get(context, uri, TASK_GET_ABNORMALDETAIL, callback, TAAbnormalDetailResponse.class);
    }

    public static final int TASK_GET_ABNORMALDETAIL = 54;

    /**
     * Post QR Code
     */
        public void postQRCode(Context context, RequestCallback callback, TAOfflineRecord request){
        // Three separate encoded segments; the request, of type TAOfflineRecord, is sent as a JSON
        // body.
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("checkIn","punch", "app");
        post(context, uri, request, TASK_POST_QRCODE, callback, TAPushResponse.class);
    }

    public static final int TASK_POST_QRCODE = 55;

    public void getTimeLimit(Context context, RequestCallback callback){
        // Reply is parsed as TATimeLimitResponse and reported under TASK_GET_REPEATEDPUNCHRECORDS.
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("checkin", "repeatedPunch");
        get(context, uri, TASK_GET_REPEATEDPUNCHRECORDS, callback, TATimeLimitResponse.class);
    }

    public static final int TASK_GET_REPEATEDPUNCHRECORDS = 57;

    public void getOvertimeRule(Context context, @NonNull TAOverTime time, String employeeId, @NonNull RequestCallback callback) {
        // Which appendQueryParameter overload formats the start time depends on the static type
        // that getStartDatetime returns: a Date uses the time-zone date formatter, and any other
        // type is sent through toString.
        UriBuilder uri = UriBuilder.newInstance(employeeId).appendEncodedPath("OvertimeRequestForms", "StartOverTime")
                .appendQueryParameter("StartOverDatetime", time.getStartDatetime());
        // The form id is added only when it is non-null and its string form is non-empty;
        // otherwise the query carries only the start time.
        if (time.getOvertimeRequestFormId() != null && time.getOvertimeRequestFormId().toString().length() > 0) {
            uri.appendQueryParameter("overtimeRequestFormId", time.getOvertimeRequestFormId());
        }
        get(context, uri, TASK_GET_OVERTIME_RULE, callback, TAOverTimeRuleResponse.class);
    }

    public static final int TASK_GET_OVERTIME_RULE = 60;

    public void postOvertimeForm(Context context, @NonNull TAOverTimeRequest request, @NonNull RequestCallback callback) {
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("OvertimeRequestForms");
        // Creates an overtime form by posting the request as JSON; the reply goes through the
        // generic wrapper.
        post(context, uri, request, TASK_POST_OVERTIME_FORM, callback);
    }

    public static final int TASK_POST_OVERTIME_FORM = 59;

    public void getApplyFormRecordSummaryList(Context context, int year, int month, @NonNull RequestCallback callback) {
        // month is expected 0-based here and is sent with one added. For example, month 0 is sent
        // as Month=1 while year is sent unchanged.
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("RequestForms")
                .appendQueryParameter("Year", year)
                .appendQueryParameter("Month", month + 1);
        get(context, uri, TASK_GET_APPLY_FORM_RECORD_SUMMARY_LIST, callback, TAApplyFormRecordSummaryResponse.class);
    }

    public static final int TASK_GET_APPLY_FORM_RECORD_SUMMARY_LIST = 61;

    public void getAvailableLeave(Context context, RequestCallback callback, Date startTime, Date endTime, String employeeId) {
        // Both Date values take the default DATE_TIME_TZ_DASH format. employeeId is added only
        // when it is not the current user.
        UriBuilder uri = UriBuilder.newInstance(employeeId).appendEncodedPath("IndividualLeaveTypes", "AvailableLeave")
                .appendQueryParameter("StartTime", startTime)
                .appendQueryParameter("EndTime", endTime);
        get(context, uri, TASK_GET_AVAILABLE_LEAVE, callback, TALeaveTypeResponse.class);
    }

    public static final int TASK_GET_AVAILABLE_LEAVE = 62;

    public void postLeaveForm(@NonNull Context context, RequestCallback callback, @NonNull TALeaveRequest request) {
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("LeaveRequestForms");
        // The overload is picked by TAFileModeContent's static type: the form-data POST if it is a
        // BaseFormDataContent, the JSON POST otherwise.
        post(context, uri, new TAFileModeContent(request), TASK_POST_LEAVE_FORM, callback);
    }

    public static final int TASK_POST_LEAVE_FORM = 63;

    public void getLeaveForm(@NonNull Context context, @NonNull RequestCallback callback, String leaveFormId) {
        // leaveFormId is appended as an encoded segment without escaping, so it must not contain
        // reserved URL characters.
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("LeaveRequestForms", leaveFormId);
        get(context, uri, TASK_GET_LEAVE_FORM, callback, TALeaveFormResponse.class);
    }

    public static final int TASK_GET_LEAVE_FORM = 64;

    public void getOvertimeForm(Context context, @NonNull RequestCallback callback, String overtimeFormId) {
        // Fetches one overtime form by id, appended as an encoded segment; the reply is parsed as
        // TAOvertimeFormResponse.
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("OvertimeRequestForms", overtimeFormId);
        get(context, uri, TASK_GET_OVERTIME_FORM, callback, TAOvertimeFormResponse.class);
    }

    public static final int TASK_GET_OVERTIME_FORM = 65;

    public void deleteOvertimeForm(Context context, @NonNull RequestCallback callback, String overtimeFormId) {
        // Deletion is a PUT with no body to OvertimeRequestForms/Delete/{id}, sent through the
        // null-body overload.
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("OvertimeRequestForms", "Delete", overtimeFormId);
        put(context, uri, TASK_DELETE_OVERTIME_FORM, callback);
    }

    public static final int TASK_DELETE_OVERTIME_FORM = 66;

    public void deleteLeaveForm(Context context, @NonNull RequestCallback callback, String leaveFormId) {
        // Same bodyless PUT pattern as deleteOvertimeForm, under LeaveRequestForms.
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("LeaveRequestForms", "Delete", leaveFormId);
        put(context, uri, TASK_DELETE_LEAVE_FORM, callback);
    }

    public static final int TASK_DELETE_LEAVE_FORM = 67;

    public void cancelLeaveForm(Context context, @NonNull RequestCallback callback, String leaveFormId, String cancelReason) {
        // The map is serialised as a JSON object with exactly the keys LeaveRequestFormId and
        // CancelReason; null values are passed to JsonHelper as they are.
        HashMap<String, String> data = new HashMap<>();
        data.put("LeaveRequestFormId", leaveFormId);
        data.put("CancelReason", cancelReason);
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("LeaveRequestForms", "Cancel");
        put(context, uri, data, TASK_CANCEL_LEAVE_FORM, callback);
    }

    public static final int TASK_CANCEL_LEAVE_FORM = 68;

    public void cancelOvertimeForm(Context context, @NonNull RequestCallback callback, String overtimeFormId, String cancelReason) {
        // Same cancel pattern as cancelLeaveForm, but the id key is OvertimeRequestFormId.
        HashMap<String, String> data = new HashMap<>();
        data.put("OvertimeRequestFormId", overtimeFormId);
        data.put("CancelReason", cancelReason);
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("OvertimeRequestForms", "Cancel");
        put(context,uri, data, TASK_CANCEL_OVERTIME_FORM, callback);
    }

    public static final int TASK_CANCEL_OVERTIME_FORM = 69;

    public void getSpecialLeaveType(Context context, String requestEmployeeId, RequestCallback callback){
        // Reply is parsed as TALeaveTypeResponse, the same type getAvailableLeave uses; employeeId
        // is added only for someone other than the current user.
        UriBuilder uri = UriBuilder.newInstance(requestEmployeeId).appendEncodedPath("SpecialLeaveRequestForms", "SpecialLeave");
        get(context, uri, TASK_GET_SPECIAL_LEAVE_TYPE, callback, TALeaveTypeResponse.class);
    }

    public static final int TASK_GET_SPECIAL_LEAVE_TYPE = 70;

    public void getWorkHoursByEmployeeCalender(Context context, String requestEmployeeId, Date startDate, Date endDate, RequestCallback callback){
        // Both dates use the default time-zone formatter; the reply comes from the WorkMinutes
        // endpoint and is parsed as TATotalWorkHoursResponse.
        UriBuilder uri = UriBuilder.newInstance(requestEmployeeId).appendEncodedPath("EmployeeCalendars", "WorkMinutes")
                .appendQueryParameter("StartDate", startDate)
                .appendQueryParameter("EndDate", endDate);
        get(context, uri, TASK_GET_WORK_HOURS, callback, TATotalWorkHoursResponse.class);
    }

    public static final int TASK_GET_WORK_HOURS = 71;

    public void postSpecialLeaveForm(@NonNull Context context, RequestCallback callback, @NonNull TASpecialLeaveRequest request){
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("SpecialLeaveRequestForms");
        // Unlike postLeaveForm, the reply is parsed into SpecialLeaveFromResponse rather than the
        // generic wrapper.
        post(context, uri, new TAFileModeContent(request), TASK_POST_SPECIAL_LEAVE_FORM, callback, SpecialLeaveFromResponse.class);
    }

    public static final int TASK_POST_SPECIAL_LEAVE_FORM = 72;

    public void getSpecialLeaveForm(@NonNull Context context, @NonNull RequestCallback callback, String specialLeaveFormId){
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("SpecialLeaveRequestForms", specialLeaveFormId);
        get(context, uri, TASK_GET_SPECIAL_LEAVE_FORM, callback, TASpecialLeaveResponse.class);
    }

    public static final int TASK_GET_SPECIAL_LEAVE_FORM = 73;

    public void deleteSpecialLeaveForm(@NonNull Context context, @NonNull RequestCallback callback, String specialLeaveFormId){
        // Bodyless PUT to SpecialLeaveRequestForms/Delete/{id}, like the other form deletions.
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("SpecialLeaveRequestForms", "Delete", specialLeaveFormId);
        put(context, uri, TASK_DELETE_SPECIAL_LEAVE_FORM, callback);
    }

    public static final int TASK_DELETE_SPECIAL_LEAVE_FORM = 74;

    public void putOvertimeForm(Context context, @NonNull TAOverTimeRequest request, @NonNull RequestCallback callback) {
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("OvertimeRequestForms");
        // Same path as postOvertimeForm; only the verb, PUT instead of POST, separates editing
        // from creating.
        put(context, uri, request, TASK_PUT_OVERTIME_FORM, callback);
    }

    public static final int TASK_PUT_OVERTIME_FORM = 75;

    public void putConfirmOvertimeForm(Context context, @NonNull TAOverTimeRequest request, @NonNull RequestCallback callback) {
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("OvertimeRequestForms", "Confirm");
        // JSON PUT to the Confirm sub-path, carrying the same request type as an edit.
        put(context, uri, request, TASK_PUT_CONFIRM_OVERTIME_FORM, callback);
    }

    public static final int TASK_PUT_CONFIRM_OVERTIME_FORM = 76;

    /**
     * 編輯請假單
     */
    public void putLeaveForm(@NonNull Context context, RequestCallback callback, @NonNull TALeaveRequest request) {
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("LeaveRequestForms");
        // Same path as postLeaveForm, sent with PUT; the body type follows the same overload rule
        // as postLeaveForm.
        put(context, uri, new TAFileModeContent(request), TASK_PUT_LEAVE_FORM, callback);
    }

    /**
     * 編輯特休單
     */
    public void putSpecialLeaveForm(@NonNull Context context, RequestCallback callback, @NonNull TASpecialLeaveRequest request) {
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("SpecialLeaveRequestForms");
        // Edit counterpart of postSpecialLeaveForm, with the same path and response class.
        put(context, uri, new TAFileModeContent(request), TASK_PUT_SPECIAL_LEAVE_FORM, callback, SpecialLeaveFromResponse.class);
    }

    public static final int TASK_PUT_LEAVE_FORM = 77;
    public static final int TASK_PUT_SPECIAL_LEAVE_FORM = 77;

    public void getSchedulingCalendar(@NonNull Context context, @NonNull RequestCallback callback, int year, int month) {
        // year and month are sent as given, with no offset, unlike getApplyFormRecordSummaryList.
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("EmployeeCalendars", "scheduling")
                .appendQueryParameter("year", year)
                .appendQueryParameter("month", month);
        get(context, uri, TASK_GET_SCHEDULING_CALENDAR, callback, TASchedulingCalendarResponse.class);
    }

    public static final int TASK_GET_SCHEDULING_CALENDAR = 78;

    public void putSchedulingCalendar(@NonNull Context context, @NonNull RequestCallback callback, @NonNull Date scheduleDate, UUID shiftScheduleId) {
        // The body is built before the request so the wrapping callback below can reuse it when it
        // assembles the result.
        final TAEmployeeScheduling.SchedulingApiModel.Scheduling body = new TAEmployeeScheduling.SchedulingApiModel.Scheduling(scheduleDate, shiftScheduleId);
        // Wraps the caller's callback so that on success it receives a merged scheduling model
        // instead of the raw response wrapper.
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onRequestSuccess(int taskid, HashMap<String, String> headers, Object data) {
                // The cast depends on TAEmployeeSchedulingPutResponse being passed as the response
                // class in the put call below.
                final TAEmployeeScheduling.SchedulingApiModel responseModel = ((TAEmployeeSchedulingPutResponse) data).getData();
                // A new model is built from the sent body, and the server's data is then applied
                // with update; the caller receives this item.
                TAEmployeeScheduling.SchedulingApiModel item = new TAEmployeeScheduling.SchedulingApiModel(body);
                item.update(responseModel);
                callback.onRequestSuccess(taskid, headers, item);
            }

            @Override
            public void onRequestFailure(int taskid, int statusCode, String errMsg) {
                // Failures and network failures are forwarded unchanged with the same task id.
                callback.onRequestFailure(taskid, statusCode, errMsg);
            }

            @Override
            public void onRequestNetworkFailure(int taskId) {
                callback.onRequestNetworkFailure(taskId);
            }
        };
        // JSON PUT to EmployeeCalendars/shiftSchedule.
        put(context, UriBuilder.newInstance().appendEncodedPath("EmployeeCalendars", "shiftSchedule"), body, TASK_PUT_SCHEDULING_CALENDAR, requestCallback, TAEmployeeSchedulingPutResponse.class);
    }

    public static final int TASK_PUT_SCHEDULING_CALENDAR = 79;

    public void putSchedulingCalendar(@NonNull Context context, @NonNull RequestCallback callback,
                                      @NonNull TASchedulingCalendar.TACalendar calendar, @NonNull Date startWorkTime, @NonNull Date endWorkTime) {
        // The request model combines the calendar's date with the new start and end times.
        final TAEmployeeScheduling.SchedulingApiModel apiModel = new TAEmployeeScheduling.SchedulingApiModel(calendar.getCalendarDate(), startWorkTime, endWorkTime);
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onRequestSuccess(int taskId, HashMap<String, String> headers, Object result) {
                TAEmployeeScheduling.SchedulingApiModel data = ((TAEmployeeSchedulingPutResponse) result).getData();
                // Changes the caller's own calendar in place and then returns that same object, so
                // any view holding the calendar sees the server's times and status.
                calendar.getShiftSchedule().updateWorkTimeAndStatus(data);
                callback.onRequestSuccess(taskId, headers, calendar);
            }

            @Override
            public void onRequestFailure(int taskId, int statusCode, String errMsg) {
                callback.onRequestFailure(taskId, statusCode, errMsg);
            }

            @Override
            public void onRequestNetworkFailure(int taskId) {
                callback.onRequestNetworkFailure(taskId);
            }
        };
        // JSON PUT to EmployeeCalendars/workTime, reported under its own task id.
        put(context, UriBuilder.newInstance().appendEncodedPath("EmployeeCalendars", "workTime"), apiModel, TASK_PUT_SCHEDULING_CALENDAR_WORK_TIME, requestCallback, TAEmployeeSchedulingPutResponse.class);
    }

    public static final int TASK_PUT_SCHEDULING_CALENDAR_WORK_TIME = 80;

    public void getDepartmentAttendance(@NonNull Context context, @NonNull RequestCallback callback, @NonNull Date queryDate, String departmentId) {
        // This query uses DATE_SLASH, unlike the dash formats elsewhere; departmentId goes through
        // toString, so a null value throws.
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("checkinRecords", "Department")
                .appendQueryParameter("date", queryDate, DateFormatterUtils.Formatter.DATE_SLASH)
                .appendQueryParameter("departmentId", departmentId);
        get(context, uri, new SimpleResponseHandlerAdapter<TADepartmentAttendanceResponse>(TADepartmentAttendanceResponse.class, TASK_GET_DEPARTMENT_ATTENDANCE, callback) {
            @Override
            public void hookOnResponseSuccess(TADepartmentAttendanceResponse response) {
                // The hook tags the data with the query date and department before the caller's
                // callback runs, so replies for different departments or days can be told apart.
                TADepartmentAttendance data = response.getData();
                data.setDate(queryDate);
                data.setDeptId(departmentId);
            }
        });
    }

    public static final int TASK_GET_DEPARTMENT_ATTENDANCE = 81;

    public void getDepartmentEmployees(@NonNull Context context, @NonNull RequestCallback callback) {
        // Reply is parsed as TADepartmentsResponse with no post-processing.
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("Departments", "schedulingWithEmployees");
        get(context, uri, TASK_GET_DEPARTMENT_EMPLOYEES, callback, TADepartmentsResponse.class);
    }

    public static final int TASK_GET_DEPARTMENT_EMPLOYEES = 84;

    /**
     * The wrapping callback tags the parsed data with the request's department, year and month
     * before passing it on.
     */
    public void getDeptSchedulingCalendar(@NonNull Context context, @NonNull final RequestCallback callback, final int year, final int month, final String departmentId) {
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onRequestSuccess(int taskId, HashMap<String, String> headers, Object result) {
                TADeptSchedulingCalendar data = ((TADeptSchedulingCalendarResponse) result).getData();
                data.setDepartmentId(departmentId);
                data.setYear(year);
                // The query sends month as given, but the data stores month minus one. For
                // example, month 3 is sent as month=3 and stored as 2, a 0-based value as Calendar
                // uses.
                data.setMonth(month - 1);
                // Passes the whole response object on, not the inner data, unlike the
                // putSchedulingCalendar wrappers.
                callback.onRequestSuccess(taskId, headers, result);
            }

            @Override
            public void onRequestFailure(int taskId, int statusCode, String errMsg) {
                callback.onRequestFailure(taskId, statusCode, errMsg);
            }

            @Override
            public void onRequestNetworkFailure(int taskId) {
                callback.onRequestNetworkFailure(taskId);
            }
        };
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("EmployeeCalendars", "deptScheduling")
                .appendQueryParameter("year", year)
                .appendQueryParameter("month", month)
                .appendQueryParameter("departmentId", departmentId);
        get(context, uri, TASK_GET_SCHEDULING_CALENDAR, requestCallback, TADeptSchedulingCalendarResponse.class);
    }

    public static final int TASK_PUT_SCHEDULING_APPROVAL = 85;

    public static final int TASK_GET_EMPLOYEE_ROLE = 83;

    public static final int TASK_GET_DEPARTMENT_UNDER = 82;

    public void getLeaveTypeUnused(Context context, @NonNull RequestCallback callback, String employeeId) {
        // Built with newInstance() and no id, so employeeId is always sent explicitly, even for
        // the current user. departmendId and leaveCode are sent as empty values, and a null
        // employeeId throws from toString.
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("IndividualLeaveTypes", "Unused", "Under")
                .appendQueryParameter("departmendId", "")
                .appendQueryParameter("employeeId", employeeId)
                .appendQueryParameter("leaveCode", "");
        get(context, uri, TASK_GET_LEAVE_TYPE_UNUSED, callback, TALeaveTypeUnusedResponse.class);
    }

    public void getLeaveTypeUnused(Context context, @NonNull RequestCallback callback) {
        // Overload without filters: it calls the plain Unused path.
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("IndividualLeaveTypes", "Unused");
        get(context, uri, TASK_GET_LEAVE_TYPE_UNUSED, callback, TALeaveTypeUnusedResponse.class);
    }

    public static final int TASK_GET_LEAVE_TYPE_UNUSED = 58;

    public void postSpecialLeaveFormFile(@NonNull Context context, RequestCallback callback, @NonNull UUID specialLeaveFormId, @NonNull ImageFileModel file){
        // LinkedTreeMap keeps insertion order; the single entry, keyed UploadFileName, holds the
        // file, and the form id travels as a query parameter through UUID.toString.
        LinkedTreeMap<String, ImageFileModel> data = new LinkedTreeMap<>();
        data.put("UploadFileName", file);
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("SpecialLeaveRequestForms", "AddFile")
                .appendQueryParameter("SpecialLeaveRequestFormId", specialLeaveFormId);
        post(context, uri, new TAFileModeContent(data), TASK_POST_SPECIAL_LEAVE_FORM_FILE, callback, SpecialLeaveFromResponse.class);
    }
    public static final int TASK_POST_SPECIAL_LEAVE_FORM_FILE = 87;

    public void deleteSpecialLeaveFormFile(@NonNull Context context, RequestCallback callback, @NonNull UUID specialLeaveFormId, @NonNull UUID uploadFileId){
        // Both ids are query parameters; the PUT has no body and its reply is parsed as
        // SpecialLeaveFromResponse.
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("SpecialLeaveRequestForms", "DeleteFile")
                .appendQueryParameter("SpecialLeaveRequestFormId", specialLeaveFormId)
                .appendQueryParameter("UploadFileId", uploadFileId);
        put(context, uri, TASK_DELETE_SPECIAL_LEAVE_FORM_FILE, callback, SpecialLeaveFromResponse.class);
    }

    public static final int TASK_DELETE_SPECIAL_LEAVE_FORM_FILE = 86;

    public void getCheckInExtendWorkHourRule(@NonNull Context context, @NonNull RequestCallback callback) {
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("CheckInExtendWorkHourRule", "GetWithReason");
        get(context, uri, new SimpleResponseHandlerAdapter<TACheckInExtendWorkHourRuleResponse>(TACheckInExtendWorkHourRuleResponse.class, TASK_GET_CHECKIN_EXTEND_WORK_HOUR_RULE, callback) {
            @Override
            public void hookOnResponseSuccess(TACheckInExtendWorkHourRuleResponse response) {
                // Caches the rule data as a JSON string under TACheckInExtendWorkHourRule.TAG. It
                // uses apply, where getIsAttended uses commit, and runs before the caller's
                // callback.
                SharedPreferencesHelper.getInstance(context).putString(TACheckInExtendWorkHourRule.TAG, JsonHelper.toJson(response.getData())).apply();
            }
        });
    }

    public static final int TASK_GET_CHECKIN_EXTEND_WORK_HOUR_RULE = 88;

    public static final int TASK_GET_SYSTEM_DATE = 89;

    public void getEmployeeCalendarsWorkTime(Context context, final Date workDay, String requestEmployeeId, RequestCallback callback) {
        // WorkDay uses the default DATE_TIME_TZ_DASH format.
        UriBuilder uri = UriBuilder.newInstance(requestEmployeeId).appendEncodedPath("EmployeeCalendars", "WorkTime").appendQueryParameter("WorkDay", workDay);
        get(context, uri, new SimpleResponseHandlerAdapter<TAEmployeeCalendarsWorkTimeResponse>(TAEmployeeCalendarsWorkTimeResponse.class, TASK_GET_EMPLOYEE_CALENDARS_WORK_TIME, callback) {
            @Override
            public void hookOnResponseSuccess(TAEmployeeCalendarsWorkTimeResponse response) {
                // Stores the requested day on the data so the caller knows which day the work time
                // belongs to.
                response.getData().setWorkDay(workDay);
            }
        });
    }

    public static final int TASK_GET_EMPLOYEE_CALENDARS_WORK_TIME = 90;

    public void getEmployeeLatestClockedHistory(@NonNull final Context context, RequestCallback callback) {
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("checkin/LatestClockedHistory");
        get(context, uri, new SimpleResponseHandlerAdapter<TAEmployeeLatestClockedHistoryResponse>(TAEmployeeLatestClockedHistoryResponse.class, TASK_GET_LATEST_HISTORY, callback) {
            @Override
            public void hookOnResponseSuccess(TAEmployeeLatestClockedHistoryResponse response) {
                // Saves the latest clocked history to TAEmployeeSharedPreference before the
                // caller's callback runs.
                TAEmployeeSharedPreference.newInstance(context).saveLatestClockedHistory(response.getData());
            }
        });
    }

    public static final int TASK_GET_LATEST_HISTORY = 92;

    public void getTripForm(Context context, @NonNull RequestCallback callback, String tripFormId){
        // tripFormId is appended as an unescaped segment; the reply is parsed as
        // TATripFormResponse.
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("TripRequestForm", tripFormId);
        get(context, uri, TASK_GET_TRIP_FORM, callback, TATripFormResponse.class);
    }

    public static final int TASK_GET_TRIP_FORM = 94;

    /**
     * Wraps a fresh Uri.Builder seeded with the base URI. Every method returns this for chaining,
     * and toString produces the final URL string passed to the base client.
     */
    public static class UriBuilder {
        private static final String EMPLOYEE_ID_KEY = "employeeId";
        private Uri.Builder mBuilder;
        private UriBuilder(String employeeId) {
            mBuilder = TA_BASE_URI.buildUpon();
            // 只有查詢他人資料時才帶 employeeId
            if (employeeId != null && !employeeId.equals(Utils.getCurrentUserId())) {
                mBuilder.appendQueryParameter(EMPLOYEE_ID_KEY, employeeId);
            }
        }
        public static UriBuilder newInstance() {
            return new UriBuilder(null);
        }
        public static UriBuilder newInstance(String employeeId) {
            return new UriBuilder(employeeId);
        }
        /**
         * Each argument is already-encoded text: a string with slashes becomes several segments,
         * and ids are inserted without escaping.
         */
        public UriBuilder appendEncodedPath(String... paths) {
            for (String path : paths) {
                mBuilder.appendEncodedPath(path);
            }
            return this;
        }
        /**
         * int and UUID arguments box into this overload and are sent through toString; a null
         * value throws NullPointerException. Uri.Builder percent-encodes both key and value.
         */
        public UriBuilder appendQueryParameter(String key, Object value) {
            mBuilder.appendQueryParameter(key, value.toString());
            return this;
        }
        /**
         * An argument whose static type is Date picks this overload and gets the
         * date-time-with-zone format; pass a formatter to send only the date.
         */
        public UriBuilder appendQueryParameter(String key, Date value) {
            return appendQueryParameter(key, value, DateFormatterUtils.Formatter.DATE_TIME_TZ_DASH);
        }
        public UriBuilder appendQueryParameter(String key, Date value, DateFormatterUtils.Formatter formatter) {
            mBuilder.appendQueryParameter(key, DateFormatterUtils.getFormattedDate(formatter, value));
            return this;
        }
        @Override
        public String toString() {
            return mBuilder.toString();
        }
    }

    /**
     * Adapts the base EntityCallback to RequestCallback. The dispatch methods are final, so
     * subclasses customise only through the two hook methods.
     */
    public static class SimpleResponseHandlerAdapter<T extends BackendResponse> extends EntityCallback<T> {

        /**
         * May be null; every dispatch path checks for that, so the one-argument constructor, with
         * task id 0, yields a handler that only runs hooks.
         */
        private RequestCallback mAPICallbacks;
        private int mTaskId;
        public SimpleResponseHandlerAdapter(Class<T> classOfT) {
            this(classOfT, 0, null);
        }
        public SimpleResponseHandlerAdapter(Class<T> classOfT, int taskId, RequestCallback callbacks) {
            super(classOfT);
            mTaskId = taskId;
            mAPICallbacks = callbacks;
        }
        /**
         * Called on success before the caller is notified, which is why other methods use it to
         * tag or cache response data.
         */
        public void hookOnResponseSuccess(T response) {

        }
        /**
         * Called for HTTP failures and for replies the backend marks as unsuccessful, but not for
         * network failures.
         */
        public void hookOnFailure(String errorMessage) {

        }
        @Override
        public final void onSuccess(HashMap<String, String> headers, T response) {
            // A reply that arrives but fails isSuccess is turned into a failure with status 500
            // and the backend's error message, so callers handle both kinds the same way.
            if (response.isSuccess()) {
                hookOnResponseSuccess(response);
                if (mAPICallbacks != null) mAPICallbacks.onRequestSuccess(mTaskId, headers, response);
            } else {
                onFailure(500, response.getErrorMessag());
            }
        }
        @Override
        public void onFailure(int statusCode, T response) {
            // Error replies with a parsed body are reduced to their message and go through the
            // same final failure path.
            onFailure(statusCode, response.getErrorMessag());
        }
        @Override
        public final void onFailure(int statusCode, String errorMessage) {
            hookOnFailure(errorMessage);
            if (mAPICallbacks != null) mAPICallbacks.onRequestFailure(mTaskId, statusCode, errorMessage);
        }
        @Override
        public final void onNetworkFailure() {
            if (mAPICallbacks != null) {
                mAPICallbacks.onRequestNetworkFailure(mTaskId);
            }
        }
    }

    public void postTripForm(@NonNull Context context, RequestCallback callback, @NonNull TripRequest saveTripRequest) {
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("TripRequestForm");
        // Same body handling as postLeaveForm: a TAFileModeContent wrapper whose static type picks
        // the overload.
        post(context, uri, new TAFileModeContent(saveTripRequest), TASK_POST_TRIP_FORM, callback);

    }

    public static final int TASK_POST_TRIP_FORM = 93;

    public void putTripForm(@NonNull Context context, RequestCallback callback, @NonNull TripRequest saveTripRequest) {
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("TripRequestForm");
        // Edits a trip form with PUT on the same path that postTripForm posts to.
        put(context, uri, new TAFileModeContent(saveTripRequest), TASK_PUT_LEAVE_FORM, callback);
    }

    public void deleteTripForm(Context context, RequestCallback callback, String tripFormId){
        // The hook is empty, so this adapter behaves like a plain SimpleResponseHandlerAdapter.
        SimpleResponseHandlerAdapter<TADeleteRecordResponse> handler = new SimpleResponseHandlerAdapter<TADeleteRecordResponse>(TADeleteRecordResponse.class, TASK_DELETE_TRIP_FORM, callback) {
            @Override
            public void hookOnResponseSuccess(TADeleteRecordResponse response) {

            }
        };
        // Trip forms are deleted with the DELETE verb, whereas leave, overtime and special-leave
        // forms use a bodyless PUT to a Delete path.
        this.delete(context, UriBuilder.newInstance().appendEncodedPath("TripRequestForm","Delete", tripFormId).toString(),
                Utils.getHeaders(context), handler);
    }

    public static final int TASK_DELETE_TRIP_FORM = 95;

    public void returnCancelLeaveForm(Context context, @NonNull RequestCallback callback, String leaveFormId){
        HashMap<String, String> data = new HashMap<>();
        // The JSON body holds only the form id, under LeaveRequestFormId, sent with PUT to the
        // Return sub-path.
        data.put("LeaveRequestFormId", leaveFormId);
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("LeaveRequestForms","Return");
        put(context, uri, data, TASK_RETURN_CANCEL_LEAVE_FORM, callback);
    }

    public static final int TASK_RETURN_CANCEL_LEAVE_FORM = 91;

    public void returnCancelTripForm(Context context, @NonNull RequestCallback callback, String tripFormId){
        HashMap<String, String> data = new HashMap<>();
        // Same as returnCancelLeaveForm, but keyed TripRequestFormId under TripRequestForm/Return.
        data.put("TripRequestFormId", tripFormId);
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("TripRequestForm","Return");
        put(context, uri, data, TASK_RETURN_CANCEL_TRIP_FORM, callback);
    }

    public static final int TASK_RETURN_CANCEL_TRIP_FORM = 97;

    public void cancelTripForm(Context context, @NonNull RequestCallback callback, String tripFormId, String reason){
        HashMap<String, String> data = new HashMap<>();
        // Mirrors cancelLeaveForm: a JSON object with TripRequestFormId and CancelReason.
        data.put("TripRequestFormId", tripFormId);
        data.put("CancelReason", reason);
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("TripRequestForm","Cancel");
        put(context, uri, data, TASK_CANCEL_TRIP_FORM, callback);
    }

    public static final int TASK_CANCEL_TRIP_FORM = 96;

    public void getTaskGetSystemDate(@NonNull Context context, @NonNull RequestCallback callback){
        // Reply is parsed as TASystemDateResponse and reported under TASK_GET_SYSTEM_DATETIME.
        UriBuilder uri = UriBuilder.newInstance().appendEncodedPath("common", "sysDate");
        get(context, uri, TASK_GET_SYSTEM_DATETIME, callback, TASystemDateResponse.class);
    }

    public static final int TASK_GET_SYSTEM_DATETIME = 98;

}
