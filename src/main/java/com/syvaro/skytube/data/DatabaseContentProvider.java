/*
 * Content provider that exposes the encrypted app database through URIs, with one BaseContract per
 * table. onCreate registers each contract's URI patterns under codes whose upper bits hold the
 * contract's position, and every operation maps the URI back to its contract with matchContract. A
 * single-item URI is turned into an _id = ? condition. Reads and writes go through the
 * DatabaseHelper singleton. After a write changes rows, the contract's notification URI is
 * notified, and query attaches that same URI to its cursors, so observers reload.
 */
package com.syvaro.skytube.data;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.syvaro.skytube.data.contracts.BaseContract;
import com.syvaro.skytube.data.contracts.HomeItemContract;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.support.Log;

import lib.database.sqlite.helper.QueryBuilder;

public class DatabaseContentProvider extends ContentProvider {

    /**
     * Indexed by type minus one, where type is the matched code shifted right by two, so the array
     * order fixes each contract's codes.
     */
    private BaseContract[] Contracts;

    private UriMatcher uriMatcher;


    private ContentResolver contentResolver;


    /**
     * Returns a new array with the id added at the front when first is true, or at the end
     * otherwise. For ["a","b"] and id "7", first gives ["7","a","b"] and otherwise ["a","b","7"];
     * null args give just ["7"].
     */
    private static String[] appendIdArg(String[] selectionArgs, String id, boolean first) {
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, first ? 1 : 0, count);
        }
        args[first ? 0 : count] = id;
        return args;
    }

    private boolean isSingleItemUri(Uri uri) {
        int code = uriMatcher.match(uri);
        return BaseContract.isSingleItemCode(code);
    }

    /**
     * Resolves the contract from the matched code's upper bits. The first contract has base 4, so
     * codes 4 to 7 shift to type 1 and pick Contracts[0]; an unmatched URI gives -1, which shifts
     * to -1 and is rejected as unknown.
     */
    private BaseContract matchContract(Uri uri) {
        int code = uriMatcher.match(uri);
        int type = code >> 2;
        if (Contracts == null || type < 1 || Contracts.length < type || Contracts[type - 1] == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return Contracts[type - 1];
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        BaseContract baseContract = matchContract(uri);

        QueryBuilder queryBuilder = new QueryBuilder();
        queryBuilder.tableName = baseContract.getTableName();

        String limit = null;

        String userSortOrder = sortOrder;
        sortOrder = TextUtils.isEmpty(userSortOrder) ? baseContract.getSortOrder() : userSortOrder;

        if (isSingleItemUri(uri)) {
            String selectionByUri = "_id = ?";
            // The row id is the URI's last path segment, e.g. 7 for a URI ending in /7.
            selectionArgs = appendIdArg(selectionArgs, uri.getLastPathSegment(), true);
            // 將單筆條件附加到 where 子句
            if (queryBuilder.whereClause == null) {
                queryBuilder.whereClause = new StringBuilder(selectionByUri.length() + 16);
            }
            if (queryBuilder.whereClause.length() == 0) {
                queryBuilder.whereClause.append('(');
            }
            queryBuilder.whereClause.append(selectionByUri);
        }

        SQLiteDatabase db = DatabaseHelper.getInstance(getContext()).getReadableDatabase();
        Cursor cursor = null;

        if (queryBuilder.tableName != null) {
            String sql = queryBuilder.build(projection, selection, null, null, sortOrder, limit);

            Log.d("WCDB.SQLiteQueryBuilder", "Performing query: " + sql);
            cursor = db.rawQueryWithFactory(null, sql, selectionArgs, SQLiteDatabase.findEditTable(
                    queryBuilder.tableName), null);
        }

        // Registers the cursor on the contract's notification URI, the same one insert, update and
        // delete notify, so a loader holding the cursor is told to re-query.
        cursor.setNotificationUri(contentResolver, baseContract.getNotificationUri());

        return cursor;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        BaseContract baseContract = matchContract(uri);
        String table_name = baseContract.getTableName();

        String code;

        boolean isSingle = isSingleItemUri(uri);
        if (isSingle) {
            code = "vnd.android.cursor.item";
        } else {
            code = "vnd.android.cursor.dir";
        }

        // For a table named t, a list URI gives
        // vnd.android.cursor.dir/vnd.com.syvaro.skytube.data.t and a single-item URI gives the
        // same name with the item prefix.
        return code + "/vnd.com.syvaro.skytube.data." + table_name;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Single-item URIs are rejected; rows are inserted only through the table URI.
        boolean isSingle = isSingleItemUri(uri);
        if (isSingle) {
            throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
        }
        BaseContract baseContract = matchContract(uri);
        String table_name = baseContract.getTableName();
        Uri notificationUri = baseContract.getNotificationUri();
        Uri contractUri = baseContract.getContractUri();

        SQLiteDatabase db = DatabaseHelper.getInstance(getContext()).getWritableDatabase();

        // With CONFLICT_REPLACE, a row that clashes on a unique or primary key replaces the
        // existing row instead of failing.
        long row_id = db.insertWithOnConflict(table_name, null, values, SQLiteDatabase.CONFLICT_REPLACE);

        // insertWithOnConflict returns -1 on failure, which skips the notification; the returned
        // Uri still carries that value as its last segment.
        if (row_id >= 0) {
            contentResolver.notifyChange(notificationUri, null);
        }
        return Uri.withAppendedPath(contractUri, String.valueOf(row_id));
    }

    @Override
    public boolean onCreate() {
        contentResolver = getContext().getContentResolver();
        // Position i gets base code (i + 1) << 2, so codes from the base to the base plus 3 all
        // map back to that contract in matchContract.
        Contracts = new BaseContract[]{
                new HomeItemContract()
        };
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        for (int i = 0; i < Contracts.length; i++) {
            BaseContract baseContract = Contracts[i];
            baseContract.appendUriMatcher(uriMatcher, (i + 1) << 2);
        }
        return true;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        BaseContract baseContract = matchContract(uri);
        String table_name = baseContract.getTableName();
        Uri notificationUri = baseContract.getNotificationUri();

        boolean isSingle = isSingleItemUri(uri);
        if (isSingle) {
            String selectionByUri = "_id = ?";

            // For a single-item URI the caller's selection is wrapped and ANDed with the id:
            // selection name = ? with args [x] on a URI ending in /7 becomes (name = ?) and _id =
            // ? with [x, 7].
            selection = TextUtils.isEmpty(selection) ? selectionByUri : new StringBuilder("(").append(selection).append(") and ").append(selectionByUri).toString();
            selectionArgs = appendIdArg(selectionArgs, uri.getLastPathSegment(), false);
        }

        SQLiteDatabase db = DatabaseHelper.getInstance(getContext()).getWritableDatabase();

        int row_count = db.update(table_name, values, selection, selectionArgs);
        // Observers are notified only when at least one row changed.
        if (row_count > 0) {
            contentResolver.notifyChange(notificationUri, null);
        }
        return row_count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        BaseContract baseContract = matchContract(uri);
        String table_name = baseContract.getTableName();
        Uri notificationUri = baseContract.getNotificationUri();

        boolean isSingle = isSingleItemUri(uri);

        if (isSingle) {
            String selectionByUri = "_id = ?";

            // Same narrowing as in update, so a single-item delete only removes rows carrying that
            // id.
            selection = TextUtils.isEmpty(selection) ? selectionByUri : new StringBuilder("(").append(selection).append(") and ").append(selectionByUri).toString();
            selectionArgs = appendIdArg(selectionArgs, uri.getLastPathSegment(), false);
        }

        int affected;

        SQLiteDatabase db = DatabaseHelper.getInstance(getContext()).getWritableDatabase();

        affected = db.delete(table_name, selection, selectionArgs);

        if (affected > 0) {
            contentResolver.notifyChange(notificationUri, null);
        }

        return affected;
    }
}
