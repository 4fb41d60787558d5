package app.db.sqlite.helper;

import android.content.Context;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

/**
 * Base of the open helpers of the app's plain (unkeyed) WCDB databases, such as taoffline.db:
 * a subclass names its file and version and builds its tables in onCreate/onUpgrade.
 */
public abstract class BaseDbOpenHelper extends SQLiteOpenHelper {

    public BaseDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
