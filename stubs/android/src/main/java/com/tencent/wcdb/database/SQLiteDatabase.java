/*
 * Stand-in for com.tencent.wcdb.database.SQLiteDatabase of WCDB (com.tencent.wcdb:wcdb-android),
 * whose database is native Android code (SQLCipher) that does not load on a JVM. WCDB mirrors the
 * API of android.database.sqlite.SQLiteDatabase; this class hands each call the app makes on to an
 * android.database.sqlite.SQLiteDatabase (real SQLite under Robolectric) and returns its rows as
 * com.tencent.wcdb.Cursor. On this machine the database is NOT encrypted: the key the open helpers
 * are given is kept by SQLiteOpenHelper but no cipher is applied to the file.
 */
package com.tencent.wcdb.database;

import android.content.ContentValues;
import android.database.CursorWrapper;
import android.os.CancellationSignal;

import com.tencent.wcdb.Cursor;

public final class SQLiteDatabase {

    public static final int CONFLICT_REPLACE = android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;

    final android.database.sqlite.SQLiteDatabase mDatabase;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        mDatabase = database;
    }

    /** Makes the cursors of a query; the android database makes them here, so a factory goes unused. */
    public interface CursorFactory {
    }

    public static String findEditTable(String tables) {
        return android.database.sqlite.SQLiteDatabase.findEditTable(tables);
    }

    public void execSQL(String sql) {
        try {
            mDatabase.execSQL(sql);
        } catch (android.database.sqlite.SQLiteException e) {
            throw rethrow(e);
        }
    }

    /** As WCDB, null bind arguments run the statement without arguments. */
    public void execSQL(String sql, Object[] bindArgs) {
        if (bindArgs == null) {
            execSQL(sql);
            return;
        }
        try {
            mDatabase.execSQL(sql, bindArgs);
        } catch (android.database.sqlite.SQLiteException e) {
            throw rethrow(e);
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy) {
        return query(table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit) {
        try {
            return wrap(mDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
        } catch (android.database.sqlite.SQLiteException e) {
            throw rethrow(e);
        }
    }

    public Cursor rawQuery(String sql, Object[] selectionArgs) {
        return rawQueryWithFactory(null, sql, selectionArgs, null, null);
    }

    public Cursor rawQueryWithFactory(CursorFactory cursorFactory, String sql, Object[] selectionArgs,
            String editTable, CancellationSignal cancellationSignal) {
        try {
            return wrap(mDatabase.rawQueryWithFactory(null, sql, toStrings(selectionArgs), editTable, cancellationSignal));
        } catch (android.database.sqlite.SQLiteException e) {
            throw rethrow(e);
        }
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        // as WCDB's insert: an error is logged by the database and -1 returned
        return mDatabase.insert(table, nullColumnHack, values);
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues,
            int conflictAlgorithm) {
        try {
            return mDatabase.insertWithOnConflict(table, nullColumnHack, initialValues, conflictAlgorithm);
        } catch (android.database.sqlite.SQLiteException e) {
            throw rethrow(e);
        }
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            return mDatabase.update(table, values, whereClause, whereArgs);
        } catch (android.database.sqlite.SQLiteException e) {
            throw rethrow(e);
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            return mDatabase.delete(table, whereClause, whereArgs);
        } catch (android.database.sqlite.SQLiteException e) {
            throw rethrow(e);
        }
    }

    public void beginTransaction() {
        mDatabase.beginTransaction();
    }

    public void setTransactionSuccessful() {
        mDatabase.setTransactionSuccessful();
    }

    public void endTransaction() {
        mDatabase.endTransaction();
    }

    public boolean isOpen() {
        return mDatabase.isOpen();
    }

    public void close() {
        mDatabase.close();
    }

    static SQLiteException rethrow(android.database.sqlite.SQLiteException e) {
        return new SQLiteException(e.getMessage(), e);
    }

    private static String[] toStrings(Object[] args) {
        if (args == null) {
            return null;
        }
        if (args instanceof String[]) {
            return (String[]) args;
        }
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = args[i] == null ? null : args[i].toString();
        }
        return strings;
    }

    private static Cursor wrap(android.database.Cursor cursor) {
        return cursor == null ? null : new WcdbCursor(cursor);
    }

    /** A cursor of the android database seen as a WCDB cursor. */
    private static final class WcdbCursor extends CursorWrapper implements Cursor {
        WcdbCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
