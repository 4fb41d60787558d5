/*
 * Models one announcement that is read from the web API as JSON, flattened, and cached in a local
 * SQLite table keyed by AnnouncementId. After Gson fills the object, GsonSetValue copies the dates
 * into millisecond fields, the attachment into flat fields and the enrollment into a JSON string.
 * Those copies carry the SQLite marker; the source objects do not. getListBySqlite reads a row
 * back, and onLoadFromDB rebuilds the Enrollment object from that string, so the enrollment
 * getters work after either path. The remaining getters derive display text and registration
 * counts from the flattened fields.
 */
package com.syvaro.skytube.model;

import android.content.Context;
import android.text.TextUtils;

import com.syvaro.skytube.annotation.SqliteDataAnnotation;
import com.syvaro.skytube.annotation.SqliteTableAnnotation;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.data.DatabaseHelper;
import com.syvaro.skytube.utils.DateFormatterUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.wcdb.Cursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The table annotation names the SQLite table; the API annotation ties the
 * NewsCompany/Announcement path to AnnouncementResponse.
 */
@SqliteTableAnnotation(tablename = Announcement.TAG_Announcement)
@SimpleAPIClient.ApiRequest(get = Announcement.AnnouncementResponse.class, path = "NewsCompany/Announcement", domain = SimpleAPIClient.DomainUrl.Tube)
public class Announcement implements Serializable {
    public static final String DEPT_ANNOUNCEMENT = "deptannouncement";
    public static final String ANNOUNCEMENT = "announcement";
    public static final  String ANNOUNCEMENT_ID = "AnnouncementId";
    public static final transient String TAG_Announcement = "Announcement";
    public static final transient String TAG_AnnouncementId = "AnnouncementId";
    public static final transient String TAG_Limit = "LimitRegistration";
    public static final transient String REGISTRATION_NUMBER = "RegistrationNumber";
    private static final transient long serialVersionUID = 1L;
    @SqliteDataAnnotation
    private UUID AnnouncementId;
    private UUID AnnouncementCategoryId;
    private Date PublishedDate;
    /**
     * Transient, so Gson and Java serialization both skip it. It is only filled by GsonSetValue
     * from PublishedDate or by a database read, and stays 0 until then.
     */
    @SqliteDataAnnotation
    private transient long mPublishedDate;
    @SqliteDataAnnotation
    private String Title;
    @SqliteDataAnnotation
    private boolean Registration;
    /**
     * 登録許可（-1:登録制限なし）
     */
    @SerializedName(value = TAG_Limit)
    @SqliteDataAnnotation
    private int mLimit;
    /**
     * 登録できる家族の上限数
     */
    @SqliteDataAnnotation
    private int LimitDependents;
    @SqliteDataAnnotation
    private boolean NeedDependentsData;
    //登録締切日
    private Date RegistrationDeadline;
    /**
     * Same rule as mPublishedDate: GsonSetValue sets it from RegistrationDeadline, and it is 0
     * when that date is absent.
     */
    @SqliteDataAnnotation
    private transient long mDeadlineInMillicecond;
    @SqliteDataAnnotation
    private boolean DependentsRegistration;
    @SqliteDataAnnotation
    private String Content;
    /**
     * 	投稿者表示名
     */
    @SqliteDataAnnotation
    private String Display_CreaterName;
    /**
     * この告知の現在の登録数
     */
    @SerializedName(value = REGISTRATION_NUMBER)
    @SqliteDataAnnotation
    private int Number;
    private AnnouncementEnrollment Enrollment;//deserialized from mAnnouncementEnrollment
    @SqliteDataAnnotation
    private String mAnnouncementEnrollment;
    /**
     * 	このユーザーは、この告知に現在の被扶養者の数
     */
    @SqliteDataAnnotation
    private int Display_EnrollmentNumber;
    /**
     * Nested attachment from the JSON. GsonSetValue copies its id, file name, url and size into
     * the four annotated fields below, and the getters read those fields.
     */
    private Attachment Attachment;
    @SqliteDataAnnotation
    private UUID AttachmentId;
    @SqliteDataAnnotation
    private String FileName;
    @SqliteDataAnnotation
    private String mUrl;
    @SqliteDataAnnotation
    private float Size_Byte;

    public Announcement()
    {

    }

    /**
     * Returns the cached announcement whose AnnouncementId matches id, or null when no row
     * matches. Only the first row is used, and the cursor is closed after reading. A null id
     * becomes the text null through String.valueOf.
     */
    public static Announcement getListBySqlite(Context context, String id)
    {
        // Builds the WHERE clause by hand; for the id a'b the result is AnnouncementId='a''b'.
        String query = "AnnouncementId='";
        // escape quotes inside the id literal
        query = query + String.valueOf(id).replace("'", "''") + "'";
        Cursor cursor = DatabaseHelper.getInstance(context).getWritableDatabase()
                .query(TAG_Announcement, null, query, null, null, null, null, null);

        Announcement announcement = null;
        if (cursor.moveToNext()) {
            announcement = DatabaseHelper.getObjectByCursor(cursor,Announcement.class);
            // Enrollment is stored not as an object but as JSON text in mAnnouncementEnrollment,
            // so it has to be rebuilt after every read.
            announcement.onLoadFromDB();
        }

        cursor.close();
        return announcement;
    }

    /**
     * Leaves Enrollment null when the stored text is null or empty, for example after
     * clearEnrollment. A parse failure is logged and also leaves it null, so the enrollment
     * getters fall back to their defaults.
     */
    private void onLoadFromDB() {
        try {
            if(mAnnouncementEnrollment==null || TextUtils.isEmpty(mAnnouncementEnrollment))
                return;
            Enrollment = common.network.data.json.JsonHelper.fromJson(mAnnouncementEnrollment.toString(),AnnouncementEnrollment.class);
        }
        catch (Exception ex)
        {
            com.syvaro.skytube.model.ErrorLogger.log(ex);
        }
    }

    /**
     * Saves this object to the announcement table with a condition on its AnnouncementId and
     * returns this for chaining. The flattened fields only change in GsonSetValue and
     * clearEnrollment, so run GsonSetValue after deserializing or editing Enrollment.
     */
    public Announcement setObjectToSqlite(Context context){
        DatabaseHelper.getInstance(context).setObjectToSqlite(TAG_Announcement,this,
                TAG_AnnouncementId + "='" + AnnouncementId + "'");
         return this;
    }

    public int getLimitDependents() {
        return LimitDependents;
    }

    public boolean isDependentsRegistration() {
        return DependentsRegistration;
    }

    public String getEnrollmentId()
    {
        // The empty string stands for no enrollment.
        return Enrollment==null?"":Enrollment.getAnnouncementEnrollmentId().toString();
    }

    /**
     * Empties both the JSON text and the object, so onLoadFromDB after a later save and reload
     * finds nothing to rebuild; all other fields are left as they are.
     */
    public Announcement clearEnrollment() {
        this.mAnnouncementEnrollment = "";
        Enrollment = null;
        return this;
    }

    public List<AnnouncementDependent> getAnnouncementDependentList() {
        // Collections.EMPTY_LIST is immutable, so callers that add to the result must first check
        // for an enrollment. With one, the enrollment's own list is returned, and edits change it
        // directly.
        return Enrollment==null?Collections.EMPTY_LIST:Enrollment.getAnnouncementDependent();
    }

    /**
     * Does nothing without an enrollment. The new list is not written into mAnnouncementEnrollment
     * until GsonSetValue runs again.
     */
    public Announcement setAnnouncementDependentList(List<AnnouncementDependent> announcementDependent) {
        if(Enrollment == null) return this;
        Enrollment.setAnnouncementDependent(announcementDependent) ;
        return this;
    }

    public int getLimit() {
        return mLimit;
    }

    public boolean isNeedDependentData() {
        return NeedDependentsData;
    }

    public long getDeadlineInMillisecond() {
        return mDeadlineInMillicecond;
    }

    public String getDisplayCreateName() {
        return Display_CreaterName==null?"":Display_CreaterName;
    }

    /**
     * CreateOn is filled from the JSON key Display_EnrollmentUpdateOn and formatted as a slash
     * date-time; the result is empty when there is no enrollment.
     */
    public String getRegisterDate() {
        return Enrollment ==null? "":DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_TIME_SLASH, Enrollment.getCreateOn());
    }

    public boolean isRegistration() {
        return Registration;
    }

    public float getSize_Byte() {
        return Size_Byte;
    }

    /**
     * Requires AnnouncementId to be set; the UUID is returned in its string form.
     */
    public String getAnnouncementId() {
        return AnnouncementId.toString();
    }

    public String getAttachmentId() {
        return AttachmentId.toString();
    }

    public String getContent() {
        return Content;
    }

    /**
     * Both date getters read the millisecond copies. They show nothing from PublishedDate or
     * RegistrationDeadline until GsonSetValue has run or the row was loaded from the database.
     */
    public String getDate() {
        return DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_TIME_SLASH, mPublishedDate);
    }

    public String getDeadLine() {
        return DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_TIME_SLASH, mDeadlineInMillicecond);
    }

    public String getFileName() {
        return FileName;
    }

    /**
     * A limit of -1 means unlimited and returns Integer.MAX_VALUE. Otherwise the result is the
     * limit minus the current registrations; for example, mLimit 10 and Number 7 give 3.
     */
    public int getCapacity() {
        return mLimit == -1 ? Integer.MAX_VALUE : mLimit-Number;
    }

    public int getRegisterNumber() {
        return Enrollment==null?0:Enrollment.getNumber();
    }

    /**
     * Takes the smaller of the capacity plus the entries already in the enrollment, and
     * LimitDependents + 1. The sum is done in long, so an unlimited capacity of Integer.MAX_VALUE
     * cannot overflow. Example: capacity 3, two held entries and LimitDependents 4 give min(5, 5)
     * = 5.
     */
    public int getMaxRegisterCount()
    {
        return (int) Math.min((long) getCapacity() + (getAnnouncementDependentList() ==null ? 0: getAnnouncementDependentList().size()), getLimitDependents()+1);
    }

    public String getTitle() {
        return Title;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Call after Gson deserialization. It copies each date to milliseconds (0 when absent), the
     * attachment to flat fields, Enrollment to JSON text and the enrollment count to
     * Display_EnrollmentNumber. Without an attachment, the four attachment fields keep their
     * previous values; without an enrollment, the text becomes null.
     */
    public Announcement GsonSetValue(){
        mDeadlineInMillicecond = RegistrationDeadline==null?0:RegistrationDeadline.getTime();
        mPublishedDate = PublishedDate ==null?0: PublishedDate.getTime();
        if(Attachment !=null){
            AttachmentId = Attachment.getAttachmentId();
            FileName = Attachment.getFileName();
            mUrl = Attachment.getUrl();
            Size_Byte = Attachment.getSize_Byte();
        }
        mAnnouncementEnrollment = Enrollment==null?null:common.network.data.json.JsonHelper.toJson(Enrollment);
        Display_EnrollmentNumber = Enrollment ==null?0: Enrollment.getNumber();
        return this;
    }
    @Override
    public String toString() {
        return "Announcement{" +
                "AnnouncementId=" + AnnouncementId +
                ", AnnouncementCategoryId=" + AnnouncementCategoryId +
                ", PublishedDate=" + PublishedDate +
                ", mPublishedDate=" + mPublishedDate +
                ", Title='" + Title + '\'' +
                ", Registration=" + Registration +
                ", mLimit=" + mLimit +
                ", LimitDependents=" + LimitDependents +
                ", NeedDependentsData=" + NeedDependentsData +
                ", RegistrationDeadline=" + RegistrationDeadline +
                ", mDeadlineInMillicecond=" + mDeadlineInMillicecond +
                ", DependentsRegistration=" + DependentsRegistration +
                ", Content='" + Content + '\'' +
                ", Display_CreaterName='" + Display_CreaterName + '\'' +
                ", Number=" + Number +
                ", Enrollment=" + Enrollment +
                ", mAnnouncementEnrollment='" + mAnnouncementEnrollment + '\'' +
                ", Display_EnrollmentNumber=" + Display_EnrollmentNumber +
                ", Attachment=" + Attachment +
                ", AttachmentId=" + AttachmentId +
                ", FileName='" + FileName + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", Size_Byte=" + Size_Byte +
                '}';
    }

    public class AnnouncementResponse extends SimpleAPIClient.Response<Announcement> {}


    /**
     * List type whose API annotation pairs the company enrollment path with
     * AnnouncementDependentsResponse; the constructor copies an existing collection into it.
     */
    @SimpleAPIClient.ApiRequest(get = AnnouncementDependentsResponse.class, path = "NewsCompany/Enrollment", domain = SimpleAPIClient.DomainUrl.Tube)
    public static class AnnouncementDependents extends ArrayList<AnnouncementDependent> {
        public AnnouncementDependents(Collection<? extends AnnouncementDependent> c) {
            super(c);
        }
    }
    /**
     * Same pairing as above, for the department enrollment path.
     */
    @SimpleAPIClient.ApiRequest(get = AnnouncementDependentsResponse.class, path = "NewsDepartment/Enrollment", domain = SimpleAPIClient.DomainUrl.Tube)
    public static class DeptAnnouncementDependents extends ArrayList<AnnouncementDependent> {}

    @SimpleAPIClient.ApiRequest(path = "messagecenter/unread", domain = SimpleAPIClient.DomainUrl.Tube)
    public static class UnreadCount extends ArrayList<AnnouncementDependent>{};

    public class AnnouncementDependentsResponse extends SimpleAPIClient.Response<ArrayList<AnnouncementDependent>> { }




}
