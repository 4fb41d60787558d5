/*
 * Checks the employee table's contract against a real WCDB database opened under Robolectric. A
 * helper whose create and upgrade hooks hand straight to the contract builds the table on first
 * open. The test inserts rows, reads them back in the contract's default order, and counts them
 * across direct upgrade calls and a reset. Each test instance gets its own helper, which is closed
 * after the test; the two static helpers work on whichever database they are given.
 */
package com.syvaro.skytube.data.contracts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.sqlite.helper.BaseDbOpenHelper;
import com.tencent.wcdb.database.SQLiteDatabase;

/** The employee table of tube.db: created by its contract, rows stored and read back, cleared on reset and old upgrades. */
@RunWith(RobolectricTestRunner.class)
public class MyTeamEmployeeContractTest {

    /**
     * The helper is opened at version 1, so the first getWritableDatabase runs onCreate. onUpgrade
     * would only run on a version bump, which is why the test calls the contract's onUpgrade
     * directly.
     */
    private final BaseDbOpenHelper helper = new BaseDbOpenHelper(RuntimeEnvironment.getApplication(), "team.db", null, 1) {
        @Override
        public void onCreate(SQLiteDatabase db) {
            MyTeamEmployeeContract.onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            MyTeamEmployeeContract.onUpgrade(db, oldVersion, newVersion);
        }
    };

    @After
    public void close() {
        helper.close();
    }

    @Test
    public void storesEmployeesSortedByNameUntilReset() {
        SQLiteDatabase db = helper.getWritableDatabase();
        insert(db, 1, "Wang", new byte[]{1, 2, 3});
        insert(db, 2, "Chen", new byte[]{4});

        // All filter, grouping and having arguments are null, so every row comes back sorted by
        // DEFAULT_ORDER. The asserts expect the second inserted name first and the first inserted
        // row's picture second.
        Cursor cursor = db.query(MyTeamEmployeeContract.tableName, null, null, null, null, null,
                MyTeamEmployeeContract.DEFAULT_ORDER);
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Chen", cursor.getString(cursor.getColumnIndex(MyTeamEmployeeContract.COLUMN_NAME)));
        cursor.moveToNext();
        assertArrayEquals(new byte[]{1, 2, 3},
                cursor.getBlob(cursor.getColumnIndex(MyTeamEmployeeContract.COLUMN_PERSONAL_PICTURE)));
        cursor.close();

        // kept on an upgrade to 21, emptied when rebuilt from 16 or lower
        MyTeamEmployeeContract.onUpgrade(db, 20, 21);
        assertEquals(2, count(db));
        // An upgrade starting from 16 drops the stored rows, while the 20 to 21 upgrade above
        // leaves both rows in place.
        MyTeamEmployeeContract.onUpgrade(db, 16, 21);
        assertEquals(0, count(db));
        // A row with a null picture goes in after the rebuild, showing the table is usable again
        // before reset is checked.
        insert(db, 3, "Lin", null);
        assertEquals(1, count(db));
        MyTeamEmployeeContract.resetDB(db);
        assertEquals(0, count(db));
    }

    /**
     * The value of db.insert is ignored, so a failed insert shows up only through the later
     * counts.
     */
    private static void insert(SQLiteDatabase db, int id, String name, byte[] picture) {
        ContentValues values = new ContentValues();
        values.put(MyTeamEmployeeContract.COLUMN_ID, id);
        values.put(MyTeamEmployeeContract.COLUMN_NAME, name);
        values.put(MyTeamEmployeeContract.COLUMN_PERSONAL_PICTURE, picture);
        db.insert(MyTeamEmployeeContract.tableName, null, values);
    }

    private static int count(SQLiteDatabase db) {
        // COUNT(*) always yields exactly one row, so moveToFirst needs no check before reading
        // column 0.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + MyTeamEmployeeContract.tableName, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }
}
