package lib.database.sqlite.helper;

import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

/**
 * Builds the SELECT of a content-provider query: the table, a where clause a caller opens with '('
 * and appends to (closed here), and the caller's own selection, joined with AND.
 */
public class QueryBuilder {

    public String tableName;

    public StringBuilder whereClause;

    public String build(String[] projection, String selection, String groupBy, String having, String sortOrder,
            String limit) {
        StringBuilder where = new StringBuilder();
        if (whereClause != null && whereClause.length() > 0) {
            where.append(whereClause).append(')');
        }
        if (!TextUtils.isEmpty(selection)) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append('(').append(selection).append(')');
        }
        return SQLiteQueryBuilder.buildQueryString(false, tableName, projection, where.toString(), groupBy, having,
                sortOrder, limit);
    }
}
