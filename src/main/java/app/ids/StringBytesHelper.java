package app.ids;

import android.content.Context;

import java.nio.charset.StandardCharsets;

/**
 * String helpers of the HTTP clients and the attendance forms: UTF-8 bytes, emptiness checks and
 * formatting of a string resource.
 */
public final class StringBytesHelper {
    private StringBytesHelper() {
    }

    public static byte[] toBytes(String value) {
        return value == null ? null : value.getBytes(StandardCharsets.UTF_8);
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence value) {
        return isEmpty(value);
    }

    public static boolean isBlank(CharSequence value) {
        return value == null || value.toString().trim().isEmpty();
    }

    public static String formatResString(Context context, int resId, Object value) {
        return context.getString(resId, value);
    }
}
