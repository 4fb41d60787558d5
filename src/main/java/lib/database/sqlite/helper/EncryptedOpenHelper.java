package lib.database.sqlite.helper;

import android.content.ContentValues;
import android.content.Context;

import com.tencent.wcdb.DatabaseErrorHandler;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

/**
 * Open helper of a WCDB database encrypted with a key (tube.db): the key goes to WCDB with the file
 * name, and rows are changed through {@link #update}.
 */
public abstract class EncryptedOpenHelper extends SQLiteOpenHelper {

    public EncryptedOpenHelper(Context context, String name, byte[] password, SQLiteDatabase.CursorFactory factory,
            int version, DatabaseErrorHandler errorHandler) {
        super(context, name, password, factory, version, errorHandler);
    }

    /**
     * Updates the rows of tableName that whereClause selects with values.
     *
     * @return the number of rows changed
     */
    public int update(String tableName, ContentValues values, String whereClause) {
        return getWritableDatabase().update(tableName, values, whereClause, null);
    }
}
