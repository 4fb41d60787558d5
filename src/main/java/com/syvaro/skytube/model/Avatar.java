/*
 * Holds one avatar record, made of an employee id, an image url and the raw image bytes, mapped to
 * the Avatar table through the table and column annotations. Callers build it with the constructor
 * or chained setters and merge a newer copy in with update. getPhoto turns the stored bytes into a
 * Bitmap on demand.
 */
package com.syvaro.skytube.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syvaro.baselibrary.utils.Logger;
import com.syvaro.skytube.annotation.SqliteDataAnnotation;
import com.syvaro.skytube.annotation.SqliteTableAnnotation;

import com.syvaro.skytube.model.ErrorLogger;

import java.util.Arrays;
import java.util.Map;

/*
* avatar object
*
*
* */

@SqliteTableAnnotation(tablename = Avatar.TABLE_NAME)
public class Avatar {
    public static final String TABLE_NAME = "Avatar";
    private static final String COLUMN_URL = "Url";
    private static final String COLUMN_PHOTO_ENTITY = "PhotoEntity";
    public static final String COLUMN_EMPLOYEE_ID = "EmployeeId";

    public static final String PROFILE_KEY = "selfKey";

    public Avatar() {

    }

    public Avatar(String employeeId, String url, byte[] byteEntities) {
        this.mEmployeeId = employeeId;
        this.mUrl = url;
        this.mPhotoEntity = byteEntities;
    }

    public static String getTableName() {
        return TABLE_NAME;
    }

    public static String getColumnEmployeeId() {
        return COLUMN_EMPLOYEE_ID;
    }

    /**
     * Raw encoded image bytes. getPhoto decodes them on every call and keeps no Bitmap.
     */
    @SqliteDataAnnotation(columnname = COLUMN_PHOTO_ENTITY)
    private byte[] mPhotoEntity;

    @SqliteDataAnnotation(columnname = COLUMN_URL)
    private String mUrl;

    @SqliteDataAnnotation(columnname = COLUMN_EMPLOYEE_ID)
    private String mEmployeeId;


    public Bitmap getPhoto() {
        Bitmap bitmap = null;
        // Null or zero-length bytes skip decoding, so the result is null. BitmapFactory also
        // returns null for bytes it cannot decode.
        if (this.mPhotoEntity != null && this.mPhotoEntity.length > 0) {
            try {
                bitmap = BitmapFactory.decodeByteArray(this.mPhotoEntity, 0, this.mPhotoEntity.length);
            } catch (OutOfMemoryError e) {
                Map<String, Long> timestamps = Logger.eventTimes;
                e.toString();
                for (StackTraceElement element : e.getStackTrace()) {
                    element.toString();
                }
                // An out-of-memory failure is swallowed: the caller gets null, a garbage
                // collection is requested and the error is logged.
                bitmap = null;
                System.gc();
                ErrorLogger.logError(e);
            }
        }
        return bitmap;
    }

    public String getEmployeeId() {
        return mEmployeeId;
    }

    /**
     * Setters return this so calls can be chained after the no-argument constructor.
     */
    public Avatar setEmployeeId(String mEmployeeId) {
        this.mEmployeeId = mEmployeeId;
        return this;
    }

    public byte[] getPhotoEntity() {
        return mPhotoEntity;
    }

    public Avatar setPhotoEntity(byte[] mPhotoEntity) {
        this.mPhotoEntity = mPhotoEntity;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public String toString() {
        // Prints every byte of the photo, so the string grows with the image size.
        return "Avatar{"
                + "mEmployeeId='"
                + mEmployeeId
                + '\''
                + ", mUrl='"
                + mUrl
                + '\''
                + ", mPhotoEntity="
                + Arrays.toString(mPhotoEntity)
                + '}';
    }

    /*
     * merge new avatar
     *
     * */
    public void update(Avatar avatar) {
        // Every field is replaced, even with null, so merging a partial avatar clears the values
        // it lacks.
        this.mEmployeeId = avatar.getEmployeeId();
        this.mUrl = avatar.mUrl;
        this.mPhotoEntity = avatar.getPhotoEntity();
    }
}
