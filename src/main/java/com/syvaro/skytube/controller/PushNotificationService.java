/*
 * Receives push messages, turns them into local notifications, and handles registration of this
 * device's push token. onMessageReceived builds a key/value map from the message, lets a "Log"
 * payload schedule a log-file upload, then maps the "Type" value to a NotificationType. It drops
 * the message if it has no body, has an unknown type, or repeats a type and id pair seen within
 * the last 24 hours. Otherwise it pings UI handlers, bumps a home-grid badge, posts the
 * notification and records the pair. The pairs and their timestamps are kept in shared
 * preferences, so duplicate checks work across service restarts.
 */
package com.syvaro.skytube.controller;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.syvaro.baselibrary.utils.Logger;
import com.syvaro.skytube.TubeApp;
import com.syvaro.skytube.model.FCMPushLogPayloadContent;
import com.syvaro.skytube.model.GridItem;
import com.syvaro.skytube.utils.ReportManager;
import com.syvaro.skytube.utils.SharedPreferencesHelper;
import com.syvaro.skytube.utils.Utils;
import com.bramelor.android.LogUploadJobService;

import app.log.upload.ReportConfig;
import net.rentarex.RequestCallback;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class PushNotificationService extends FirebaseMessagingService {

    private static final String TAG = "PushNotification";

    /**
     * The task codes are passed as the Message what value to the UI handlers in notifyUIHandler.
     * Only codes 1 to 4 ever reach a handler.
     */
    private static final int TASK_DEFAULT = 0;
    public static final int TASK_ASSIGNMENT_TO_ME = 1;
    public static final int TASK_ASSIGNMENT_FROM_ME = 2;
    public static final int TASK_POST_NOTE = 3;
    public static final int TASK_CENTER_NEWS = 4;
    private static final int TASK_PAYROLL = 5;
    private static final int TASK_APPROVE_CENTER = 6;

    private static final String KEY_NOTIFICATION_CHECK = "notificationCheck";
    private static final String KEY_TYPE = "Type";
    private static final String KEY_TITLE = "Title";
    private static final String KEY_MESSAGE = "Body";
    private static final String KEY_ID = "Id";

    private static final String TYPE_ASSIGNMENT = "assignment";
    private static final String TYPE_ASSIGNMENT_TO_ME = "assignmenttome";
    private static final String TYPE_ASSIGNMENT_FROM_ME = "assignmentfromme";
    private static final String TYPE_POST_NOTE = "postnote";
    private static final String TYPE_EXTERNAL_RESUME = "RC_PD_CVReview_CV";
    private static final String TYPE_INTERNAL_RESUME = "RC_PD_CVReview_PA";
    private static final String TYPE_INTERVIEW_RECORD = "RC_PD_Itv_Record";
    private static final String TYPE_GCM_WAIT_APPROVED_FORM = "RC_WA";
    private static final String TYPE_ANNOUNCEMENT = "announcement";
    private static final String TYPE_DEPT_ANNOUNCEMENT = "deptannouncement";
    private static final String TYPE_ORDERING = "ordering";
    private static final String TYPE_PAYROLL_SALARY = "pysalary";
    private static final String TYPE_PAYROLL_BONUS = "pybonus";

    private static final String TYPE_CHECK_IN = "PTPlsCheckIn";
    private static final String TYPE_CHECK_OUT = "PTPlsCheckOut";

    private static final String TYPE_NO_CHECK_IN_EMPLOYEES = "PTNoCheckInEmployees";
    private static final String TYPE_NO_CHECK_OUT_EMPLOYEES = "PTNoCheckOutEmployees";
    private static final String TYPE_NO_CHECK_IN_OR_OUT_EMPLOYEES = "PTNoCheckInOrOutEmployees";

    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, which is one day and fits in an int. It is the window
     * in which a repeated type and id pair is ignored.
     */
    private static final int NOTIFICATION_TIMEOUT = 1000 * 60 * 60 * 24;

    private NotificationHelper mNotificationHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per service instance and reused for every message that gets posted.
        mNotificationHelper = NotificationHelper.newInstance(this);

    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> rawDataMap = null;

        // Build the data map from the message bundle, skipping the reserved keys
        // RemoteMessage.getData() inlined by the decompiler (its private data/bundle fields): the same map,
        // read through the public members.
        if (message.getData() == null) {

            // Only non-String extras are dropped, along with the keys the messaging transport
            // reserves for itself. What remains is the app's own payload.
            Bundle data = message.toIntent().getExtras();
            Map<String, String> map = new ArrayMap<>();

            for (String key : data.keySet()) {
                Object value = data.get(key);
                if (!(value instanceof String)) {
                    continue;
                }
                if ((key.startsWith("google.")) ||
                        (key.startsWith("gcm.")) ||
                        (key.equals("from")) ||
                        (key.equals("message_type")) ||
                        (key.equals("collapse_key"))) {
                    continue;
                }
                map.put(key, (String) value);
            }
            rawDataMap = map;
        }
        // When the bundle branch did not run, the map comes straight from getData().
        rawDataMap = rawDataMap != null ? rawDataMap : message.getData();

        if (rawDataMap == null) {
            return;
        }

        // Runs before the body check, so a payload with no "Body", such as a log-upload request,
        // can still trigger an upload.
        checkIfLogNeedsUpload(getApplicationContext(), rawDataMap);

        String messageBody = getUTF8DecodedString(rawDataMap.get(KEY_MESSAGE));

        // With no body there is nothing to show, so nothing is deduplicated, recorded or badged.
        if (messageBody == null) {
            return;
        }

        String messageTitle = getUTF8DecodedString(rawDataMap.get(KEY_TITLE));
        NotificationType type = NotificationType.from(rawDataMap.get(KEY_TYPE));

        // An absent or unrecognised "Type" resolves to DEFAULT, and the message is dropped here.
        if (type == NotificationType.DEFAULT) {
            return;
        }

        String id = rawDataMap.get(KEY_ID);
        // The dedupe key is type plus id, so the same id under two types counts as two
        // notifications.
        NotificationCheck nf = new NotificationCheck(id,type.getType(),System.currentTimeMillis());
        if(isTheSameNotification(nf)){
            return;
        }

        // The UI ping, the badge and the notification all happen only after the duplicate check
        // passes. The pair is saved last, so a repeat within the window is silent.
        notifyUIHandler(type.getTask());
        if (type.getGridItemType() != null) {
            GridItem.addBadgeNumber(getBaseContext(), type.getGridItemType());
        }

        mNotificationHelper.notify(messageTitle, messageBody, new NotificationDataWrap(type, rawDataMap.get(KEY_ID)));
        saveNotificationId(nf);
    }

    /**
     * The whole data map is re-serialised to JSON and parsed with Gson, so payload keys must match
     * the model's fields. Any exception is printed and swallowed, so a malformed payload never
     * stops normal notification handling.
     */
    private void checkIfLogNeedsUpload(Context applicationContext, Map<String, String> rawDataMap) {
        try {
            JSONObject jo = new JSONObject(rawDataMap);
            FCMPushLogPayloadContent fcmPushLogPayloadContent = new Gson().fromJson(jo.toString(), FCMPushLogPayloadContent.class);
            // A switch on a null String throws, so a missing type becomes "" and falls through
            // with no case matched.
            String type = fcmPushLogPayloadContent.getType() == null ? "" : fcmPushLogPayloadContent.getType();
            // The file name comes from the payload date, for example a date of 20240101 gives
            // files/logs/20240101.json.
            File uploadLogFile = new File(applicationContext.getFilesDir(),"logs/" +fcmPushLogPayloadContent.getDate()+".json");
            ReportConfig reportConfig = new ReportConfig();
            reportConfig.url = SimpleAPIClient.DomainUrl.PORTAL.getUrl();
            reportConfig.headers = Utils.getHeaders(applicationContext);
            reportConfig.deviceId = TubeApp.Companion.getPreferencesHelper().getNotificationToken();
            reportConfig.requestId = fcmPushLogPayloadContent.getRequestId();
            //程式判斷log上傳
            switch (type) {
                case "Log": {
                    // Skips the upload when the resolved file path escapes the logs directory.
                    if (!isInsideDirectory(new File(applicationContext.getFilesDir(), "logs"), uploadLogFile)) {
                        break;
                    }
                    JobScheduler jobScheduler = (JobScheduler) applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    jobScheduler.cancel(1);//cancel previous job
                    jobScheduler.schedule(LogUploadJobService.buildJobInfo(applicationContext, uploadLogFile.getAbsolutePath(), reportConfig));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. For example,
     * with dir files/logs, the file logs/../x.json becomes files/x.json and fails. The trailing
     * separator stops a sibling such as files/logs2/a.json from matching the files/logs prefix.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Tasks 1 to 3 go to every registered handler in the application's list. Task 4 goes to the
     * single handler only when one is set. Tasks 0, 5 and 6 send no UI message.
     */
    private void notifyUIHandler(int task) {
        // Casts the application context, so the process must be running TubeApp.
        TubeApp application = (TubeApp) getApplicationContext();
        switch (task) {
            case TASK_ASSIGNMENT_TO_ME:
            case TASK_ASSIGNMENT_FROM_ME:
            case TASK_POST_NOTE:
                for (Handler mHandler : application.handlers) {
                    mHandler.sendEmptyMessage(task);
                }
                break;
            case TASK_CENTER_NEWS:
                if (application.handler != null) {
                    application.handler.sendEmptyMessage(task);
                }
                break;
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        Map<String, Long> jMap = Logger.eventTimes;
        // The token is always stored. The server is told only when an access token exists, which
        // means a user is signed in. That call passes no callback, so its result is not observed
        // here.
        TubeApp.Companion.getPreferencesHelper().setNotificationToken(token);
        if (!TextUtils.isEmpty(TubeApp.Companion.getPreferencesHelper().getAccessToken())) {
            TubeAPIClient.getInstance().postUserRegistration(getApplicationContext(), null);
        }
    }

    /**
     * Static Methods
     */
    public static void registerPushNotification(Activity activity, boolean register, RequestCallback requestCallback) {
        // true posts this device's registration and false deletes it. Both report through the
        // given callback.
        if (register) {
            TubeAPIClient.getInstance().postUserRegistration(activity, requestCallback);

        } else {
            TubeAPIClient.getInstance().deleteUserRegistration(activity, requestCallback);
        }
    }

    /**
     * Notification Enum class
     */
    public enum NotificationType {
        /**
         * Each constant holds the payload type string, the task code for notifyUIHandler, and the
         * badge to increment, where null means no badge. DEFAULT with "" is the fallback for
         * unknown types.
         */
        DEFAULT("", 0, null),
        ASSIGNMENT(TYPE_ASSIGNMENT, TASK_ASSIGNMENT_TO_ME, GridItem.HomeGridItemType.Assignment),
        ASSIGNMENT_TO_ME(TYPE_ASSIGNMENT_TO_ME, TASK_ASSIGNMENT_TO_ME, GridItem.HomeGridItemType.Assignment),
        ASSIGNMENT_FROM_ME(TYPE_ASSIGNMENT_FROM_ME, TASK_ASSIGNMENT_FROM_ME, GridItem.HomeGridItemType.Assignment),
        POST_NOTE(TYPE_POST_NOTE, TASK_POST_NOTE, GridItem.HomeGridItemType.PostNote),
        EXTERNAL_RESUME(TYPE_EXTERNAL_RESUME, TASK_APPROVE_CENTER, GridItem.HomeGridItemType.ApprovalCenter),
        INTERNAL_RESUME(TYPE_INTERNAL_RESUME, TASK_APPROVE_CENTER, GridItem.HomeGridItemType.ApprovalCenter),
        INTERVIEW_RECORD(TYPE_INTERVIEW_RECORD, TASK_APPROVE_CENTER, GridItem.HomeGridItemType.ApprovalCenter),
        WAIT_APPROVED_FORM(TYPE_GCM_WAIT_APPROVED_FORM, TASK_APPROVE_CENTER, GridItem.HomeGridItemType.ApprovalCenter),
        ANNOUNCEMENT(TYPE_ANNOUNCEMENT, TASK_CENTER_NEWS, GridItem.HomeGridItemType.NewsCenter),
        DEPT_ANNOUNCEMENT(TYPE_DEPT_ANNOUNCEMENT, TASK_CENTER_NEWS, GridItem.HomeGridItemType.NewsCenter),
        ORDERING(TYPE_ORDERING, TASK_CENTER_NEWS, GridItem.HomeGridItemType.NewsCenter),
        PAYROLL_SALARY(TYPE_PAYROLL_SALARY, TASK_PAYROLL, GridItem.HomeGridItemType.PRSalary),
        PAYROLL_BONUS(TYPE_PAYROLL_BONUS, TASK_PAYROLL, GridItem.HomeGridItemType.PRSalary),
        /**
         * The check-in and check-out types use task 0 and no badge, so they only post a
         * notification.
         */
        CHECK_IN(TYPE_CHECK_IN, TASK_DEFAULT, null),
        CHECK_OUT(TYPE_CHECK_OUT, TASK_DEFAULT, null),
        NO_CHECK_IN_EMPLOYEES(TYPE_NO_CHECK_IN_EMPLOYEES, TASK_DEFAULT, null),
        NO_CHECK_OUT_EMPLOYEES(TYPE_NO_CHECK_OUT_EMPLOYEES, TASK_DEFAULT, null),
        NO_CHECK_IN_OR_OUT_EMPLOYEES(TYPE_NO_CHECK_IN_OR_OUT_EMPLOYEES, TASK_DEFAULT, null);

        private String mType;
        private int mTask;
        private GridItem.HomeGridItemType mGridItemType;

        NotificationType(String type, int task, GridItem.HomeGridItemType gridItemType) {
            mType = type;
            mTask = task;
            mGridItemType = gridItemType;
        }

        /**
         * A linear scan with exact, case-sensitive matching. A null string matches nothing and
         * returns DEFAULT. An empty string matches DEFAULT, because DEFAULT comes first and holds
         * "".
         */
        public static NotificationType from(String typeString) {
            for (NotificationType type : NotificationType.values()) {
                if (type.mType.equals(typeString)) {
                    return type;
                }
            }

            return DEFAULT;
        }

        public GridItem.HomeGridItemType getGridItemType() {
            return mGridItemType;
        }

        public int getTask() {
            return mTask;
        }

        public String getType() {
            return mType;
        }

        @Override
        public String toString() {
            return mType;
        }
    }

    /**
     * Notification Data Object
     */
    public static class NotificationDataWrap implements Parcelable {

        /**
         * Rebuilds a wrap through the Parcel constructor, which must read fields in the same order
         * that writeToParcel writes them.
         */
        public static final Creator<NotificationDataWrap> CREATOR = new Creator<NotificationDataWrap>() {
            @Override
            public NotificationDataWrap createFromParcel(Parcel in) {
                return new NotificationDataWrap(in);
            }

            @Override
            public NotificationDataWrap[] newArray(int size) {
                return new NotificationDataWrap[size];
            }
        };

        /**
         * Holds the DEFAULT type with an empty pending id.
         */
        public static final NotificationDataWrap DEFAULT_NOTIFICATION_DATE = new NotificationDataWrap(NotificationType.DEFAULT, "");

        private NotificationType mType;
        /**
         * Carries the payload "Id" value, which may be null when the message has none.
         */
        private String mPendingId;

        public NotificationDataWrap(NotificationType type, String pendingId) {
            mType = type;
            mPendingId = pendingId;
        }

        public NotificationDataWrap(Parcel in) {
            // Reads the type first and then the id, mirroring writeToParcel. Changing one order
            // without the other corrupts both fields.
            mType = (NotificationType) in.readSerializable();
            mPendingId = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getPendingId() {
            return mPendingId;
        }

        public NotificationType getType() {
            return mType;
        }

        @Override
        public String toString() {
            return "NotificationDataWrap{" +
                    "mType=" + mType +
                    ", mPendingId='" + mPendingId + '\'' +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The enum is written as a Serializable, and readSerializable restores the same
            // constant.
            dest.writeSerializable(mType);
            dest.writeString(mPendingId);
        }
    }

    /**
     * Static values
     */

    public static final String KEY_GCM_DATA = "GCM_DATA";

    /**
     * Helpers
     */

    private static String getUTF8DecodedString(String str) {
        try {
            if (str != null) {
                // Percent escapes are decoded and '+' becomes a space. For example, "Hi%2C+there"
                // becomes "Hi, there". A null input skips decoding and returns null.
                return URLDecoder.decode(str, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Also prunes expired entries. Every key older than the timeout, or with no stored time and so
     * read as 0, is dropped from the set together with its timestamp entry. Example: a pair saved
     * at T returns true for a message at T+1h, but at T+25h it is pruned and the result is false.
     * On any exception the error is reported and false is returned, so the message is treated as
     * new.
     */
    private boolean isTheSameNotification(NotificationCheck notificationCheck){

        boolean isIdentical = false;
        try{
            Set<String> nList = SharedPreferencesHelper.getInstance(getBaseContext()).getSet(KEY_NOTIFICATION_CHECK);
            // The loop walks the stored set while removing from this copy, and the copy is then
            // written back as the new set.
            Set<String> deepCopiedSet = new HashSet<>();
            deepCopiedSet.addAll(nList);

            long currentTime = System.currentTimeMillis();

            for(String key : nList){
                long prevTime = SharedPreferencesHelper.getInstance(getBaseContext()).
                        getLong(key,0);
                if(currentTime - prevTime > NOTIFICATION_TIMEOUT){
                    deepCopiedSet.remove(key);
                    SharedPreferencesHelper.getInstance(getBaseContext()).remove(key).apply();
                } else if(key.equals(notificationCheck.getUniqueId())){
                    isIdentical = true;
                }
            }
            SharedPreferencesHelper.getInstance(getBaseContext())
                    .putSet(KEY_NOTIFICATION_CHECK,deepCopiedSet).apply();

        }catch(Exception ex){
            ReportManager.getInstance().reportLog(
                    "isTheSameNotification error:" + ex.toString()
            );
        }
        return isIdentical;
    }

    /**
     * A null id is not recorded, so messages without an "Id" are never deduplicated later. The key
     * goes into the set, and its time goes into a long entry under the same key, which
     * isTheSameNotification reads.
     */
    private void saveNotificationId(NotificationCheck notificationCheck){
        try{
            if(notificationCheck.mId == null){
                return;
            }
            Set<String> nList = SharedPreferencesHelper.getInstance(getBaseContext()).getSet(KEY_NOTIFICATION_CHECK);
            Set<String> deepCopiedSet = new HashSet<>();
            deepCopiedSet.addAll(nList);
            // Re-adding an existing key leaves the set unchanged, but the putLong below refreshes
            // its timestamp.
            deepCopiedSet.add(notificationCheck.getUniqueId());
            SharedPreferencesHelper.getInstance(getBaseContext()).putSet(KEY_NOTIFICATION_CHECK,deepCopiedSet).apply();
            SharedPreferencesHelper.getInstance(getBaseContext()).putLong(notificationCheck.getUniqueId(),notificationCheck.mTime).apply();
        }catch(Exception ex){
            ReportManager.getInstance().reportLog(
                    "saveNotificationId error:" + ex.toString()
            );
        }
    }

    /**
     * Field initializers run before the constructor body, so the "" and 0 defaults are always
     * overwritten. mId can therefore end up null.
     */
    public class NotificationCheck {
        public NotificationCheck(String id, String type, long time) {
            mId = id;
            mType = type;
            mTime = time;
        }
        /**
         * Joins type and id with an underscore. For example, type "postnote" with id "42" gives
         * "postnote_42".
         */
        public String getUniqueId() {
            return mType + "_" + mId;
        }
        public String mId = "";
        public String mType = "";
        public long mTime = 0L;
    }

    /**
     * The allow preference is saved only when the server call succeeds. A failed or unreachable
     * request leaves it unchanged.
     */
    public static void setAllowPush(Activity activity, boolean allow, RequestCallback callback) {
        RequestCallback registrationCallback = createRegistrationCallback(allow, callback);
        registerPushNotification(activity, allow, registrationCallback);
    }

    private static RequestCallback createRegistrationCallback(boolean allow, RequestCallback callback) {
        // Every path forwards to the caller's callback without a null check, so callers must pass
        // a non-null callback.
        return new RequestCallback() {
            @Override
            public void onRequestSuccess(int requestId, HashMap<String, String> headers, Object resultObject) {
                TubeApp.Companion.getPreferencesHelper().setPushNotification(allow);

                callback.onRequestSuccess(requestId, headers, resultObject);
            }

            @Override
            public void onRequestFailure(int requestId, int statusCode, String response) {
                callback.onRequestFailure(requestId, statusCode, response);
            }

            @Override
            public void onRequestNetworkFailure(int requestId) {

                callback.onRequestNetworkFailure(requestId);
            }


        };
    }

    /**
     * Returns the token last saved by onNewToken.
     */
    public static String getToken() {
        return TubeApp.Companion.getPreferencesHelper().getNotificationToken();
    }

    }
