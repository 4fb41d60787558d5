/*
 * Describes one profile field setting, made of a code, a name and a display flag, tied to the
 * fieldSettings/mydata and fieldSettings/myteam requests and cached in the BasicField table.
 * GsonSetValue copies the display flag and the first name out of the nested FieldSetting and Name
 * objects and lower-cases the code. Only code, name and isDisplay carry SQLite columns.
 * setObjectToSqlite writes a row keyed by code, and getMyBasicFields reads every row back. The
 * Field enum lists field codes together with the code each is displayed under.
 */
package com.syvaro.skytube.model;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.syvaro.skytube.annotation.SqliteDataAnnotation;
import com.syvaro.skytube.annotation.SqliteTableAnnotation;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.data.DatabaseHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
* team field/ mydata field object
*
* */
@SqliteTableAnnotation(tablename = "BasicField")
public class BasicField implements Serializable {
    public final transient static String TAG_BasicField = "BasicField";
    private static final String TAG_FIELD_SETTING = "FieldSetting";
    private static final String TAG_FIELD_CODE = "FieldCode";
    private static final String TAG_NAMES = "Names";

    private static final String TAG_IS_DISPLAY = "isDisplay";
    private static final String TAG_NAME = "name";
    private static final String TAG_CODE = "code";
    private static final BasicField EMPTY_BASIC_FIELD = new BasicField();
    /**
     * The serialized key is FieldCode while the SQLite column is code, so changing one name does
     * not change the other.
     */
    @SqliteDataAnnotation(columnname = TAG_CODE)
    @SerializedName(TAG_FIELD_CODE)
    private String code;
    @SqliteDataAnnotation(columnname = TAG_NAME)
    private String name;
    /**
     * Has no SQLite column, so it only carries values supplied by deserialisation.
     */
    @SerializedName(TAG_NAMES)
    private List<Name> mNames = new ArrayList<Name>();
    @SerializedName(TAG_FIELD_SETTING)
    private FieldSetting mFieldSetting;
    @SqliteDataAnnotation(columnname = TAG_IS_DISPLAY)
    private boolean isDisplay = false;

    private boolean AllowRename;
    /*
     * get mydata api field list from sqlite
     *
     * */
    public static List<BasicField> getMyBasicFields(Context context) {
        List<BasicField> list = new ArrayList<>();

        // Reads all rows with no filter and no ordering.
        Cursor cursor = DatabaseHelper.getInstance(context).getAll(BasicField.TAG_BasicField, null);

        while (cursor.moveToNext()) {
            BasicField model = DatabaseHelper.getObjectByCursor(cursor, BasicField.class);

            list.add(model);
        }

        cursor.close();
        return list;
    }

    public BasicField GsonSetValue() {
        // mFieldSetting must be non-null here, otherwise this throws NullPointerException. Only
        // the first Name is used, and a null or empty Text becomes the empty string.
        this.isDisplay = this.mFieldSetting.IsDisplay;
        if (!mNames.isEmpty()) {
            name = mNames.get(0).getText();
        }
        // Lower-casing the code before setObjectToSqlite keeps the stored key consistent, because
        // the selector compares the code with = as stored.
        this.code = this.code == null ? null : this.code.toLowerCase();
        return this;
    }

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return name;
    }

    public boolean isDisplay() {
        return isDisplay;
    }

    /*
    * sqlite
    * */
    public BasicField setObjectToSqlite(Context context) {
        // The selector is code='<escaped code>', so code 0040 gives code='0040'. A null code
        // becomes the text 'null'.
        final String selector = "code" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(this.code));
        DatabaseHelper.getInstance(context).setObjectToSqlite(BasicField.TAG_BasicField, this, selector);
        return this;
    }

    @Override
    public String toString() {
        return "BasicField{" +
                "mFieldSetting=" + mFieldSetting +
                ", mNames=" + mNames +
                ", isDisplay=" + isDisplay +
                ", name='" + name + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
    /*
    *
    * mydata api
    *
    * */

    @SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.Tube, path = "fieldSettings/mydata", get = FieldsResponse.class)
    public static class MyDataFields extends BasicFields {
    }

    @SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.Tube, path = "fieldSettings/myteam", get = FieldsResponse.class)
    public static class MyTeamFields extends BasicFields {

    }

    public static class BasicFields extends ArrayList<BasicField> {

    }

    public static class FieldsResponse extends SimpleAPIClient.Response<BasicFields> {
    }

    public class Name implements Serializable {
        private String Text;
        private String Language;

        private Name() {
        }

        /**
         * Never returns null: a null or empty Text yields the empty string.
         */
        private String getText() {
            return (TextUtils.isEmpty(Text)) ? "" : Text;
        }

        @Override
        public String toString() {
            return "Name{" +
                    "Language='" + Language + '\'' +
                    ", Text='" + Text + '\'' +
                    '}';
        }
    }

    public class FieldSetting implements Serializable {
        private boolean IsDisplay;
        private List<Name> Aliases = new ArrayList<Name>();

        private FieldSetting() {
        }

        /**
         * Returns the first alias text, or the empty string when there are no aliases.
         */
        private String getAliase() {
            if (!Aliases.isEmpty()) {
                return Aliases.get(0).getText();
            }

            return "";
        }

        @Override
        public String toString() {
            return "FieldSetting{" +
                    "IsDisplay=" + IsDisplay +
                    '}';
        }
    }

    /**
     * Each constant has a code and a displayCode. The one-argument constructor uses the code for
     * both, so ENGLISH_NAME has code and displayCode 0040.
     */
    public enum Field {

        /**
         * EMPTY uses -1 for both values, which no other constant uses.
         */
        EMPTY("-1", "-1"), ENGLISH_NAME("0040"),

        MILITARY_STATE("0060"),

        /**
         * MILITARY_TYPE, MILITARY_DURATION and MILITARY_EXEMPT_REASON share displayCode 0060, the
         * code of MILITARY_STATE.
         */
        MILITARY_TYPE("0070", "0060"),

        MILITARY_DURATION("0080", "0060"),

        MILITARY_EXEMPT_REASON("0090", "0060"),

        MARRIAGE("0100"),

        JOB_LEVEL("0210"),

        JOB_GRADE("0220", "0220"), JOB_TITLE("0240"),

        //group
        JOB_GROUP("0260"),

        JOB_CATEGORY("0280"),

        FACTORY_NAME("0300"),

        // local phone number
        CONTACT_PHONE_LOCAL("0380"), TELEPHONE_LOCAL("0390"), PERSONAL_EMAIL("0400"),

        BUSINESS_EMAIL("0410"), EXTENSION_NUMBER("0420"), BUSINESS_MOBILE("0430");

        private String code;
        private String displayCode;

        Field(String code) {
            this(code, code);
        }

        Field(String code, String displayCode) {
            this.code = code;
            this.displayCode = displayCode;
        }

        public String getCode() {
            return this.code;
        }

        public String getDisplayCode() {
            return this.displayCode;
        }
    }
}
