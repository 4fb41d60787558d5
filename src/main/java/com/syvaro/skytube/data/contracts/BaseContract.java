/*
 * Gives each table contract a content URI under one authority, a notification URI beneath it, and
 * a pair of UriMatcher codes that tell a whole-table request from a single-row request. Subclasses
 * supply only the table name and the default sort order. Both URIs are built from the name on
 * first use and reused afterwards.
 */
package com.syvaro.skytube.data.contracts;

import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 每个数据表工具类都需要继承这个基类来完成基本的路由机制
 *
 */
public abstract class BaseContract implements BaseColumns {
    /**
     * ContentProvider的授权名
     */
    public static final String AUTHORITY = "com.syvaro.skytube.data";
    public static final String DEF_NOTIFICATION_PATH = "SYNC_SIGNAL_URI";
    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);
    /**
     * 基础匹配码（表匹配码不应占用这些低位）
     */
    public static final int ITEM_CODE = 0x1;
    /**
     * This equals 2. Together with ITEM_CODE it occupies the two low bits, which table codes must
     * leave clear.
     */
    public static final int MULTIPLE_ITEMS_CODE = 0x1 << 1;

    /***
     * 如果code最后一位为{@link BaseContract#ITEM_CODE}，则说明是单条数据的匹配码，否则即为多条件匹配码.
     *
     * @param code 匹配码
     */
    public static boolean isSingleItemCode(int code) {
        return (code & ITEM_CODE) == ITEM_CODE;
    }

    /**
     * 向{@link UriMatcher}添加该数据表的多条数据匹配码和单条数据匹配码
     */
    public final void appendUriMatcher(@NonNull UriMatcher uriMatcher, @IntRange(from = 4) int uriMatcherCode) {
        // Example with code 4: the table path maps to 4|2=6, and the path plus a numeric id maps
        // to 4|1=5. isSingleItemCode then gives true for 5 and false for 6. A table code with bit
        // 0 set, such as 5, would make both codes single-item.
        uriMatcher.addURI(AUTHORITY, getTableName(), uriMatcherCode | MULTIPLE_ITEMS_CODE);
        uriMatcher.addURI(AUTHORITY, getTableName() + "/#", uriMatcherCode|ITEM_CODE);
    }

    @NonNull
    public abstract String getTableName();

    /**
     * 通过返回契约类所定义的默认的排序条件（同一个{@code Contract}只有同一个默认排序条件）
     *
     * @return ‘ORDER BY ’后面的参数
     */
    @Nullable
    public abstract String getSortOrder();

    private Uri ContractUri;

    public final Uri getContractUri() {
        if (ContractUri == null) {
            synchronized (this) {
                if (ContractUri == null) {
                    ContractUri = Uri.withAppendedPath(BASE_URI, getTableName());
                }
            }
        }
        return ContractUri;
    }

    @NonNull
    public String getNotificationPath() {
        return DEF_NOTIFICATION_PATH;
    }

    private Uri NotificationUri;

    public final Uri getNotificationUri() {
        if (NotificationUri == null) {
            synchronized (this) {
                if (NotificationUri == null) {
                    NotificationUri = Uri.withAppendedPath(getContractUri(), getNotificationPath());
                }
            }
        }
        return NotificationUri;
    }
}
