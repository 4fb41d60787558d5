/*
 * Models an assignment record fetched from the server, normalizes it, stores it in a local SQLite
 * table and reads it back in pages. Parsed JSON fills the raw fields, then
 * GsonSetValue(assignType) derives the display names, a composite id, millisecond timestamps and a
 * numeric status. After that, setObjectToSqlite turns the message list into JSON text and writes
 * the row keyed by that id. getListBySqlite reverses this: it maps rows back to objects, rebuilds
 * each message list from its JSON column and removes the type suffix from the id. The nested
 * classes only carry SimpleAPIClient.ApiRequest annotations that name an endpoint path and its
 * response type.
 */
package com.syvaro.skytube.model;

import android.content.Context;
import android.text.TextUtils;

import com.syvaro.skytube.annotation.KeyAnnotation;
import com.syvaro.skytube.annotation.SqliteDataAnnotation;
import com.syvaro.skytube.annotation.SqliteTableAnnotation;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.data.DatabaseHelper;
import com.syvaro.skytube.utils.DateFormatterUtils;
import com.syvaro.skytube.utils.DateFormatterUtils.Formatter;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import common.network.data.json.JsonHelper;
import com.syvaro.skytube.model.ErrorLogger;
import com.tencent.wcdb.Cursor;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Deprecated
@SqliteTableAnnotation(tablename = Assignment.TAG_Assignment)
public class Assignment extends BaseComparatorModel implements Serializable {

    private static final transient long serialVersionUID = 1L;

    public static final transient String TAG_Assignment = "Assignment";
    public static final transient String TAG_AssignmentId = "AssignmentId";
    public static final transient String TAG_ORDER = "Order";

    /**
     * Derived in GsonSetValue from Status and holds one of the STATUS_* codes. Being transient,
     * Gson does not fill it from server JSON.
     */
    @SqliteDataAnnotation
    public transient int mStatusType;
    /**
     * STATUS_UNCONFIRM is used when Status is null or empty, and STATUS_CLOSE is used for any
     * Status text that is not recognized.
     */
    public static final transient int STATUS_UNCONFIRM = 0;
    public static final transient int STATUS_PROCESS = 1;
    public static final transient int STATUS_BACK = 2;
    public static final transient int STATUS_OVERDUE = 3;
    public static final transient int STATUS_END = 4;
    public static final transient int STATUS_CLOSE = 5;

    /**
     * Values passed as assignType. getFakedId appends the value to the id, and getListBySqlite
     * always includes TYPE_SELF rows whatever type is asked for.
     */
    public static final transient int TYPE_FROM_ME = 1;
    public static final transient int TYPE_TO_ME = 2;
    public static final transient int TYPE_SELF = 3;

    /**
     * These column names are used both in the field annotations and in the query text built by
     * getListBySqlite, so both places must stay in step.
     */
    public static final transient String TAG_SQLITE_ASSIGNMENT_TYPE = "Type";
    public static final transient String TAG_SQLITE_ORDER = "mOrder";
    private static final transient String TAG_SQLITE_DEADLINE = "mDeadline";
    private static final transient String TAG_SQLITE_CREATE_ON = "mCreateOn";

    /**
     * Milliseconds parsed from CreateOn by GsonSetValue. It stays 0 when CreateOn is null, so
     * getDate then formats time zero.
     */
    @SqliteDataAnnotation(columnname = TAG_SQLITE_CREATE_ON)
    private transient long mCreateOn;

    @SqliteDataAnnotation
    private String Title;
    /**
     * The raw server timestamp, kept only as a string and not stored as a column.
     */
    private String CreateOn;
    /**
     * Row key. After GsonSetValue it holds the lowercased server id plus "_" plus the type: "ABC"
     * with type 2 becomes "abc_2". The same id can therefore be stored once per type.
     */
    @KeyAnnotation
    @SqliteDataAnnotation
    private String AssignmentId;
    @SqliteDataAnnotation
    private boolean IsRead;
    /**
     * Read from the JSON key "Order" and stored in the column "mOrder".
     */
    @SerializedName(TAG_ORDER)
    @SqliteDataAnnotation(columnname = TAG_SQLITE_ORDER)
    public int mOrder;
    @SqliteDataAnnotation
    private String Description;
    private String To;
    private String Creater;
    /**
     * Rebuilt from mAssignmentMessage when a row is read back, because the list itself has no
     * column.
     */
    private List<AssignmentMessage> AssignmentMessage = new ArrayList<>();
    /**
     * JSON text of AssignmentMessage. It is written only by setObjectToSqlite, and only when the
     * list is non-empty.
     */
    @SqliteDataAnnotation
    private transient String mAssignmentMessage;
    @SqliteDataAnnotation
    private String Display_To;
    @SqliteDataAnnotation
    private String Display_Creater;
    /**
     * Raw names used by GsonSetValue to fill the Display_* columns, each one falling back to the
     * other.
     */
    private String ReceivedName;
    private String SendedName;
    private String Deadline;
    /**
     * Deadline in milliseconds. If parsing fails, it holds the time at which GsonSetValue ran.
     */
    @SqliteDataAnnotation(columnname = TAG_SQLITE_DEADLINE)
    private transient long mDeadline;
    private String Status;

    @SqliteDataAnnotation(columnname = TAG_SQLITE_ASSIGNMENT_TYPE)
    private transient int mType;

    public Assignment() {

    }

    /**
     * Sets only raw fields. mType, the id suffix, the timestamps and the status stay at their
     * defaults until GsonSetValue runs.
     */
    public Assignment(String title, String desciption, String dueDate,
                      String to) {
        this.Title = title;
        this.Description = desciption;
        this.Deadline = dueDate;
        this.To = to;
    }

    /**
     * Restores the message list from the stored JSON and returns this for chaining. When the JSON
     * text is null or empty, the current list is left as it is.
     */
    public Assignment setAssignmentMessage() {
        if (mAssignmentMessage != null && !mAssignmentMessage.isEmpty()) {
            // The TypeToken keeps the generic element type, so the parsed elements become
            // AssignmentMessage objects rather than generic maps.
            Type type = new TypeToken<List<AssignmentMessage>>() {
            }.getType();
            AssignmentMessage = (List<AssignmentMessage>) JsonHelper.getInstance().fromJson(mAssignmentMessage, type);
        }
        return this;
    }

    /**
     * Formats mCreateOn as date and time. Any Throwable is swallowed and an empty string is
     * returned.
     */
    public String getDate() {
        try {
            return DateFormatterUtils.getFormattedDate(Formatter.DATE_TIME_SLASH, new Date(mCreateOn));
        } catch (Throwable e) {
            // Suppress exception.
        }
        return "";
    }

    /**
     * Builds the same "<id>_<type>" key as getFakedId, but it does not lowercase the id. The
     * caller must therefore pass the id in the stored lowercase form for rows to match.
     */
    public static void deleteOldData(Context context, String assignmentId, int assignType) {
        assignmentId += "_" + assignType;
        // Escape quotes so the id cannot break out of the SQL literal
        DatabaseHelper.getInstance(context).delete(TAG_Assignment,
                TAG_AssignmentId + "=\'" + assignmentId.replace("'", "''") + "\'");
    }

    /**
     * Date-only form of mDeadline. An Exception is logged, any other Throwable is swallowed, and
     * both cases return an empty string.
     */
    public String getDeadlineDateOnly() {
        try {
            return DateFormatterUtils.getFormattedDate(Formatter.DATE_SLASH, new Date(mDeadline));
        } catch (Exception e) {
            ErrorLogger.logError(e);
        } catch (Throwable e) {
            // Suppress exception.
        }
        return "";
    }

    /**
     * Same as getDeadlineDateOnly, but the result also includes the time.
     */
    public String getDeadline() {
        try {
            return DateFormatterUtils.getFormattedDate(Formatter.DATE_TIME_SLASH, new Date(mDeadline));
        } catch (Exception e) {
            ErrorLogger.logError(e);
        } catch (Throwable e) {
            // Suppress exception.
        }
        return "";
    }

    public String getDescription() {
        return Description;
    }

    public String getTitle() {
        return Title;
    }

    /**
     * Returns the same value as getAssignmentId: the suffixed id after GsonSetValue, or the bare
     * id after fixAssignmentId.
     */
    public String getId() {
        return AssignmentId;
    }

    public int getStatusType() {
        return mStatusType;
    }

    public int getType() {
        return mType;
    }

    public void setStatusType(int status) {
        mStatusType = status;
    }

    public String getAssignmentId() {
        return AssignmentId;
    }

    public List<Attachment> getAttachments() {
        return Attachment;
    }

    /**
     * This field has no SqliteDataAnnotation, so rows read back carry no attachments unless they
     * are set another way. convertToNewAssignment passes it through unchanged.
     */
    private List<Attachment> Attachment;

    public List<AssignmentMessage> getMessageList() {
        return AssignmentMessage;
    }

    public boolean isRead() {
        return IsRead;
    }

    public void setIsRead(boolean isRead) {
        IsRead = isRead;
    }

    public String getDislplayCreater() {
        return Display_Creater;
    }

    public String getDisplayTo() {
        return Display_To;
    }

    /**
     * Normalizes a freshly parsed server object before it is stored. mType must be set before
     * getFakedId, because it appends mType. Display_Creater prefers SendedName and Display_To
     * prefers ReceivedName, each falling back to the other name.
     */
    public Assignment GsonSetValue(int assignType) {
        // mType is assigned first so that getFakedId below appends the correct type.
        mType = assignType;
        Display_Creater = SendedName != null ? SendedName : ReceivedName;
        Display_To = ReceivedName != null ? ReceivedName : SendedName;

        // Set faked id
        AssignmentId = getFakedId(AssignmentId);

        // Defaults to the current time, which is kept if both formats fail to parse. When CreateOn
        // is null, mCreateOn is not touched at all.
        Date create = new Date();
        if (CreateOn != null) {
            try {
                // The dash format with a zone is tried first. A ParseException is logged and then
                // the slash format with a full zone is tried.
                create = DateFormatterUtils.getDate(Formatter.DATE_TIME_Tz_DASH, CreateOn);
            } catch (ParseException e) {
                e.printStackTrace();
                ErrorLogger.logError(e);
                try {
                    create = DateFormatterUtils.getDate(Formatter.DATE_TIME_TZZZZZ_SLASH, CreateOn);
                } catch (ParseException ee) {
                    ee.printStackTrace();
                    ErrorLogger.logError(ee);
                }
            } finally {
                // Runs whether or not parsing succeeded, so mCreateOn always takes the last good
                // value or the default current time.
                mCreateOn = create.getTime();
            }
        }
        // Default used when Deadline cannot be parsed.
        Date date = new Date();
        try {
            // If Deadline contains a dot, the text from the last dot onward is dropped and the
            // rest is parsed with the T-slash format. Otherwise the whole string is parsed with
            // the same dash format used for CreateOn.
            int size = Deadline.lastIndexOf(".");
            if (size != -1) {
                Deadline = Deadline.substring(0, size);
                date = DateFormatterUtils.getDate(Formatter.DATE_TIME_T_SLASH, Deadline);
            } else {
                date = DateFormatterUtils.getDate(Formatter.DATE_TIME_Tz_DASH, Deadline);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            ErrorLogger.logError(e);
        } finally {
            // mDeadline is always assigned here. On a parse failure it gets the current time.
            mDeadline = date.getTime();
        }
        // contentEquals is exact and case-sensitive, so "process" maps to STATUS_CLOSE and not to
        // STATUS_PROCESS.
        if (Status != null && !TextUtils.isEmpty(Status)) {
            if (Status.contentEquals("Process")) {
                mStatusType = STATUS_PROCESS;
            } else if (Status.contentEquals("Back")) {
                mStatusType = STATUS_BACK;
            } else if (Status.contentEquals("Overdue")) {
                mStatusType = STATUS_OVERDUE;
            } else if (Status.contentEquals("End")) {
                mStatusType = STATUS_END;
            } else {
                mStatusType = STATUS_CLOSE;
            }
        } else mStatusType = STATUS_UNCONFIRM;

        // Each message normalizes its own creator, date and attachment fields.
        if (AssignmentMessage != null && !AssignmentMessage.isEmpty()) {
            for (AssignmentMessage message : AssignmentMessage) {
                message.GsonSetValue();
            }
        }
        return this;
    }

    /**
     * Must run after GsonSetValue, because the row key is the suffixed AssignmentId. When the list
     * is empty, mAssignmentMessage keeps whatever value it already had.
     */
    public Assignment setObjectToSqlite(Context context) {
        if (AssignmentMessage != null && !AssignmentMessage.isEmpty()) {
            mAssignmentMessage = JsonHelper.toJson(AssignmentMessage);
        }
        // Escape quotes so the id cannot break out of the SQL literal
        DatabaseHelper.getInstance(context).setObjectToSqlite(TAG_Assignment, this,
                TAG_AssignmentId + "='" + String.valueOf(AssignmentId).replace("'", "''") + "'");
        return this;
    }

    /**
     * Keeps the text before the first underscore, so "abc_2" becomes "abc" and "_2" becomes an
     * empty string. The lowercasing done by getFakedId is not undone.
     */
    public void fixAssignmentId() {
        String[] sp = AssignmentId.split("_");
        AssignmentId = sp[0];
    }

    /**
     * Depends on the current mType. For example, "XYZ" with type 1 gives "xyz_1", and a null id
     * with type 1 gives "_1".
     */
    public String getFakedId(String realId) {
        return realId == null ? "_" + mType : realId.toLowerCase() + "_" + mType;
    }

    /**
     * Converts each message in turn. An element is null when that message's CreateOn cannot be
     * parsed. Status is passed as the raw server string, and both dates are rebuilt from their
     * millisecond fields.
     */
    public com.syvaro.skytube.data.model.Assignment convertToNewAssignment() {
        List<com.syvaro.skytube.data.model.AssignmentMessage> newMessage = new ArrayList<>();
        for (AssignmentMessage message : AssignmentMessage) {
            newMessage.add(message.convertToNewAssignmentMessage());
        }
        return new com.syvaro.skytube.data.model.Assignment(AssignmentId, Title, Status, new Date(mDeadline),
                Display_Creater, Display_To, SendedName, ReceivedName, new Date(mCreateOn), Description, To, Attachment, newMessage);
    }

    /**
     * limitedtime is a zero-based page index and each page holds 10 rows. Page 2 gives the LIMIT
     * clause "20,10", which skips 20 rows and returns up to 10. Rows of the requested type and
     * rows of TYPE_SELF are returned together.
     */
    public static List<Assignment> getListBySqlite(Context context, int assignType, int limitedtime) {
        ArrayList<Assignment> assignments = new ArrayList<>();
        // Page of 10 rows, including self-assigned items
        Cursor cursorData = DatabaseHelper.getInstance(context).getWritableDatabase()
                .query(TAG_Assignment, null, TAG_SQLITE_ASSIGNMENT_TYPE + " = " + assignType
                        + " or " + TAG_SQLITE_ASSIGNMENT_TYPE + " = " + Assignment.TYPE_SELF, null, null, null, null,
                limitedtime * 10 + "," + 10);
        // Each row is mapped to an object, gets its message list restored and has its type suffix
        // removed before it is added to the result.
        while (cursorData.moveToNext()) {
            Assignment as = DatabaseHelper.getObjectByCursor(cursorData, Assignment.class);
            as.setAssignmentMessage().fixAssignmentId();
            assignments.add(as);
        }
        cursorData.close();
        return assignments;
    }

    @Override
    public String toString() {
        return "Assignment{" +
                "Title='" + Title + '\'' +
                ", CreateOn='" + CreateOn + '\'' +
                ", mCreateOn=" + mCreateOn +
                ", AssignmentId='" + AssignmentId + '\'' +
                ", IsRead=" + IsRead +
                ", mOrder=" + mOrder +
                ", Description='" + Description + '\'' +
                ", To='" + To + '\'' +
                ", Creater='" + Creater + '\'' +
                ", AssignmentMessage=" + AssignmentMessage +
                ", mAssignmentMessage='" + mAssignmentMessage + '\'' +
                ", Display_To='" + Display_To + '\'' +
                ", Display_Creater='" + Display_Creater + '\'' +
                ", ReceivedName='" + ReceivedName + '\'' +
                ", SendedName='" + SendedName + '\'' +
                ", Deadline='" + Deadline + '\'' +
                ", mDeadline=" + mDeadline +
                ", Status='" + Status + '\'' +
                ", mStatusType=" + mStatusType +
                ", mType=" + mType +
                '}';
    }


    /**
     * Request body with a single "Message" field. A null message is sent as an empty string.
     */
    @SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.Tube, path = "Assignment", post = SimpleAPIClient.EmptyResponse.class)
    public static class UpdatedRecord {
        private final static String MESSAGE = "Message";

        public UpdatedRecord(String message) {
            if (message != null) {
                mMessage = message;
            } else {
                mMessage = "";
            }
        }

        @SerializedName(MESSAGE)
        public String mMessage;
    }

    /**
     * List form of the GetFromMe result. Its inner response class names this list as its payload
     * type.
     */
    @SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.Tube, get = FromMeAssignments.AssignmentsResponse.class, path = "Assignment/GetFromMe")
    public static class FromMeAssignments extends ArrayList<Assignment> {
        public FromMeAssignments() {
        }

        public class AssignmentsResponse extends SimpleAPIClient.Response<Assignment.FromMeAssignments> {
        }
    }

    /**
     * Single-item form that uses the same GetFromMe path, with its own response wrapper.
     */
    @SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.Tube, get = FromMeAssignment.AssignmentsResponse.class, path = "Assignment/GetFromMe")
    public static class FromMeAssignment extends Assignment {
        public FromMeAssignment(String title, String desciption, String dueDate,
                                String to) {
            super(title, desciption, dueDate, to);
        }

        public class AssignmentsResponse extends SimpleAPIClient.Response<Assignment.FromMeAssignment> {
        }
    }

    /**
     * List form of the GetToMe result.
     */
    @SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.Tube, get = ToMeAssignments.AssignmentsResponse.class, path = "Assignment/GetToMe")
    public static class ToMeAssignments extends ArrayList<Assignment> {
        public ToMeAssignments() {
        }

        public class AssignmentsResponse extends SimpleAPIClient.Response<Assignment.ToMeAssignments> {
        }
    }

    @SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.Tube, get = ToMeAssignment.AssignmentResponse.class, path = "Assignment/GetToMe")
    public static class ToMeAssignment extends Assignment {
        public ToMeAssignment() {
        }

        public class AssignmentResponse extends SimpleAPIClient.Response<Assignment.ToMeAssignment> {
        }
    }

    /**
     * Has no fields. Only the annotation's domain and path are declared.
     */
    @SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.Tube, path = "Assignment/tome")
    public static class UnreadCount {
    }
}
