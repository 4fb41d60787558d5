/*
 * Represents one message-center news item cached in the BaseNews SQLite table. getAllBySqlite
 * loads stored rows newest first. An item is normalised with GsonSetValue and written back with
 * setObjectToSqlite. Rows are keyed by the Type and Id pair, which also drives the inherited
 * hashCode.
 */
package com.syvaro.skytube.model;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.syvaro.skytube.annotation.KeyAnnotation;
import com.syvaro.skytube.annotation.SqliteDataAnnotation;
import com.syvaro.skytube.annotation.SqliteTableAnnotation;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.data.DatabaseHelper;
import com.syvaro.skytube.data.model.NewsCenter;
import com.syvaro.skytube.utils.DateFormatterUtils;

import com.syvaro.skytube.model.ErrorLogger;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

@SqliteTableAnnotation(tablename = "BaseNews")
public class BaseNews extends BaseComparatorModel implements Serializable {

    private static final transient long serialVersionUID = 1;

    public final transient static String TAG_BaseNews = "BaseNews";
    public final transient static String TAG_ID = "Id";
    public final transient static String TAG_TYPE = "Type";

    public final transient static String TYPE_ANNOUNCEMENT = "announcement";
    public final transient static String TYPE_DEPT_ANNOUNCEMENT = "deptannouncement";
    public final transient static String TYPE_ORDERING = "ordering";

    private static final transient SimpleDateFormat mOutputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    @SqliteDataAnnotation
    private String Title;
    @SqliteDataAnnotation
    private Date StartDate;
    /**
     * Type and Id together form the key used by hashCode and by the selector in setObjectToSqlite.
     */
    @KeyAnnotation
    @SqliteDataAnnotation(columnname = "Type")
    private String Type;
    @KeyAnnotation
    @SqliteDataAnnotation(columnname = "Id")
    private UUID Id;
    @SqliteDataAnnotation
    private boolean IsRead;

    public static List<BaseNews> getAllBySqlite(Context context) {
        List<BaseNews> list = new ArrayList<>();
        // Rows are ordered by StartDate descending, so the newest item comes first in the list.
        Cursor cursor = DatabaseHelper.getInstance(context).getAllAndOrder(TAG_BaseNews, null, "StartDate desc");
        while (cursor.moveToNext()) {
            list.add(DatabaseHelper.getObjectByCursor(cursor, BaseNews.class));
        }
        cursor.close();
        return list;
    }

    public BaseNews GsonSetValue() {
        // Lower-cases Type, so a value such as Announcement becomes announcement, the spelling of
        // the TYPE_ constants. A null Type stays null.
        this.Type = this.Type == null ? null : this.Type.toLowerCase();
        return this;
    }

    public String getDate() {
        String date = "";
        try {
            // Any exception from the formatter is logged, and the empty string set above is
            // returned from the finally block.
            date = DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, StartDate);
        } catch (Exception e) {
            ErrorLogger.logError(e);
        } finally {
            return date;
        }
    }

    public String getId() {
        // Requires Id to be set. A null Id throws NullPointerException here.
        return Id.toString();
    }

    public String getTitle() {
        return Title;
    }

    public String getType() {
        return Type;
    }

    public boolean isRead() {
        return IsRead;
    }

    public void setId(String id) {
        // The string must be a valid UUID. Otherwise UUID.fromString throws
        // IllegalArgumentException.
        this.Id = UUID.fromString(id);
    }

    public void setIsRead(boolean read) {
        IsRead = read;
    }

    public BaseNews setObjectToSqlite(Context context) {
        // Both values are quoted by sqlEscapeString. For example, Type announcement and an id u
        // give Type='announcement' and Id='u'. A null value becomes the text 'null' through
        // String.valueOf.
        final String selector = "Type" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(Type)) + " and "
                + "Id" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(Id));
        DatabaseHelper.getInstance(context).setObjectToSqlite(TAG_BaseNews, this, selector);
        return this;
    }

    public void setType(String type) {
        Type = type;
    }
    /**
     * Binds the list type to a GET of messagecenter/datas on the Tube domain, read as
     * BaseNewsListResponse. Its elements are NewsCenter objects, not BaseNews.
     */
    @SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.Tube, path = "messagecenter/datas", get = BaseNewsList.BaseNewsListResponse.class)
    public static class BaseNewsList extends ArrayList<NewsCenter> {

        public class BaseNewsListResponse extends SimpleAPIClient.Response<BaseNewsList> {

        }
    }

    @Override
    public String toString() {
        return "BaseNews{" +
                "Title='" + Title + '\'' +
                ", StartDate=" + StartDate +
                ", Type='" + Type + '\'' +
                ", Id=" + Id +
                ", IsRead=" + IsRead +
                '}';
    }
}
