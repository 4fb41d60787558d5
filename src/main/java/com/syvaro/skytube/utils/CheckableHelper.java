/*
 * Emptiness checks: a list counts as empty when every element reports itself empty, and strings
 * when every one is empty.
 */
package com.syvaro.skytube.utils;

import android.text.TextUtils;

import java.util.List;

public class CheckableHelper {
    public interface Checkable {
        boolean isEmpty();
    }

    /**
     * A null list or a list with no elements counts as empty; a single non-empty element makes the
     * result false.
     */
    public static <T extends Checkable> boolean isEmpty(List<T> list) {
        if (list == null) {
            return true;
        }
        for (T object : list) {
            if (!object.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when every string is null or empty, and also when no strings are passed.
     */
    public static boolean isEmpty(String... text) {
        for (String str : text) {
            if (!TextUtils.isEmpty(str)) {
                return false;
            }
        }
        return true;
    }
}
