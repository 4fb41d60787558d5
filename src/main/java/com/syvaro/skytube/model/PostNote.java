/*
 * Caches post notes from the Tube PostNote endpoints in the SQLite "PostNote" table, keeping sent
 * and received notes apart by a Type column. After Gson parses a note, GsonSetValue(type) must
 * run. It picks the key from the two JSON ids, records the type and maps the Status text to
 * mStatusType. setObjectToSqlite then upserts by key and type, and getListBySqlite pages them back
 * ten at a time. SimplePostNote is the outgoing request body, and convertToNewPostNote maps a note
 * onto the data-layer PostNote.
 */
package com.syvaro.skytube.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.syvaro.skytube.annotation.KeyAnnotation;
import com.syvaro.skytube.annotation.SqliteDataAnnotation;
import com.syvaro.skytube.annotation.SqliteTableAnnotation;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.data.DatabaseHelper;
import com.syvaro.skytube.utils.DateFormatterUtils;

import com.syvaro.skytube.model.ErrorLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

@SqliteTableAnnotation(tablename = "PostNote")
@Deprecated
public class PostNote extends BaseComparatorModel implements Serializable {
    /**
     * Holds the same text as the mStatusType field name.
     */
    public static final transient String StatusType = "mStatusType";
    public static final transient String CREATE_ON = "CreateOn";
    public static final transient String CREATE_ON_DESC = "CreateOn desc";
    public static final transient String TAG_PostNote = "PostNote";
    public static final transient String TAG_PostNoteId = "PostNoteId";
    public static final transient String TAG_PostNoteToId = "PostNoteToId";
    public static final transient String TAG_Type = "Type";
    public static final transient String TAG_From = "From";
    public static final transient String TAG_To = "To";
    /**
     * Values for Type: TYPE_TO_ME marks a received note and TYPE_FROM_ME a sent one. getTarget
     * switches on these same numbers.
     */
    public static final transient int TYPE_TO_ME = 0;
    public static final transient int TYPE_FROM_ME = 1;

    /**
     * Not stored directly. GsonSetValue copies whichever of these two ids is present into
     * mPostNoteId, which is the stored key.
     */
    @SerializedName(PostNote.TAG_PostNoteId)
    private UUID mReceivedId;
    @SerializedName(PostNote.TAG_PostNoteToId)
    private UUID mSendToId;
    @SqliteDataAnnotation
    @SerializedName(PostNote.TAG_From)
    private String mFrom;
    @SqliteDataAnnotation
    @SerializedName(PostNote.TAG_To)
    private String mTo;
    @SqliteDataAnnotation
    private String Message;
    @SqliteDataAnnotation
    private Date CreateOn;
    private String Status;
    /**
     * Row key, stored under the PostNoteId column. It is filled only by GsonSetValue or by loading
     * a row.
     */
    @KeyAnnotation
    @SqliteDataAnnotation(columnname = PostNote.TAG_PostNoteId)
    private UUID mPostNoteId;
    /**
     * Transient, so these two never come from JSON. They are derived in GsonSetValue and kept only
     * in SQLite.
     */
    @SqliteDataAnnotation
    private transient int Type;
    @SqliteDataAnnotation
    private transient int mStatusType;


    @SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.Tube, path = "PostNote/Sended", get = SentPostNotes.SentPostNoteResponse.class)
    public static class SentPostNotes extends ArrayList<PostNote> {
        public class SentPostNoteResponse extends SimpleAPIClient.Response<SentPostNotes> {}
    }

    @SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.Tube, path = "PostNote/Received", get = ReceivedPostNotes.ReceivedPostNoteResponse.class)
    public static class ReceivedPostNotes extends ArrayList<PostNote> {
        public class ReceivedPostNoteResponse extends SimpleAPIClient.Response<ReceivedPostNotes> {}
    }

    @SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.Tube, path = "PostNote/Sended")
    public static class SimplePostNote {
        @SerializedName("Message")
        private String mMessage;
        @SerializedName(PostNote.TAG_To)
        private List<String> mTo;

        /**
         * Collects one employee id per employee, in list order, as the recipients. An empty list
         * gives an empty recipient list.
         */
        public SimplePostNote(String message, List<Employee> employees) {
            this.mMessage = message;

            this.mTo = new ArrayList<>();
            for (Employee employee : employees) {
                mTo.add(employee.getEmployeeId());
            }
        }

        @Override
        public String toString() {
            return new StringBuilder("SimplePostNote{")
                    .append("mMessage='").append(mMessage).append('\'')
                    .append(", mTo=").append(mTo)
                    .append('}')
                    .toString();
        }
    }

    @SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.Tube, path = "postnote/received/unread")
    public static class UnreadCount {
    }


    /**
     * Clears every cached note of one type, for example all received notes before a refresh is
     * written.
     */
    public static void deleteBySqlite(Context context, int type) {
        DatabaseHelper.getInstance(context).delete(PostNote.TAG_PostNote, TAG_Type + " = '" + type + "'");
    }

    public static List<PostNote> getListBySqlite(Context context, int type, int page) {
        List<PostNote> list = new ArrayList<PostNote>();
        // pages of 10 rows
        Cursor curCat = DatabaseHelper.getInstance(context).getWritableDatabase()
                .query(TAG_PostNote, null, TAG_Type + " = " + type, null, null, null, null, page * 10 + ",10");
        while (curCat.moveToNext()) {
            list.add(DatabaseHelper.getObjectByCursor(curCat, PostNote.class));
        }
        curCat.close();
        return list;
    }


    public PostNote GsonSetValue(int type) {

        // The sent-side id takes priority. The received id is used only when mSendToId is null.
        mPostNoteId = mSendToId != null ? mSendToId : mReceivedId;
        Type = type;

        // Empty or null Status gives -1, the exact text "Read" gives 1 (read), and any other text
        // gives 0 (unread).
        if (TextUtils.isEmpty(Status)) {
            mStatusType = -1;
        } else if (Status.contentEquals("Read")) {
            mStatusType = 1;
        } else {
            mStatusType = 0;
        }

        // received notes without a status count as unread
        if (type == TYPE_TO_ME && mStatusType == -1) mStatusType = 0;

        return this;
    }

    public PostNote setObjectToSqlite(Context context) {
        // The key is the id plus the type, so the same note id can be cached once as received and
        // once as sent.
        DatabaseHelper.getInstance(context).setObjectToSqlite(TAG_PostNote, this, new StringBuilder(TAG_PostNoteId)
                .append("='").append(mPostNoteId).append("' and ").append(TAG_Type).append("=").append(Type).toString());
        return this;
    }

    /**
     * Both mReceivedId and mSendToId must be non-null here, otherwise toString throws
     * NullPointerException.
     */
    public com.syvaro.skytube.data.model.PostNote convertToNewPostNote() {
        return new com.syvaro.skytube.data.model.PostNote(
                this.mReceivedId.toString(),
                this.mSendToId.toString(),
                this.mFrom,
                this.mTo,
                this.Message,
                this.CreateOn,
                this.Status
        );
    }

    public String getDate() {
        String result = "";

        // anything thrown while formatting or logging leaves the date empty
        try {
            try {
                // Date only (DATE_SLASH); getTime below formats the same CreateOn with the time
                // included.
                result = DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, CreateOn);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        } catch (Throwable ignored) {
        }

        return result;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getId() {
        return mPostNoteId.toString();
    }

    public String getMessage() {
        return Message;
    }

    public String getReceivedId() { return mReceivedId.toString(); }

    public String getStatus() {
        return Status;
    }

    public int getStatusType() {
        return mStatusType;
    }

    /**
     * For a received note (0) it returns the sender, and for a sent note (1) the recipient. Any
     * other type gives an empty string.
     */
    public String getTarget() {
        String target = "";

        switch (getType()) {
            case 0:
                target = getFrom();
                break;
            case 1:
                target = getTo();
                break;
        }

        return target;
    }


    public String getTime() {
        String result = "";

        // anything thrown while formatting or logging leaves the time empty
        try {
            try {
                result = DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_TIME_SLASH, CreateOn);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        } catch (Throwable ignored) {
        }

        return result;
    }

    public String getTo() {
        return mTo;
    }

    public int getType() {
        return Type;
    }

    /**
     * True only for status 0. Both -1 (no status) and 1 (read) count as not unread.
     */
    public boolean isUnread() {
        return getStatusType() == 0;
    }

    public void setStatusType(int statusType) {
        this.mStatusType = statusType;
    }
}
