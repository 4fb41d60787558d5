package app.db.sqlite.helper;

import android.content.Context;

import com.tencent.wcdb.DatabaseErrorHandler;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

/**
 * Base of the open helpers of the app's WCDB databases, such as taoffline.db (keyed): a subclass
 * names its file, key if any, and version and builds its tables in onCreate/onUpgrade.
 */
public abstract class BaseDbOpenHelper extends SQLiteOpenHelper {

    public BaseDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public BaseDbOpenHelper(Context context, String name, byte[] password, SQLiteDatabase.CursorFactory factory,
            int version, DatabaseErrorHandler errorHandler) {
        super(context, name, password, factory, version, errorHandler);
    }
}
